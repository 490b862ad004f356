/*
 * Starts one background sync per content table (books, book previews, audios, videos, news and
 * free-read), each a SyncSQLiteMySQLTask that is given the table name, its id column, optional
 * thumbnail and device-image columns, and the updated_on column. Each task is then executed
 * against the matching RemoteUrl endpoint. All the work happens in the constructor, and the launch
 * flag is passed unchanged to every task. Utils.resetDownloadedImage() runs before any task
 * starts. ImageDownLoaderTask later calls setDownloadedImage() for each saved file and tests
 * getDownloadedImage() > 0 when it finishes.
 */
package download;

import android.content.Context;
import android.os.AsyncTask;

import sync.SyncSQLiteMySQLTask;

import util.RemoteUrl;
import util.Utils;

public class DownloadDB {
    private SyncSQLiteMySQLTask syncSQLiteMySQLTaskBooks = null;
    private SyncSQLiteMySQLTask syncSQLiteMySQLTaskPreview = null;
    private SyncSQLiteMySQLTask syncSQLiteMySQLTaskAudios = null;
    private SyncSQLiteMySQLTask syncSQLiteMySQLTaskVideos = null;
    private SyncSQLiteMySQLTask syncSQLiteMySQLTaskNews = null;
    private SyncSQLiteMySQLTask syncSQLiteMySQLTaskFreeread = null;
    public DownloadDB(Context context, boolean launch) {

        Utils.resetDownloadedImage();
        // A task is created only when none exists or the previous one has FINISHED, so a pending
        // or running sync for the same table is not executed twice; AsyncTask.execute throws if
        // called on a task that has already run.
        if (syncSQLiteMySQLTaskBooks == null || syncSQLiteMySQLTaskBooks.getStatus() == AsyncTask.Status.FINISHED) {
            syncSQLiteMySQLTaskBooks = new SyncSQLiteMySQLTask(context, launch, "books", "books_id", "books_thumbnail", "books_device_img", "updated_on");
            syncSQLiteMySQLTaskBooks.execute(RemoteUrl.BOOKS_URL);
        }

        if (syncSQLiteMySQLTaskPreview == null || syncSQLiteMySQLTaskPreview.getStatus() == AsyncTask.Status.FINISHED) {
            // Previews, news and freeread pass null for the thumbnail and device-image columns;
            // only books, audios and videos name them.
            syncSQLiteMySQLTaskPreview = new SyncSQLiteMySQLTask(context, launch, "books_preview", "books_preview_id", null, null, "updated_on");
            syncSQLiteMySQLTaskPreview.execute(RemoteUrl.BOOKS_PREVIEW_URL);
        }

        if (syncSQLiteMySQLTaskAudios == null || syncSQLiteMySQLTaskAudios.getStatus() == AsyncTask.Status.FINISHED) {
            syncSQLiteMySQLTaskAudios = new SyncSQLiteMySQLTask(context, launch, "audios", "audios_id", "audios_thumbnail", "audios_device_img", "updated_on");
            syncSQLiteMySQLTaskAudios.execute(RemoteUrl.AUDIOS_URL);
        }

        if (syncSQLiteMySQLTaskVideos == null || syncSQLiteMySQLTaskVideos.getStatus() == AsyncTask.Status.FINISHED) {
            syncSQLiteMySQLTaskVideos = new SyncSQLiteMySQLTask(context, launch, "videos", "videos_id", "videos_thumbnail", "videos_device_img", "updated_on");
            syncSQLiteMySQLTaskVideos.execute(RemoteUrl.VIDEOS_URL);
        }

        if (syncSQLiteMySQLTaskNews == null || syncSQLiteMySQLTaskNews.getStatus() == AsyncTask.Status.FINISHED) {
            syncSQLiteMySQLTaskNews = new SyncSQLiteMySQLTask(context, launch, "news", "news_id", null, null, "updated_on");
            syncSQLiteMySQLTaskNews.execute(RemoteUrl.NEWS_URL);
        }

        if (syncSQLiteMySQLTaskFreeread == null || syncSQLiteMySQLTaskFreeread.getStatus() == AsyncTask.Status.FINISHED) {
            syncSQLiteMySQLTaskFreeread = new SyncSQLiteMySQLTask(context, launch, "freeread", "freeread_id", null, null, "updated_on");
            syncSQLiteMySQLTaskFreeread.execute(RemoteUrl.FREE_READ_URL);
        }

    }


}
