/*
 * Checks that a sync with changes starts ProductService once, and that the service then posts an
 * inbox notification listing the collected announcements. The started intent is taken from the
 * shadow application and run through Robolectric.buildService, because under Robolectric starting
 * a service only records the intent. Further syncs with no changes, or with prefProductUpdated
 * set, must start nothing.
 */
package talbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import download.DownloadDB;
import support.Store;
import util.NotificationTool;
import view.MainActivity;

/**
 * The first sync that changes rows while prefProductUpdated is false starts ProductService, which
 * posts the inbox notification of what changed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductServiceTest {

    @Rule
    public Store store = new Store();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Leftover entries from another test would shift the expected number of notification
        // lines.
        NotificationTool.clearNotification();
    }

    private void sync() {
        new DownloadDB(app, true);
        Store.awaitTasks();
    }

    @Test
    public void changingSyncPostsTheInboxNotificationThatOpensTheApp() {
        sync();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProductService.class.getName(), started.getComponent().getClassName());
        // A second queued start would be returned here, so one sync must start the service only
        // once.
        assertNull(shadowOf(app).getNextStartedService());
        Robolectric.buildService(ProductService.class, started).create().startCommand(0, 1);

        // The notification is fetched by the id 9000 from the shadow NotificationManager.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9000);
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // Holds one text line per announcement plus the closing "Please tap here." line, so ten
        // announcements give eleven lines.
        assertEquals(NotificationTool.getNotificationLength() + 1, lines.length);
        assertEquals("The River Path added on books.", lines[0].toString());
        assertEquals("Please tap here.", lines[lines.length - 1].toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent targets MainActivity, so tapping the notification opens the app.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void noServiceWithoutChangesOrWhileAnUpdateIsAnnounced() throws Exception {
        sync();
        // Forgets the start from the first sync so the checks below see only later starts.
        shadowOf(app).clearStartedServices();

        // Syncing unchanged data starts no service.
        sync();
        assertNull(shadowOf(app).getNextStartedService());

        // With prefProductUpdated true, a sync that adds news still starts no service, yet the
        // announcement is still recorded.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefProductUpdated", true).commit();
        NotificationTool.clearNotification();
        store.write("news", "[{\"news_id\": 9, \"news_news\": \"Late news\", \"news_active\": 1, \"updated_on\": \"2026-03-01 10:00:00\"}]");
        sync();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("News in ProductStand:Late news", NotificationTool.getNotification()[0]);
    }
}
