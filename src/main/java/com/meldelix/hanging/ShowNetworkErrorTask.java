/*
 * Runnable posted when a Facebook session closes: it closes the refresh dialog, shows a long
 * network-error toast and reports a failed result through the fragment.
 */
package com.meldelix.hanging;

import android.widget.Toast;

class ShowNetworkErrorTask implements Runnable {
    final FacebookConnectionListener listener;
    ShowNetworkErrorTask(FacebookConnectionListener listener)
    {
       this.listener = listener;
    }
    @Override
    public void run() {
        listener.fragment.dismissDialog(TextKey.FacebookContactsFragment_RefreshFacebook.ordinal());
        Toast.makeText(listener.fragment.getContext(), StringResourceIds.txt_network_error_message, Toast.LENGTH_LONG).show();
        listener.fragment.notifyAttachResult(false);
    }
}
