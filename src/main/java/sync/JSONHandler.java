package sync;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import talbelio.ProductService;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sqlite.DBController;

import quaneria.com.utils_library.UtilsLib;

import util.NotificationTool;

/**
 * Pulls rows of one table from a server and upserts them into the local SQLite database. getData
 * posts the table's last modified date, read through DBController, to a URL and passes the
 * response text to putDataToSQLite, which parses it as a JSON array, turns each object into a
 * column map with the mapper picked by table name, and updates or inserts it by id. When any row
 * changed and the shared preference flag prefProductUpdated is still false, it sets the flag,
 * cancels the app notification and starts ProductService. The controller is closed when
 * putDataToSQLite finishes, so one instance serves a single sync.
 */
public class JSONHandler {

    /**
     * Opened in the constructor and closed at the end of putDataToSQLite, whether that call
     * succeeds or throws.
     */
    private DBController controller;
    JSONParser jsonParser = new JSONParser();
    private Context context;
    /**
     * table picks both the mapper and the target table; tableFieldId must be the id key the chosen
     * mapper puts in its map, for example books_id for books; tableFieldUpdatedOn is both the POST
     * parameter name and the column whose last value is sent.
     */
    private String table, tableFieldId, tableFieldUpdatedOn;
    /**
     * Kept on the instance and never reset, so a second putDataToSQLite on the same object adds to
     * the earlier totals.
     */
    int rowAdded=0, rowModified=0;

    /**
     * Default shared preferences of the app, which hold the prefProductUpdated flag.
     */
    private SharedPreferences sharedpreferences;

    public JSONHandler(Context context, String table, String tableFieldId, String tableFieldUpdatedOn) {
        this.controller = new DBController(context);
        this.context = context;
        this.table = table;
        this.tableFieldId = tableFieldId;
        this.tableFieldUpdatedOn = tableFieldUpdatedOn;
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    //Send last modified date to mySQL
    public void getData(String strURL) {
        // Sends one POST parameter, named after tableFieldUpdatedOn and holding the date the
        // controller returns for that column; SyncSQLiteMySQLTask calls this from doInBackground,
        // off the main thread.
        HashMap<String, String> postDate = new HashMap<String, String>();
        postDate.put(tableFieldUpdatedOn, controller.getLastModifiedDate(table, tableFieldUpdatedOn));
        putDataToSQLite(jsonParser.makeHttpRequest(strURL, "POST", postDate));
    }

    //get mysql db response
    public void putDataToSQLite(String responseFromServer) {

        // The response must be a JSON array; anything else makes the constructor throw, and the
        // catch at the end only prints and closes the controller. An empty array writes nothing
        // and leaves both counters at zero.
        try {
            JSONArray arr = new JSONArray(responseFromServer);
            System.out.println(responseFromServer);
            System.out.println(arr.length());

            if (arr.length() != 0) {

                // For freeread the whole local table is cleared first, so a non-empty response
                // replaces its rows instead of merging with them; an empty response keeps the old
                // rows.
                if (table.equals("freeread")) controller.deleteTableData(table);

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = (JSONObject) arr.get(i);
                    // The six names are distinct, so at most one mapper runs; any other table name
                    // leaves map null, the id lookup below throws, and the sync ends in the catch.
                    HashMap<String, String> map = null;
                    if (table.equals("books")) map = getBooksFieldFromMySQLResponse(obj);
                    if (table.equals("books_preview")) map = getBooksPreviewFieldFromMySQLResponse(obj);
                    if (table.equals("audios")) map = getAudiosFieldFromMySQLResponse(obj);
                    if (table.equals("videos")) map = getVideosFieldFromMySQLResponse(obj);
                    if (table.equals("news")) map = getNewsFieldFromMySQLResponse(obj);
                    if (table.equals("freeread")) map = getFreeReadFieldFromMySQLResponse(obj);

                    // The id must parse as an int, so "42" becomes 42; a row whose id already
                    // exists locally is updated, otherwise inserted, and the matching counter
                    // grows by one. Rows handled before a failing row stay written.
                    if (controller.isDataExist(table, tableFieldId, Integer.parseInt(map.get(tableFieldId)))) {
                        controller.updateSyncTable(map, table);
                        rowModified = rowModified + 1;
                    } else {
                        controller.insertTable(map, table);
                        rowAdded = rowAdded + 1;
                    }
                }
            }
            System.out.println("rowAdded: " + rowAdded);
            System.out.println("rowModified: " + rowModified);

            // Only a sync that added or changed at least one row can touch the flag or start the
            // service.
            if (rowAdded + rowModified > 0) {
                System.out.println("rowAdded+rowModified: " + (rowAdded + rowModified));
                boolean product_update = sharedpreferences.getBoolean("prefProductUpdated", false);

                System.out.println("product_update: " + product_update);

                // Once the flag is true, later syncs with changes skip the cancel and the service
                // start; nothing in this class sets it back to false.
                if (!product_update) {
                    System.out.println("rowAdded:product_update : " + (product_update));
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("prefProductUpdated", true);
                    // commit writes synchronously, so the flag is stored before the notification
                    // is cancelled and the service starts.
                    editor.commit();

                    //Cancel Notification
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(UtilsLib.NOTIFICATION_ID);
                    // Runs right after the notification with id UtilsLib.NOTIFICATION_ID is
                    // cancelled, and only on a sync with changes that found the flag false.
                    startService();
                }
            }

            // Closing here and in the catch means the controller can't be used again after this
            // call returns.
            controller.close();
        } catch (Exception e) {
            e.printStackTrace();
            controller.close();
        }
    }

