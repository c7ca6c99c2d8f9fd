/*
 * ListActivity counterpart of BaseActivity's alarm handling: the same preference lookup sets the
 * poll interval, pausing schedules the repeating broadcast and resuming cancels it. It does no
 * database or user loading, and it reports start and stop as Flurry sessions rather than to the
 * stats tracker.
 */
package com.meldelix.hanging.menu.settings;

import android.app.AlarmManager;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import com.flurry.android.FlurryAgent;
import com.meldelix.hanging.Constants;
import com.meldelix.hanging.OnAlarmReceiver;

public abstract class BaseListActivity extends ListActivity implements Constants
{
    private SharedPreferences mPrefs;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPrefs = getSharedPreferences("hwf_prefs",MODE_PRIVATE);
    }

    public void scheduleAlarm()
  {
        // Interval in seconds: a valid custom index converts that entry from minutes; otherwise
        // the stored timer is used, with 300 as the default.
        int customPoll = mPrefs.getInt("custom_poll_time",-1);
        long delay;
        if(customPoll != -1 && customPoll < Constants.CUSTOM_POLL_VALUES.length)
        {
            delay = Constants.CUSTOM_POLL_VALUES[customPoll] * 60;
        }
        else
        {
            delay = mPrefs.getLong("background_poll_timer", 300L);
        }
        // A delay of zero or less, for example -1, leaves no alarm scheduled.
        if (delay > 0)
        {
            long intervalMillis = delay * 1000;
            // Create the pending intent
              Intent intent = new Intent(this,OnAlarmReceiver.class);
            intent.setAction(Integer.toString(3));
            // Receiver, action and request code match BaseActivity's, so either class's
            // cancelAlarm clears an alarm set by the other.
            PendingIntent senderPendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long firstTimeMillis = SystemClock.elapsedRealtime();
            firstTimeMillis += intervalMillis;
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Repeats every interval, with the first broadcast one interval after now, and wakes
            // the device.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTimeMillis,intervalMillis, senderPendingIntent);
        }
    }

    public void  cancelAlarm()
    {
        Intent intent = new Intent(this,OnAlarmReceiver.class);
        intent.setAction(Integer.toString(3));
        PendingIntent senderPendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(senderPendingIntent);
    }

    @Override
    protected void onPause()
    {
       // This activity is being paused so start the repeating alarm
       super.onPause();
       // Pause schedules and resume cancels, so polling runs only while such screens are in the
       // background.
       scheduleAlarm();
 }

    @Override
    protected void onResume()
    {
        super.onResume();
        cancelAlarm();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
