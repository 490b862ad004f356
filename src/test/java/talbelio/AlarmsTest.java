/*
 * Exercises Alarms scheduling and the receivers behind it through Robolectric's shadow
 * AlarmManager. Each test fires alarms or sends broadcasts, then checks the default
 * SharedPreferences, the list of scheduled alarms and the number of book rows. scheduled turns
 * each pending alarm into its receiver's class name plus its repeat interval, so tests can compare
 * plain strings. Every firing or broadcast is followed by Store.awaitTasks, so the assertions see
 * the work the receiver queued. The prefLaunch and prefDataSync flags and the network type set
 * through Store decide whether a product sync runs.
 */
package talbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import sqlite.DBController;
import support.Store;
import util.TabTool;

/**
 * The background alarms and receivers, driven by delivering their broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * Provides the answers that the product receiver's sync downloads.
     */
    @Rule
    public Store store = new Store();

    private Application app;
    private SharedPreferences preferences;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** Receiver class and interval of each scheduled alarm. */
    private List<String> scheduled() {
        List<String> names = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The expected strings include the package, so a half-day product alarm reads as
            // "talbelio.ProductReceiver 43200000".
            names.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName() + " " + alarm.getIntervalMs());
        }
        return names;
    }

    private int books() {
        // A new controller counts the books rows by books_id on each call, so the count reflects
        // what the receiver wrote.
        return new DBController(app).getProductCount("books", "books_id");
    }

    private void deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        Store.awaitTasks();
    }

    /**
     * Schedules the alarms and then fires the earliest one, which is the product alarm when only
     * scheduleAlarms has run.
     */
    private void fireProductAlarm() {
        Alarms.scheduleAlarms(app);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Store.awaitTasks();
    }

    @Test
    public void productAlarmSyncsEveryHalfDayOnceLaunched() {
        preferences.edit().putBoolean("prefLaunch", true).commit();
        Alarms.scheduleAlarms(app);
        assertEquals(List.of("talbelio.ProductReceiver " + AlarmManager.INTERVAL_HALF_DAY), scheduled());

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Store.awaitTasks();

        assertEquals(4, books());
        assertTrue(preferences.getBoolean("prefDataSync", false));
    }

    @Test
    public void productAlarmWaitsForLaunchAndForAFastConnection() {
        // With prefLaunch unset, the alarm adds no books and never writes prefDataSync.
        fireProductAlarm();
        assertEquals(0, books());
        assertFalse(preferences.contains("prefDataSync"));

        preferences.edit().putBoolean("prefLaunch", true).commit();
        // EDGE counts as slow here: the sync is skipped, but prefDataSync is written as false,
        // since the default of true is not returned.
        Store.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        fireProductAlarm();
        assertEquals(0, books());
        assertFalse(preferences.getBoolean("prefDataSync", true));
    }

    @Test
    public void fastConnectionReschedulesTheSyncOnlyAfterAMissedOne() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // While prefDataSync is true, a connectivity change schedules nothing.
        preferences.edit().putBoolean("prefDataSync", true).commit();
        deliver(change);
        assertEquals(List.of(), scheduled());

        preferences.edit().putBoolean("prefDataSync", false).commit();
        // GPRS counts as slow, so a missed sync alone does not reschedule.
        Store.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS);
        deliver(change);
        assertEquals(List.of(), scheduled());

        // LTE counts as fast, so the missed sync brings back the half-day product alarm.
        Store.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        deliver(change);
        assertEquals(List.of("talbelio.ProductReceiver " + AlarmManager.INTERVAL_HALF_DAY), scheduled());
    }

    @Test
    public void bootRegistersBothAlarms() {
        // A boot broadcast alone registers two alarms, one per receiver, each with its own
        // interval.
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<String> names = scheduled();
        assertEquals(2, names.size());
        assertTrue(names.contains("talbelio.ProductReceiver " + AlarmManager.INTERVAL_HALF_DAY));
        assertTrue(names.contains("talbelio.ServerUpdateReceiver " + AlarmManager.INTERVAL_DAY));
    }

    @Test
    public void dailyAlarmTurnsUpdateProductsBackOn() {
        // The TabTool flag and the stored preference both start false, so the assertions show that
        // the daily receiver sets each one.
        TabTool.setEnableUpdateProducts(false);
        preferences.edit().putBoolean("prefEnableUpdateProducts", false).commit();

        Alarms.scheduleAlarmsForServerUpdateButton(app);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Store.awaitTasks();

        assertTrue(TabTool.getEnableUpdateProducts());
        assertTrue(preferences.getBoolean("prefEnableUpdateProducts", false));
    }
}
