/*
 * Checks that the day-1 reminder alarm armed by the game manager is armed again for the same time
 * after the device boots. The test arms the alarm, cancels it to mimic the reboot, then sends
 * BOOT_COMPLETED. dayOneAlarm finds the alarm among the scheduled ones by the action of its saved
 * intent.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The day-1 reminder: the time the games list armed is armed again when the device has booted. */
@RunWith(RobolectricTestRunner.class)
public class DayOneAlarmTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Test
    public void theStoredDayOneAlarmIsReArmedAfterBoot() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Arms the alarm with both flags false; its trigger time is kept for the comparison below.
        ServiceLocator2.getGameManager().scheduleDay1Alarm(false, false);
        ScheduledAlarm armed = dayOneAlarm(alarms);
        // A reboot forgets the alarm; the receiver in the manifest hears BOOT_COMPLETED.
        alarms.cancel(armed.operation);
        // The cancel must remove the alarm, or the check after the boot would pass without any
        // re-arming.
        assertNull(dayOneAlarm(alarms));

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the receiver, which is delivered on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The alarm must be re-armed for the same trigger time, not a newly computed one.
        assertEquals(armed.getTriggerAtMs(), dayOneAlarm(alarms).getTriggerAtMs());
    }

    /**
     * Returns the first scheduled alarm whose pending intent has the day-1 action, or null when
     * there is none.
     */
    private static ScheduledAlarm dayOneAlarm(AlarmManager alarms) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && "com.meldelix.wfframework.day1AlarmNotification"
                    .equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }
}
