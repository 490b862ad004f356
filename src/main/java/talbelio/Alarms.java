/*
 * Schedules two repeating RTC_WAKEUP alarms that broadcast to ProductReceiver and
 * ServerUpdateReceiver. Each method cancels the alarm held in its own static AlarmManager field
 * before it sets a new one.
 */
package talbelio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class Alarms {
    private static AlarmManager alarmManager;
    private static AlarmManager alarmManagerServerUpdate;
    public static void scheduleAlarms(Context context) {
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent for the same
        // receiver each time, so cancel removes the earlier alarm for it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, ProductReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (Alarms.alarmManager != null) {
            Alarms.alarmManager.cancel(pendingIntent);
        }
        //prevents two alarms from running
        Alarms.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first broadcast is due now, then one follows every twelve hours.
        Alarms.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                Calendar.getInstance().getTimeInMillis(),
                AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
    }
    public static void scheduleAlarmsForServerUpdateButton(Context context) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, ServerUpdateReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (Alarms.alarmManagerServerUpdate != null) {
            Alarms.alarmManagerServerUpdate.cancel(pendingIntent);
        }
        Alarms.alarmManagerServerUpdate = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // The start time is midnight at the beginning of today, which has already passed, so the
        // first broadcast fires at once and then repeats every 24 hours.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        alarmManagerServerUpdate.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
