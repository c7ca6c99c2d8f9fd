/*
 * Dialog fragment that stores an integer id and can remove itself from its FragmentManager by
 * looking up the tag "dialog" followed by that id.
 */
package com.meldelix.hanging;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class DialogFragmentWithId extends BaseDialogFragment {
    protected void setDialogId(int id) {
        dialogId = id;
    }

    @Override
    public int getDialogId() {
        return dialogId;
    }

    protected int dialogId;

    public void dismissFragment() {
        if (getFragmentManager() != null) {
            // For example, id 7 gives the tag "dialog7". Nothing happens unless a fragment with
            // that tag is found and added.
            String key = "dialog" + dialogId;
            Fragment check = getFragmentManager().findFragmentByTag(key);
            if (check != null && check.isAdded()) {
                FragmentTransaction trans = getFragmentManager().beginTransaction();
                if (check.isAdded()) {
                    trans.remove(check);
                }
                // The commit allows state loss so that removal works even after state is saved.
                // Executing pending transactions removes the fragment before this method returns.
                trans.commitAllowingStateLoss();
                getFragmentManager().executePendingTransactions();
            }
        }
    }
}
