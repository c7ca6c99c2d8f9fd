package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class ShowLoadingRunnable2 implements Runnable {

    final FacebookLoginListener2 listener;

    ShowLoadingRunnable2(FacebookLoginListener2 listener) {
        this.listener = listener;
    }

    /**
     * Show dialog.
     */
    @Override
    public void run() {
        // This id, the GameListFragment_Progress ordinal, is the key HideProgressRunnable2 passes
        // to dismissDialog.
        listener.fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(listener.fragment.getContext(),
                TextKey.GameListFragment_Progress.ordinal(),
                listener.fragment.getString(StringResourceIds.txt_loading)));
    }
}
