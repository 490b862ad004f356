/*
 * Groups helpers for an Android app: loading, saving and deleting image files in the app cache or
 * in a shared folder on external storage, checking a URL over HTTP, reformatting date strings
 * between a feed form, a database form and a display form, pinning an activity's rotation, and
 * stripping HTML. The methods work on their own, except that getFileFromImageView hands its bitmap
 * to saveBitmap and removeNewsWebpImages relies on the recursive deleteDir. Instance methods keep
 * no state, so one UtilsLib object behaves like any other.
 */
package quaneria.com.utils_library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UtilsLib {

    public final static String TABLE_NEWS = "news";
    public final static String ALL_NEWS_STAT = "all_news_stat";
    public final static String IMG_STAT = "img_stat";
    /**
     * Path relative to the external storage root; saveBitmap creates only the last level with
     * mkdir, so the parent DCIM folder must already exist.
     */
    public static final String SHARE_IMG_DIR = "DCIM/tpr";
    public static final String SHARE_IMG_NAME = "img.jpg";
    /**
     * Id of the notification that JSONHandler cancels once a sync adds or changes rows.
     */
    public static final int NOTIFICATION_ID = 9000;

    /**
     * Returns null for a null path, for a file that can't be opened, or when BitmapFactory can't
     * decode the data; read errors are only printed.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        File imageFile;
        if (path != null) {
            imageFile = new File(path);
            try {
                FileInputStream fis = new FileInputStream(imageFile);
                bitmap = BitmapFactory.decodeStream(fis, null, null);
                fis.close();
            } catch (IOException e) {
                //Error loading image
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public File createImageDirectory(Context context, String dir_name) {

        // The directory is a child of the app's cache directory; mkdir makes one level and its
        // result is ignored, so the returned File may not exist.
        File dir = new File(context.getCacheDir() + "/" + dir_name);
        if (!dir.exists())
            dir.mkdir();
        return dir;
    }

    //copy stream
    public static void CopyStream(InputStream is, OutputStream os) {
        // Copies in chunks of up to 1024 bytes until read returns -1; neither stream is closed
        // here, and any exception just ends the copy.
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                //Read byte from input stream
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                //Write byte to output stream
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    //UrlExists
    public boolean UrlExists(Context context, String url) {
        // Returns true only when Connectivity reports a fast connection and the server answers
        // with HTTP 200; any other status, a connect that takes over 5 seconds, or any other
        // exception gives false.
        if (!Connectivity.isConnectedFast(context))
            return false;

        if (url == "")
            return false;

        try {
            HttpURLConnection con =
                    (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(5000);
            return con.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The file name is the decimal String.hashCode of the URL, which may start with a minus sign,
     * so the same URL always maps to the same file under the activity's cache directory.
     */
    public File getFile(Activity activity, String url) {
        // Identify images by hashcode
        String filename = String.valueOf(url.hashCode());
        return new File(activity.getCacheDir(), filename);
    }

    //Display Date format
    public static String DisplayDateFormat(String date) {

        // Parses a "yyyy-MM-dd HH:mm:ss" string, the form SQLiteDateFormat produces, and prints it
        // as weekday, two-digit day, month abbreviation and year, dropping the time; names follow
        // the device's default locale. Returns null when the input does not match.
        String reformattedStr = null;

        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, dd MMM yyyy");

        try {
            reformattedStr = outputFormat.format(parseFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reformattedStr;
    }

    //Reformat date for SQLite
    public static String SQLiteDateFormat(String date) {

        // Turns a feed date with day name, month name, time and zone into the fixed-width
        // "yyyy-MM-dd HH:mm:ss" form, which sorts as text in time order.
        String reformattedStr = null;

        // Feed dates and SQLite dates are English whatever the device's language.
        SimpleDateFormat parseFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        try {
            // The zone is applied when parsing and dropped on output, so the stored time is in the
            // device's default time zone; unparseable input gives null.
            reformattedStr = outputFormat.format(parseFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reformattedStr;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. Pins the activity to
     * its current orientation; anything other than portrait, including an undefined orientation,
     * pins it to landscape. unlockScreenOrientation hands rotation back to the sensor.
     */
    public void lockScreenOrientation(Context context) {

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }
    public void unlockScreenOrientation(Context context) {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    //save bitmap
    public File saveBitmap(Context context, Bitmap bitmap, String path, String imgName) {
        // Writes a JPEG at quality 90 named imgName into SHARE_IMG_DIR on external storage,
        // creating that folder if needed; path is only read when bitmap is null, as the file to
        // decode. Returns null with a toast when the folder can't be created; on an I/O error the
        // exception is printed and the File is returned anyway.
        FileOutputStream out;
        File file = null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SHARE_IMG_DIR);
            boolean success = true;
            if (!dir.exists()) {
                success = dir.mkdir();
            }
            if (success) {
                file = new File(dir, imgName);
                out = new FileOutputStream(file);
                if (bitmap == null)
                    bitmap = BitmapFactory.decodeFile(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } else
                Toast.makeText(context, "problem to create Image directory", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    //ImageView to file
    public File getFileFromImageView(Context context, ImageView iv, String imgName) {
        // Only an ImageView showing a BitmapDrawable is saved, passing a null path since the
        // bitmap is already at hand; any other drawable, or none, gives null.
        Drawable drawable = iv.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return saveBitmap(context, ((BitmapDrawable) drawable).getBitmap(), null, imgName);
        }
        return null;
    }

    // Strips HTML tags
    public static String stripHtml(String html) {
        // Also decodes entities such as &amp; into plain characters.
        return Html.fromHtml(html).toString();
    }

    //News delete images from web process
    public static void removeNewsWebpImages(Context context, String imgName) {
        // Deletes the cache subdirectory named imgName with all its contents; a missing entry or a
        // plain file of that name is left alone, and any error is ignored.
        try {
            File dir = new File(context.getCacheDir() + "/" + imgName);

            if (dir.isDirectory())
                deleteDir(dir);

        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first so each directory is empty before its own delete; returns false at the
     * first child that can't be removed, and whatever was already deleted stays gone. A plain file
     * skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

}
