/*
 * On any broadcast it receives, reschedules both repeating alarms: the half-day product sync and
 * the daily server-update alarm.
 */
package talbelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Alarms.scheduleAlarms(context);
        Alarms.scheduleAlarmsForServerUpdateButton(context);
    }
}
