/*
 * Re-enables the settings view's missions button when the missions dialog is dismissed, reaching
 * the view through the click listener that opened the dialog.
 */
package com.meldelix.hanging;

import android.content.DialogInterface;

import com.meldelix.hanging.ui.settings.HangingSettingsView;

class MissionsDismissListener2 implements DialogInterface.OnDismissListener
{
    final MissionsButtonClickListener owner;

    MissionsDismissListener2(MissionsButtonClickListener missionsButtonClickListener)
    {
        this.owner = missionsButtonClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        HangingSettingsView.getMissionsButton(this.owner.view).setEnabled(true);
    }
};
