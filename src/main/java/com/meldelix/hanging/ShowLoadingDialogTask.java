/*
 * Runnable that shows the loading progress dialog under the Loading key; sendInviteRequest posts
 * it before the invite request, and InviteUserListener closes it.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class ShowLoadingDialogTask implements Runnable {

    final FacebookContactsFragment2 fragment;

    ShowLoadingDialogTask(FacebookContactsFragment2 fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(fragment.getContext(), TextKey.FacebookContactsFragment_Loading.ordinal(),
                fragment.getString(StringResourceIds.txt_loading)));
    }
}
