/*
 * Opens the missions list dialog from the settings view, or shows a short toast when the mission
 * provider has no missions yet.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.Toast;

import com.meldelix.hanging.ui.settings.HangingSettingsView;

public class MissionsButtonClickListener implements View.OnClickListener
{
    final HangingSettingsView view;

    public MissionsButtonClickListener(HangingSettingsView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        if (ServiceLocator2.getMissionProvider().getMissions() == null)
        {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.hwf_txt_missions_not_ready),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        else
        {
            // The button stays disabled while the dialog is open; MissionsDismissListener2,
            // attached before show, enables it again on dismiss, so repeated taps do not open a
            // second dialog.
            HangingSettingsView.getMissionsButton(view).setEnabled(false);
            ServiceLocator.getAnalytics().logSessionEvent("flows",
                "missions", "mission_page",
                "profile_page", "views", "1", null);

            MissionsListDialog missionDialog = new MissionsListDialog(view.getContext(), view);
            missionDialog.setOnDismissListener(new MissionsDismissListener2(this));
            missionDialog.show();
        }
    }
}
