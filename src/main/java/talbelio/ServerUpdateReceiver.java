package talbelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import util.TabTool;

/**
 * The daily alarm of Alarms.scheduleAlarmsForServerUpdateButton: turns the "Update Products" menu
 * item back on after ProductFragment turned it off.
 */
public class ServerUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("prefEnableUpdateProducts", true);
        editor.commit();
        TabTool.setEnableUpdateProducts(true);
    }
}
