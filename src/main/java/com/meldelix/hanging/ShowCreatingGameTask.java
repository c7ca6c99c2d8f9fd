/*
 * Runnable that shows the creating-game progress dialog under the CreateGame key;
 * showPendingAction posts it to the view, and the game listeners close it by that key.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class ShowCreatingGameTask implements Runnable {

    final FacebookContactsFragment2 fragment;
    ShowCreatingGameTask(FacebookContactsFragment2 fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(fragment.getContext(), TextKey.FacebookContactsFragment_CreateGame.ordinal(),
                fragment.getString(StringResourceIds.txt_creating_game)));
    }
}
