/*
 * Handles the half-day alarm and does nothing until prefLaunch is true. Once it is, the receiver
 * clears the notification. On a fast connection it then starts DownloadDB with launch true and
 * sets prefDataSync; otherwise it clears prefDataSync, which NetworkChangeReceiver checks to
 * reschedule the alarm when a connection returns.
 */
package talbelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import download.DownloadDB;

import quaneria.com.utils_library.Connectivity;

import util.NotificationTool;

public class ProductReceiver extends BroadcastReceiver {
    private SharedPreferences sharedpreferences;

    @Override
    public void onReceive(final Context context, Intent intent) {
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean launch = sharedpreferences.getBoolean("prefLaunch", false);

        if (launch) {
            NotificationTool.clearNotification();

            if (Connectivity.isConnectedFast(context)) {
                // The constructor starts all the table syncs, and launch is always true at this
                // point.
                new DownloadDB(context, launch);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("prefDataSync", true);
                editor.commit();
            } else {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("prefDataSync", false);
                editor.commit();
            }

        }
    }


}
