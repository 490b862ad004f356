/*
 * Runs DownloadDB against the answers the Store rule serves, then checks the local SQLite tables
 * and the announcement list that NotificationTool collects. Each test calls sync, which builds a
 * DownloadDB and then waits in Store.awaitTasks. The tables are then read back one column at a
 * time through a fresh readable database from DBController. The second-sync test edits the served
 * JSON between two syncs, so its expected rows and announcements depend on the first sync having
 * filled the tables. The announcement list is cleared in setUp and again before any later sync
 * whose announcements are checked.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import download.DownloadDB;
import sqlite.DBController;
import support.Store;
import util.NotificationTool;
import util.RemoteUrl;

/**
 * DownloadDB syncs each table from the store through JSONHandler and DBController.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The served table answers come from this rule, and store.read, store.write and store.base
     * change what the next sync fetches.
     */
    @Rule
    public Store store = new Store();

    private Context context;
    private DBController controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        controller = new DBController(context);
        // The announcement list is not reset between tests by anything shown here, so it is
        // emptied first to keep counts such as the ten below exact.
        NotificationTool.clearNotification();
    }

    /**
     * Constructing DownloadDB starts the sync, and awaitTasks comes before any assertion so the
     * tables are not read before the sync has written them.
     */
    private void sync() throws Exception {
        new DownloadDB(context, true);
        Store.awaitTasks();
    }

    /**
     * Returns the first column of each row as text, in query order, and an empty result gives an
     * empty list. The database is closed after the query, so each call opens its own.
     */
    private List<String> column(String sql) {
        SQLiteDatabase database = controller.getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
        return values;
    }

    /**
     * getNotificationLength bounds the list, because the array may hold more slots than filled
     * entries.
     */
    private List<String> notifications() {
        return Arrays.asList(NotificationTool.getNotification()).subList(0, NotificationTool.getNotificationLength());
    }

    @Test
    public void firstSyncInsertsEveryRowButPreviewsOfMissingBooks() throws Exception {
        sync();

        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), column("SELECT books_id FROM books ORDER BY books_id"));
        // Only preview 1 is stored, and the test name ties the skipped previews to books that are
        // missing.
        assertEquals(Arrays.asList("1"), column("SELECT books_preview_id FROM books_preview"));
        assertEquals(3, column("SELECT audios_id FROM audios").size());
        assertEquals(3, column("SELECT videos_id FROM videos").size());
        assertEquals(3, column("SELECT news_id FROM news").size());
        assertEquals(Arrays.asList("The Source", "The Valley", "The Sea"), column("SELECT freeread_toc FROM freeread ORDER BY freeread_id"));
        // in-stock inserts are announced, ten at most
        assertEquals(10, NotificationTool.getNotificationLength());
        assertEquals("The River Path added on books.", notifications().get(0));
        assertTrue(notifications().contains("Preview added on The River Path."));
        // Old Edition is not announced here; the second test expects it announced as added once
        // the edited books answer is synced.
        assertFalse(notifications().contains("Old Edition added on books."));
    }

    @Test
    public void secondSyncUpdatesOnlyNewerRowsAndAnnouncesWhatChanged() throws Exception {
        sync();
        // The edits change the served books JSON: one stock goes from ten to zero, one title gains
        // ", Revised", another stock goes from zero to four, and three updated_on values move
        // later so those rows count as newer than the stored ones.
        String books = store.read("books")
                .replace("\"books_stock\": 10, \"books_language\": \"English\", \"books_pubdate\": \"2025-01-01\"", "\"books_stock\": 0, \"books_language\": \"English\", \"books_pubdate\": \"2025-01-01\"")
                .replace("Songs of Dawn\"", "Songs of Dawn, Revised\"")
                .replace("\"books_stock\": 0, \"books_language\": \"English\", \"books_pubdate\": \"2025-05-01\"", "\"books_stock\": 4, \"books_language\": \"English\", \"books_pubdate\": \"2025-05-01\"")
                .replace("2026-01-05 10:00:00", "2026-02-01 10:00:00")
                .replace("2026-01-04 10:00:00", "2026-02-01 10:00:00")
                .replace("2026-01-01 10:00:00", "2026-02-01 10:00:00");
        store.write("books", books);
        // Row 2 comes back changed, row 3 is announced as added, row 4 is inactive and
        // unannounced, and row 5 is announced with the "News in ProductStand:" prefix.
        store.write("news", "["
                + "{\"news_id\": 2, \"news_news\": \"Book fair moved\", \"news_active\": 1, \"updated_on\": \"2026-02-01 14:00:00\"},"
                + "{\"news_id\": 3, \"news_news\": \"Announcement back\", \"news_active\": 1, \"updated_on\": \"2026-02-01 14:00:00\"},"
                + "{\"news_id\": 4, \"news_news\": \"Draft\", \"news_active\": 0, \"updated_on\": \"2026-02-01 14:00:00\"},"
                + "{\"news_id\": 5, \"news_news\": \"Open day\", \"news_active\": 1, \"updated_on\": \"2026-02-01 14:00:00\"}]");
        // Freeread is served as a single new row, and afterwards the table holds only that row's
        // toc, so the three earlier rows are gone.
        store.write("freeread", "[{\"freeread_id\": 7, \"books_id\": 1, \"freeread_toc\": \"Prologue\", \"freeread_chapter\": \"Once.\", \"updated_on\": \"2026-02-01 15:00:00\"}]");
        // Cleared so the list below holds only the second sync's announcements.
        NotificationTool.clearNotification();

        sync();

        // List equality checks the order too: book lines first, then news, then the single
        // freeread line. A stock that drops to zero is announced as removed.
        assertEquals(Arrays.asList(
                "The River Path removed from books.",
                "Songs of Dawn, Revised modified in books.",
                "Old Edition added on books.",
                "Book fair moved modified in news.",
                "Announcement back added on news.",
                "News in ProductStand:Open day",
                "New Free reading books in productStand"), notifications());
        assertEquals(Arrays.asList("Songs of Dawn, Revised"), column("SELECT books_title FROM books WHERE books_id = 2"));
        assertEquals(Arrays.asList("Prologue"), column("SELECT freeread_toc FROM freeread"));
        assertEquals(5, column("SELECT news_id FROM news").size());
    }

    @Test
    public void answerThatIsNotAJsonArrayLeavesTheTableAsItWas() throws Exception {
        sync();
        // Three unusable answers follow: an HTML page for books, an empty body for audios and, for
        // videos, an address the store has no answer for.
        store.write("books", "<html><body>Database error</body></html>");
        store.write("audios", "");
        RemoteUrl.VIDEOS_URL = store.base() + "/missing.php";

        sync();

        // The counts equal those after the first sync, so each table whose answer failed kept its
        // rows.
        assertEquals(5, column("SELECT books_id FROM books").size());
        assertEquals(3, column("SELECT audios_id FROM audios").size());
        assertEquals(3, column("SELECT videos_id FROM videos").size());
    }
}
