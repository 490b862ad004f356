/*
 * Gathers app-wide constants (preference keys, tab indices, grid defaults, price column names, the
 * share-image location) and helpers for opening links, restarting an activity, loading and saving
 * bitmaps, checking a URL and picking a random product id. getBitmap reads a local file first and,
 * failing that, calls UrlExists and then downloads through a fixed cache file, copying bytes with
 * CopyStream. Two static fields, an image counter and a refresh-dialog flag, are shared
 * process-wide through their accessors. trimCache wipes the cache directory with the recursive
 * deleteDir.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import sqlite.DBController;

import quaneria.com.utils_library.Connectivity;

public class Utils {

    public static final String QUANERIA = "https://publisher.example";
    public static final int TUTORIAL_START_ID_MAIN_PAGE = 0;
    public static final int TUTORIAL_START_ID_TAB_PAGE = 3;

    public static final String PRODUCT_UPDATED = "prefProductUpdated";

    /**
     * All-zero timestamp in the yyyy-MM-dd HH:mm:ss layout; as a string, it compares lower than
     * any real date written in that layout.
     */
    public static final String DEFAULT_TABLE_MODIFIED_DATE = "0000-00-00 00:00:00";
    public static final int NOTIFICATION_ID = 9000;

    public static final String DOLLAR = "USDollars";
    public static final String INDIAN_RUPEE = "IndianRupees";

    public static int appBarLayoutRatio = 2;
    public static  float appBarLayoutHeight;

    //PREFERENCES KEYS
    public static final String PREFERENCE_FONT = "prefFont";
    public static final String PREFERENCE_FONT_STYLE = "prefFontStyle";
    public static final String PREFERENCE_FONT_SIZE = "prefFontSize";
    public static final String PREFERENCE_THEME = "prefTheme";
    public static final String GRID_VIEW = "prefGridView";
    public static final String ENABLE_IMAGE = "prefImageEnable";
    public static final String GRID_VIEW_PORTRAIT_ROW_SIZE = "prefGridViewPortraitRowSize";
    public static final String GRID_VIEW_LANDSCAPE_ROW_SIZE = "prefGridViewLandscapeRowSize";
    public static final String ENABLE_UPDATE_PRODUCTS = "prefEnableUpdateProducts";

    public static final String PREFERENCE_FONT_ADVANCED_READ = "prefFontAdvancedRead";
    public static final String PREFERENCE_FONT_STYLE_ADVANCED_READ = "prefFontStyleAdvancedRead";
    public static final String PREFERENCE_FONT_SIZE_ADVANCED_READ = "prefFontSizeAdvancedRead";
    public static final String PREFERENCE_THEME_ADVANCED_READ = "prefThemeAdvancedRead";

    public static final int MEDIA_PLAYER_NOTIFICATION_ID = 1;

    // GRID VIEW SETTINGS
    public static int minSpan = 1;
    public static int maxSpan = 2;
    public static int screenHeight = 500;
    public static final int DEFAULT_GRID_VIEW_PORTRAIT_ROW_SIZE = 2;
    public static final int DEFAULT_GRID_VIEW_LANDSCAPE_ROW_SIZE = 3;


    public static final String DATA_SYNC = "prefDataSync";
    public static final String LAUNCH = "prefLaunch";
    public static final String CURRENT_VERSION_CODE = "prefCurrentVersionCode";
    public static final int TRIM_CACHE_VERSION_CODE = 20;

    public static final String EBOOK = "E-book";
    public static final String PAPERBACK = "Paperback";

    public static final boolean TRUE = true;


    public static final String TAB_POSITION = "tab_position";
    /**
     * Tab indices run 0 to 2 for three tabs; the default tab, 1, is the audios tab.
     */
    public static final int BOOKS_TAB_POSITION = 0;
    public static final int AUDIOS_TAB_POSITION = 1;
    public static final int VIDEOS_TAB_POSITION = 2;
    public static final int PRODUCT_FRAGMENT_TAB_NUMBER = 3;
    public static final int DEFAULT_FRAGMENT_TAB_POSITION = 1;
    public static final String BOOKS = "books";
    public static final String VIDEOS = "videos";
    public static final String AUDIOS = "audios";

    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Price column names follow the same table-prefix pattern as the Sqlite column constants.
     */
    public static final String PRICE_FROM = "books_paperprice_usd";
    public static final String AUDIO_PRICE_FROM = "audios_audioprice_usd";
    public static final String VIDEO_PRICE_FROM = "videos_videoprice_usd";

    /**
     * Relative to the external storage root; saveBitmap prepends that root.
     */
    public static final String SHARE_IMG_DIR = "DCIM/productstand";
    public static final String SHARE_IMG_NAME = "img.jpg";

    public static final int BUFFER_SIZE = 1024 * 4;



    public Utils() {
    }

    public void browse(Context context, String url) {

        // url must be non-null, since equals is called on it; an empty string shows a toast
        // instead of starting an activity.
        if (!url.equals("")) {

            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
        }
        else
            Toast.makeText(context, "Sorry,book not available this shop", Toast.LENGTH_SHORT).show();

    }

    /**
     * Finishes the activity, then starts a new one from the same intent, so the new instance gets
     * the original extras.
     */
    public void restartActivity(Activity activity){
        // restart activity
        activity.finish();
        activity.startActivity(activity.getIntent());
    }

    /**
     * Returns a decoded bitmap from path if that file decodes, otherwise downloads url into the
     * cache and decodes that; it returns null when the URL check fails or the download throws.
     */
    public Bitmap getBitmap(Activity activity, String path, String url,String imageName){
        Bitmap imageBitmap = null;
        // A null path, or an IOException while reading, leaves imageBitmap null, which sends
        // control to the download branch.
        if(path != null) {
            try {
                File f = new File(path);
                FileInputStream in = new FileInputStream(f);
                imageBitmap = BitmapFactory.decodeStream(in, null, null);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                System.out.println("EXCEPTION FOUND");
            }
        }

        if(imageBitmap != null)
            return imageBitmap;
        else
        {
            // check url
            System.out.println("UrlExists: "+url);
            // UrlExists already returns false when the device is not on a fast connection or the
            // server does not answer 200, so no download is tried then.
            if(!UrlExists(activity,url))
                return null;
            // One fixed file name is used for every download, so each call replaces the previous
            // cover before writing.
            File cacheFile = new File(activity.getCacheDir(), "product_cover");
            if (cacheFile.exists())
                cacheFile.delete();

            HttpURLConnection conn;
            try {
                URL connectURL = new URL(url);
                conn = (HttpURLConnection) connectURL.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                InputStream is = conn.getInputStream();
                OutputStream output = new FileOutputStream(cacheFile);
                CopyStream(is, output);
                output.close();

                // Decodes from the saved file rather than the network stream, so the bytes are
                // fully on disk before decoding.
                InputStream ims = new FileInputStream(cacheFile);
                imageBitmap = BitmapFactory.decodeStream(ims, null,null);
            } catch (Throwable ex){
                ex.printStackTrace();
                return null;
            }
        }
        return imageBitmap;
    }


    /**
     * Copies in 1024-byte chunks until read returns -1, writing exactly count bytes each time, so
     * a short final chunk is not padded. Any exception ends the copy silently, and neither stream
     * is closed here; the caller owns both.
     */
    public static void CopyStream(InputStream is, OutputStream os){
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }



    /**
     * Returns true only when the device has a fast connection, the URL opens and the response code
     * is 200; any exception, including a connect timeout after 5000 ms, gives false.
     */
    public boolean UrlExists(Context context, String urlStr) {
        if(!Connectivity.isConnectedFast(context))
            return false;
        if(urlStr == "" || urlStr == null){
            return false;
        }
        try {
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Picks a uniform integer from first to last inclusive. With first 3 and last 10, nextInt(8)
     * yields 0 to 7, and adding 3 gives 3 to 10. If last is below first, the bound is zero or
     * negative, and nextInt throws IllegalArgumentException.
     */
    public int randomNumber(Context context, String table,String fieldId){

        DBController controller = new DBController(context);
        int first  = controller.getProductFirstId(table,fieldId);
        int last = controller.getProductCount(table,fieldId);
        Random rand = new Random();
        return rand.nextInt((last - first) + 1) + first;

    }


    public void removeInstagramImages(Context context){
    }

    public File getFileFromImageView(Context context, ImageView imageView, String fileName){

        File file = null;

        // Only a BitmapDrawable has a bitmap to extract; any other drawable, or none, leaves file
        // null.
        if(imageView.getDrawable() instanceof BitmapDrawable) {

            file = saveBitmap(context, ((BitmapDrawable) imageView.getDrawable()).getBitmap(),fileName);

        }
        return file;
    }


    /**
     * Writes bitmap as fileName.jpg at JPEG quality 90 into the share directory, replacing any
     * file of that name. It returns null if the directory cannot be created.
     */
    public File saveBitmap(Context context, Bitmap bitmap, String fileName){

        File mediaFile = null;

        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+SHARE_IMG_DIR;

            // Creates the storage directory if it does not exist
            File dir = new File(path);
            boolean dirSuccess = true;
            // mkdir creates only the last path level, so this fails if DCIM does not already
            // exist.
            if (!dir.exists()) {
                dirSuccess = dir.mkdir();
            }

            if(dirSuccess) {
                mediaFile = new File(dir, fileName + ".jpg");
                FileOutputStream outPut = new FileOutputStream(mediaFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outPut);
                outPut.close();
            }else{
                Toast.makeText(context,"problem to create Image directory",Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            e.printStackTrace();

        }

        return mediaFile;
    }


    /**
     * Process-wide count of downloaded images: setDownloadedImage adds one, and
     * resetDownloadedImage returns it to 0.
     */
    private static int downloadedImage = 0;

    public static void setDownloadedImage() {
        downloadedImage++;
    }

    public static int getDownloadedImage() {
        return downloadedImage;
    }

    public static void resetDownloadedImage() {
        downloadedImage = 0;
    }


    /**
     * Process-wide flag read and written only through the two accessors below.
     */
    private static boolean refreshDialog = false;

    public static void setRefreshDialog(boolean refresh){
        refreshDialog = refresh;
    }

    public static boolean getRefreshDialog(){
        return refreshDialog;
    }

    /**
     * Deletes getCacheDir() with everything in it. Databases and preferences stay.
     */
    public static void trimCache(Context context) {
        // Any exception during deletion is printed and ignored, so callers never see a failure.
        try {
            File dir = context.getCacheDir();
            if (dir.isDirectory()) {
                deleteDir(dir);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first because File.delete removes only empty directories; the first child that
     * fails stops the walk and returns false, leaving that directory and its remaining children in
     * place.
     */
    private static boolean deleteDir(File dir) {
        System.out.println("dir:"+dir);
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();

            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }

            }

        }
        // For a plain file, this is the only step; for a directory, it runs once its children are
        // gone.
        return dir.delete();
    }

}
