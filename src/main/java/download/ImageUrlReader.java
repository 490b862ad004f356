/*
 * Asks DBController for the rows of one table whose images need downloading. When that list is
 * non-empty, it starts an ImageDownLoaderTask with the same table and column names on the shared
 * thread pool.
 */
package download;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import sqlite.DBController;

public class ImageUrlReader {

    private DBController controller;
    /**
     * Static, so each new reader replaces the reference held from the previous one.
     */
    static ImageDownLoaderTask imageDownLoaderTask;

    public ImageUrlReader(Context context, boolean launch, String table, String tableFieldId, String tableFieldThumbnail, String tableFieldDeviceImg, String tableFieldUpdated) {
        this.controller = new DBController(context);
        ArrayList<HashMap<String, String>> imageUrlList = controller.getImageUrlForDownload(table, tableFieldId, tableFieldThumbnail, tableFieldDeviceImg, tableFieldUpdated);

        if (imageUrlList.size() != 0) {
            imageDownLoaderTask = new ImageDownLoaderTask(context, launch, table, tableFieldId, tableFieldThumbnail, tableFieldDeviceImg);
            // THREAD_POOL_EXECUTOR lets several tables' downloads run in parallel rather than
            // queue on the default serial executor.
            imageDownLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrlList);
        }
    }
}
