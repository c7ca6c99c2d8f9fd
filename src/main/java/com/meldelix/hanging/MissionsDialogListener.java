/*
 * Host callbacks from MissionsListDialog for dismissal, level-up display, store opening and
 * offline state.
 */
package com.meldelix.hanging;

public interface MissionsDialogListener {
    void onDismissRequested();

    void onLevelUpShown();

    void onOpenStore();

    void onOffline();
}