    /**
     * Passes whatever NotificationTool.getNotification returns as the notificationDetails extra of
     * the ProductService intent.
     */
    private void startService() {
        Intent intent = new Intent(context, ProductService.class);
        intent.putExtra("notificationDetails", NotificationTool.getNotification());
        context.startService(intent);
    }

    /**
     * Get Books[preview] records Details from OBJ
     */
    private HashMap<String, String> getBooksPreviewFieldFromMySQLResponse(JSONObject jsonObject) {
        // Copies the six preview fields as strings. JSONObject.get throws on a missing key, and
        // the catch returns the map filled only up to that key; a JSON null arrives as the text
        // "null", since JSONObject.NULL prints that way.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("books_preview_id", jsonObject.get("books_preview_id").toString());
            map.put("books_id", jsonObject.get("books_id").toString());
            map.put("preview", jsonObject.get("preview").toString());
            map.put("preview_sync", jsonObject.get("preview_sync").toString());
            map.put("created_on", jsonObject.get("created_on").toString());
            map.put("updated_on", jsonObject.get("updated_on").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Get Books records Details from OBJ
     */
    private HashMap<String, String> getBooksFieldFromMySQLResponse(JSONObject jsonObject) {
        // Works like the preview mapper for book fields, the store link fields and user_id.
        // books_device_img is never read from the response; it is put with a null value so a
        // complete map still carries that key. If books_id itself is missing the map comes back
        // empty and Integer.parseInt fails in putDataToSQLite.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("books_id", jsonObject.get("books_id").toString());
            map.put("books_title", jsonObject.get("books_title").toString());
            map.put("books_new", jsonObject.get("books_new").toString());
            map.put("books_special", jsonObject.get("books_special").toString());
            map.put("books_stock", jsonObject.get("books_stock").toString());
            map.put("books_language", jsonObject.get("books_language").toString());
            map.put("books_pubdate", jsonObject.get("books_pubdate").toString());
            map.put("books_author", jsonObject.get("books_author").toString());
            map.put("books_paperprice_usd", jsonObject.get("books_paperprice_usd").toString());
            map.put("books_paperprice_inr", jsonObject.get("books_paperprice_inr").toString());
            map.put("books_ebookprice_usd", jsonObject.get("books_ebookprice_usd").toString());
            map.put("books_ebookprice_inr", jsonObject.get("books_ebookprice_inr").toString());
            map.put("books_synopsis", jsonObject.get("books_synopsis").toString());
            map.put("books_description", jsonObject.get("books_description").toString());
            map.put("books_series", jsonObject.get("books_series").toString());
            map.put("books_isbn", jsonObject.get("books_isbn").toString());
            map.put("books_pages", jsonObject.get("books_pages").toString());
            map.put("books_size", jsonObject.get("books_size").toString());
            map.put("books_themes", jsonObject.get("books_themes").toString());
            map.put("books_keywords", jsonObject.get("books_keywords").toString());
            map.put("books_thumbnail", jsonObject.get("books_thumbnail").toString());
            map.put("books_cover", jsonObject.get("books_cover").toString());
            map.put("books_ecomsite", jsonObject.get("books_ecomsite").toString());
            map.put("books_aminpaper", jsonObject.get("books_aminpaper").toString());
            map.put("books_aminebooks", jsonObject.get("books_aminebooks").toString());
            map.put("books_amuspaper", jsonObject.get("books_amuspaper").toString());
            map.put("books_amusebooks", jsonObject.get("books_amusebooks").toString());
            map.put("books_createspace", jsonObject.get("books_createspace").toString());
            map.put("books_smashwords", jsonObject.get("books_smashwords").toString());
            map.put("books_appleitunes", jsonObject.get("books_appleitunes").toString());
            map.put("books_googleplay", jsonObject.get("books_googleplay").toString());
            map.put("books_barnesnoble", jsonObject.get("books_barnesnoble").toString());
            map.put("books_kobo", jsonObject.get("books_kobo").toString());
            map.put("books_flipkart", jsonObject.get("books_flipkart").toString());
            map.put("books_scribd", jsonObject.get("books_scribd").toString());
            map.put("books_txtr", jsonObject.get("books_txtr").toString());
            map.put("user_id", jsonObject.get("user_id").toString());
            map.put("created_on", jsonObject.get("created_on").toString());
            map.put("updated_on", jsonObject.get("updated_on").toString());
            map.put("books_sync", jsonObject.get("books_sync").toString());
            map.put("books_device_img", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Get Audio records Details from OBJ
     */
    private HashMap<String, String> getAudiosFieldFromMySQLResponse(JSONObject jsonObject) {
        // Same pattern keyed by audios_id, with audios_device_img put as null; a key missing part
        // way leaves every later key, including audios_sync and audios_device_img, out of the map.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("audios_id", jsonObject.get("audios_id").toString());
            map.put("audios_title", jsonObject.get("audios_title").toString());
            map.put("audios_new", jsonObject.get("audios_new").toString());
            map.put("audios_special", jsonObject.get("audios_special").toString());
            map.put("audios_stock", jsonObject.get("audios_stock").toString());
            map.put("audios_language", jsonObject.get("audios_language").toString());
            map.put("audios_pubdate", jsonObject.get("audios_pubdate").toString());
            map.put("audios_artist", jsonObject.get("audios_artist").toString());
            map.put("audios_credits", jsonObject.get("audios_credits").toString());
            map.put("audios_audioprice_usd", jsonObject.get("audios_audioprice_usd").toString());
            map.put("audios_audioprice_inr", jsonObject.get("audios_audioprice_inr").toString());
            map.put("audios_type", jsonObject.get("audios_type").toString());
            map.put("audios_format", jsonObject.get("audios_format").toString());
            map.put("audios_tracks", jsonObject.get("audios_tracks").toString());
            map.put("audios_sample", jsonObject.get("audios_sample").toString());
            map.put("audios_duration", jsonObject.get("audios_duration").toString());
            map.put("audios_description", jsonObject.get("audios_description").toString());
            map.put("audios_series", jsonObject.get("audios_series").toString());
            map.put("audios_upc", jsonObject.get("audios_upc").toString());
            map.put("audios_themes", jsonObject.get("audios_themes").toString());
            map.put("audios_keywords", jsonObject.get("audios_keywords").toString());
            map.put("audios_thumbnail", jsonObject.get("audios_thumbnail").toString());
            map.put("audios_cover", jsonObject.get("audios_cover").toString());
            map.put("audios_ecomsite", jsonObject.get("audios_ecomsite").toString());
            map.put("audios_amusaudio", jsonObject.get("audios_amusaudio").toString());
            map.put("audios_aminaudio", jsonObject.get("audios_aminaudio").toString());
            map.put("user_id", jsonObject.get("user_id").toString());
            map.put("created_on", jsonObject.get("created_on").toString());
            map.put("updated_on", jsonObject.get("updated_on").toString());
            map.put("audios_sync", jsonObject.get("audios_sync").toString());
            map.put("audios_device_img", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * Get video records Details from OBJ
     */
    private HashMap<String, String> getVideosFieldFromMySQLResponse(JSONObject jsonObject) {
        // Same pattern keyed by videos_id, with videos_device_img put as null; a missing key
        // leaves the keys after it out of the map.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("videos_id", jsonObject.get("videos_id").toString());
            map.put("videos_title", jsonObject.get("videos_title").toString());
            map.put("videos_new", jsonObject.get("videos_new").toString());
            map.put("videos_special", jsonObject.get("videos_special").toString());
            map.put("videos_stock", jsonObject.get("videos_stock").toString());
            map.put("videos_language", jsonObject.get("videos_language").toString());
            map.put("videos_pubdate", jsonObject.get("videos_pubdate").toString());
            map.put("videos_artist", jsonObject.get("videos_artist").toString());
            map.put("videos_credits", jsonObject.get("videos_credits").toString());
            map.put("videos_videoprice_usd", jsonObject.get("videos_videoprice_usd").toString());
            map.put("videos_videoprice_inr", jsonObject.get("videos_videoprice_inr").toString());
            map.put("videos_type", jsonObject.get("videos_type").toString());
            map.put("videos_format", jsonObject.get("videos_format").toString());
            map.put("videos_tracks", jsonObject.get("videos_tracks").toString());
            map.put("videos_sample", jsonObject.get("videos_sample").toString());
            map.put("videos_duration", jsonObject.get("videos_duration").toString());
            map.put("videos_description", jsonObject.get("videos_description").toString());
            map.put("videos_series", jsonObject.get("videos_series").toString());
            map.put("videos_upc", jsonObject.get("videos_upc").toString());
            map.put("videos_themes", jsonObject.get("videos_themes").toString());
            map.put("videos_keywords", jsonObject.get("videos_keywords").toString());
            map.put("videos_thumbnail", jsonObject.get("videos_thumbnail").toString());
            map.put("videos_cover", jsonObject.get("videos_cover").toString());
            map.put("videos_ecomsite", jsonObject.get("videos_ecomsite").toString());
            map.put("videos_amusvideo", jsonObject.get("videos_amusvideo").toString());
            map.put("videos_aminvideo", jsonObject.get("videos_aminvideo").toString());
            map.put("user_id", jsonObject.get("user_id").toString());
            map.put("created_on", jsonObject.get("created_on").toString());
            map.put("updated_on", jsonObject.get("updated_on").toString());
            map.put("videos_sync", jsonObject.get("videos_sync").toString());
            map.put("videos_device_img", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Get news records Details from OBJ
     */
    private HashMap<String, String> getNewsFieldFromMySQLResponse(JSONObject jsonObject) {
        // Copies only id, text, active flag and update time; unlike the product mappers it sends
        // no created_on column.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("news_id", jsonObject.get("news_id").toString());
            map.put("news_news", jsonObject.get("news_news").toString());
            map.put("news_active", jsonObject.get("news_active").toString());
            map.put("updated_on", jsonObject.get("updated_on").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Get freeread records Details from OBJ
     */
    private HashMap<String, String> getFreeReadFieldFromMySQLResponse(JSONObject jsonObject) {
        // Copies five fields tying a table of contents and chapter to a books_id; these rows go
        // into the table that putDataToSQLite clears at the start of each non-empty freeread sync.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("freeread_id", jsonObject.get("freeread_id").toString());
            map.put("books_id", jsonObject.get("books_id").toString());
            map.put("freeread_toc", jsonObject.get("freeread_toc").toString());
            map.put("freeread_chapter", jsonObject.get("freeread_chapter").toString());
            map.put("updated_on", jsonObject.get("updated_on").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
