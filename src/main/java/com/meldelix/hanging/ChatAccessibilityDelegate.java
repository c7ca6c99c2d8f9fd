/*
 * Accessibility delegate for a ChatList. After the default handling, it passes node setup and
 * actions on to the recycler view's layout manager. Nothing is forwarded while the host is
 * disabled or has no layout manager.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;

class ChatAccessibilityDelegate extends AccessibilityDelegateCompat
{
    final ChatList host;

    ChatAccessibilityDelegate(ChatList host) {
        this.host = host;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info)
    {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Here this.host is the ChatList and the host parameter is the item view whose node info
        // the layout manager fills in.
        if(!this.host.isDisabled() && this.host.recyclerView.getLayoutManager() != null)
        {
            this.host.recyclerView.getLayoutManager().onInitializeAccessibilityNodeInfoForItem(host, info);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args)
    {
        if(super.performAccessibilityAction(host, action, args))
        {
            return true;
        }
        else
        {
            // The layout manager is tried only when the default handling declined the action; a
            // disabled host or a missing layout manager gives false.
            return !this.host.isDisabled() && this.host.recyclerView.getLayoutManager() != null?this.host.recyclerView.getLayoutManager().performAccessibilityActionForItem(host, action, args):false;
        }
    }
}
