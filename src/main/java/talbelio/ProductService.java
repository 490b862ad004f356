/*
 * Posts a single inbox-style notification when started with an intent that carries a
 * "notificationDetails" string array, and cancels it when the service is destroyed. Tapping the
 * notification opens MainActivity. The number of inbox lines taken from the array comes from
 * NotificationTool.getNotificationLength() rather than from the array's length, so the array needs
 * at least that many entries. onBind throws, so the service can only be started, not bound.
 */
package talbelio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import quaneria.com.productstand.R;

import util.NotificationTool;
import util.Utils;

import view.MainActivity;

public class ProductService extends Service {
    NotificationManager mNotificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A sticky service recreated by the system can receive a null intent, and in that case
        // nothing is posted.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            String[] notificationTitle = extras.getStringArray("notificationDetails");

            Intent notifyIntent = new Intent(this, MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            // Gets an instance of the NotificationManager service
            mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Builds the notification and issues it.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setContentTitle("Your ProductStand App")
                            .setContentText("has been updated.")
                            .setSmallIcon(getNotificationIcon());

            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            NotificationCompat.InboxStyle inboxStyle =
                    new NotificationCompat.InboxStyle();
            // Only the length of events is used; for example, a length of 3 adds
            // notificationTitle[0] to [2] plus the closing tap line, four lines in all.
            String[] events = new String[NotificationTool.getNotificationLength()];
// Sets a title for the Inbox in expanded layout
            inboxStyle.setBigContentTitle("New in ProductStand:");


            for (int i = 0; i < events.length; i++) {
                inboxStyle.addLine(notificationTitle[i]);
            }


            inboxStyle.addLine("Please tap here.");


// Moves the expanded layout object into the notification object.
            mBuilder.setStyle(inboxStyle);

            // The count shown equals the number of event lines and excludes the tap line.
            mBuilder.setNumber(NotificationTool.getNotificationLength());

            // Auto-cancel removes the notification once it is tapped.
            mBuilder.setAutoCancel(true);

            // The fixed id, Utils.NOTIFICATION_ID, replaces any earlier notification and matches
            // the cancel in onDestroy.
            mNotificationManager.notify(Utils.NOTIFICATION_ID, mBuilder.build());

        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the null intent is handled above.
        return Service.START_STICKY;
    }

    private int getNotificationIcon() {
        // From Lollipop on, the dark notification icon is used; earlier versions use the launcher
        // icon.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon_dark : R.mipmap.ic_launcher;
    }

    @Override
    public void onDestroy() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(Utils.NOTIFICATION_ID);
        }
    }
}
