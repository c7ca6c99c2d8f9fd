/*
 * When a mission completes, shows a toast centered on screen that carries the mission's title. It
 * does so only when the feature flag is on, a notification was requested and a context was
 * supplied.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class MissionCompleteToast extends MissionManager {
  @Override
  protected void onMissionCompleted(Context context, Mission mission, boolean showNotification) {
    if(ServiceLocator.getFeatureStore().isFeatureEnabled("mission-complete-toast-enable")) {
      if (showNotification && context != null) {
        Context applicationContext = context.getApplicationContext();
        // The layout is inflated with the given context, while the toast itself is built on the
        // application context.
        View view = LayoutInflater.from(context).inflate(R.layout.mission_complete_dialog, null);
  
        Toast toast = new Toast(applicationContext);
        toast.setView(view);
  
        TextView name = (TextView) toast.getView().findViewById(R.id.MissionCompleteDialog_name);
  
        // The mission title is substituted into the formatted string resource.
        name.setText(applicationContext.getString(R.string.hwf_txt_missions_missions, mission.getTitle()));
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
      }
    }
  }
}
