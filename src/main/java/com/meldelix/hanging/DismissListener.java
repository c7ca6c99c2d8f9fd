/*
 * Dismiss hook set by TutorialManager.showDialog; it dismisses the first open tutorial dialog and
 * removes it from the manager's list.
 */
package com.meldelix.hanging;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final TutorialManager manager;

    DismissListener(TutorialManager pManager) {
        manager = pManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        manager.dismissCurrent();
    }
}
