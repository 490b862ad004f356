/*
 * Checks that a full DownloadDB sync downloads thumbnails into one cache folder per table and
 * stores each file's absolute path in the row's *_device_img column. The Store rule serves a copy
 * of the data and holds AsyncTasks until awaitTasks runs them, including tasks started from
 * another task's onPostExecute, so every image download finishes before the assertions. The second
 * test edits one audio's image path before syncing and expects only that row to end up without an
 * image.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import sqlite.DBController;
import support.Store;

/**
 * After the books, audios and videos syncs, ImageUrlReader and ImageDownLoaderTask fetch each
 * thumbnail into the cache folder named after the table and store its path in the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {

    @Rule
    public Store store = new Store();

    @Test
    public void syncFetchesEachThumbnailIntoTheTablesCacheFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new DownloadDB(context, true);
        // Without this nothing downloads, because the rule's paused executor holds both the sync
        // task and the image tasks it starts.
        Store.awaitTasks();

        DBController controller = new DBController(context);
        File audio = new File(context.getCacheDir(), "audios/1");
        assertEquals(audio.getAbsolutePath(), controller.getSpecifyProduct("audios", "audios_id", 1).get("audios_device_img"));
        // Comparing bytes with the served file proves the cached file holds the downloaded image,
        // not just that a path was recorded.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("stub.data"), "images/audio1.png").toPath()),
                Files.readAllBytes(audio.toPath()));
        assertEquals(new File(context.getCacheDir(), "books/1").getAbsolutePath(),
                controller.getSpecifyProduct("books", "books_id", 1).get("books_device_img"));
        assertEquals(new File(context.getCacheDir(), "videos/1").getAbsolutePath(),
                controller.getSpecifyProduct("videos", "videos_id", 1).get("videos_device_img"));
        // a row without a thumbnail, and an unsynced video, get no image
        assertNull(controller.getSpecifyProduct("books", "books_id", 4).get("books_device_img"));
        assertNull(controller.getSpecifyProduct("videos", "videos_id", 3).get("videos_device_img"));
    }

    @Test
    public void missingImageLeavesTheRowWithoutOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The edit is written before DownloadDB starts, so the sync reads the changed audios data
        // and requests images/none.png for audio 2.
        store.write("audios", store.read("audios").replace("images/audio2.png", "images/none.png"));
        new DownloadDB(context, true);
        Store.awaitTasks();

        DBController controller = new DBController(context);
        assertNull(controller.getSpecifyProduct("audios", "audios_id", 2).get("audios_device_img"));
        // A failed image for one row must not stop the others: audio 1 still gets its cached file.
        assertEquals(new File(context.getCacheDir(), "audios/1").getAbsolutePath(),
                controller.getSpecifyProduct("audios", "audios_id", 1).get("audios_device_img"));
    }
}
