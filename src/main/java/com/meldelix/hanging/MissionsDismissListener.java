/*
 * Close-button handler: it plays the menu-close sound effect, then dismisses the missions dialog
 * it was built with.
 */
package com.meldelix.hanging;

import android.view.View;

class MissionsDismissListener implements View.OnClickListener {

    final MissionsListDialog dialog;

    MissionsDismissListener(MissionsListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.getInstance3().playEffect(AnalyticsEvent.MENU_CLOSE);
        dialog.dismiss();
    }
}
