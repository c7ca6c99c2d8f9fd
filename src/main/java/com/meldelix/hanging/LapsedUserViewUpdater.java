/*
 * Runnable that dismisses the given overlay view through the lapsed user view's static
 * dismissOverlay helper when it runs.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.ui.gameslist.HangingLapsedUserView;

public class LapsedUserViewUpdater implements Runnable {
    final HangingLapsedUserView hangingLapsedUserView;
    final View overlay;

    public LapsedUserViewUpdater(HangingLapsedUserView view, View overlay) {
        this.hangingLapsedUserView = view;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        HangingLapsedUserView.dismissOverlay(this.overlay);
    }
}
