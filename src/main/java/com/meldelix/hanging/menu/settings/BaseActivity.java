/*
 * Common base for the app's activities: onCreate sets up the shared database and loads users when
 * they are not yet present, start and stop are reported to the stats tracker, and a repeating
 * background broadcast alarm is scheduled whenever an activity pauses and cancelled whenever one
 * resumes. Because the next activity resumes after the old one pauses, moving between such screens
 * leaves the alarm cancelled; it stays active only while none of them is in front.
 */
package com.meldelix.hanging.menu.settings;

import android.app.Activity;
import com.meldelix.hanging.StatsTracker;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.hanging.Constants;
import com.meldelix.hanging.OnAlarmReceiver;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.LoadedUsers;

/**
 * Base activity class that ensures the database is opened regardless of which activity is created first.
 *
 */
public abstract class BaseActivity extends Activity implements Constants
{
        private SharedPreferences mPrefs;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
            super.onCreate(savedInstanceState);
            mPrefs = getSharedPreferences("hwf_prefs",MODE_PRIVATE);
        // The database is set up before users are loaded, and each step is skipped when its static
        // state already exists.
        if(DatabaseHelper.mDatabaseOpenHelper == null)
        {
            DatabaseHelper.initializeDatabase(getApplicationContext());
        }

        if(CurrentUser.mCurrentUser == null)
        {
            LoadedUsers.loadUsersFromDatabase();
        }


    }

    public void scheduleAlarm()
    {
        // A valid stored custom index wins, and its entry is read as minutes: an entry of 15 gives
        // 900 s. Otherwise the stored poll timer in seconds is used, with 300 as the default.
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
        // A non-positive delay, such as the -1 stored when polling is turned off, schedules
        // nothing.
        if (delay > 0)
        {
            long intervalMillis = delay * 1000;
            // Create the pending intent
            Intent intent = new Intent(this,OnAlarmReceiver.class);
            // cancelAlarm uses the same receiver, action and request code, so both build a
            // matching PendingIntent and cancel removes this alarm.
            intent.setAction(Integer.toString(3));
            PendingIntent senderPendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long firstTimeMillis = SystemClock.elapsedRealtime();
            firstTimeMillis += intervalMillis;
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // The first broadcast comes one interval from now on the elapsed-time clock and wakes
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
        StatsTracker.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        StatsTracker.getInstance().onActivityStopped(this);
    }
}
