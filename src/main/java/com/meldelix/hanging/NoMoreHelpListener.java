/*
 * Click handler for a tutorial's no-more-help button: it plays a sound effect, turns tutorials off
 * in the session preferences and closes the open dialog.
 */
package com.meldelix.hanging;

import android.view.View;

class NoMoreHelpListener implements View.OnClickListener {
    final TutorialManager manager;

    NoMoreHelpListener(TutorialManager pManager) {
        manager = pManager;
    }

    @Override
    public void onClick(View v) {
        ServiceLocator.getSoundPlayer().playEffect(900);
        manager.setTutorialEnabled2(false);
        manager.dismissCurrent();
    }
}
