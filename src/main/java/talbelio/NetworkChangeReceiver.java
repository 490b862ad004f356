/*
 * On a network-change broadcast, schedules the half-day product alarm when the connection is fast
 * and prefDataSync is false. ProductReceiver writes false when its last attempt found no fast
 * connection, and false is also the default when no attempt has run.
 */
package talbelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import quaneria.com.utils_library.Connectivity;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private SharedPreferences sharedpreferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean dataSync = sharedpreferences.getBoolean("prefDataSync", false);
        if (Connectivity.isConnectedFast(context) && !dataSync) {
            Alarms.scheduleAlarms(context);
        }
    }
}
