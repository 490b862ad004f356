/*
 * Downloads the thumbnail images listed in one table's rows into a per-table folder under the app
 * cache directory and records each file's path back in the database. The constructor stores the
 * table and column names, builds a DBController and creates the folder. doInBackground walks the
 * row list and calls downloadFile for each row that has a non-empty thumbnail URL and either no
 * stored device path or a stored file that no longer exists. A horizontal progress dialog appears
 * only for the books table when launch is false. onPostExecute dismisses the dialog, updates the
 * prefLaunch and prefProductUpdated preferences and, on a launch run that saved at least one
 * image, shows a toast.
 */
package download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import sqlite.DBController;

import quaneria.com.utils_library.Connectivity;
import quaneria.com.utils_library.UtilsLib;

import util.Utils;

public class ImageDownLoaderTask extends AsyncTask<ArrayList<HashMap<String, String>>, Integer, Void> {

    private Context context;
    private boolean launch;
    private String table;
    private String tableFieldId;
    private String tableFieldThumbnail;
    private String tableFieldDeviceImg;
    private DBController controller;

    Utils utils;
    UtilsLib utilsLib;
    File directory, imgfile;
    private ProgressDialog pDialog;
    private SharedPreferences sharedpreferences;

    public ImageDownLoaderTask(Context context, boolean launch, String table, String tableFieldId, String tableFieldThumbnail, String tableFieldDeviceImg) {
        this.context = context;
        this.launch = launch;
        this.table = table;
        this.tableFieldId = tableFieldId;
        this.tableFieldThumbnail = tableFieldThumbnail;
        this.tableFieldDeviceImg = tableFieldDeviceImg;

        this.controller = new DBController(context);
        this.utils = new Utils();
        this.utilsLib = new UtilsLib();
        createImageDirectory();
    }

    @Override
    protected Void doInBackground(ArrayList<HashMap<String, String>>... params) {

        // Each row maps column names to values; the thumbnail value must be non-null, since
        // calling equals on it would otherwise throw NullPointerException.
        for (int i = 0; i < params[0].size(); i++) {

            if (!params[0].get(i).get(tableFieldThumbnail).equals("")) {
                if (params[0].get(i).get(tableFieldDeviceImg) != null) {
                    // imgfile is assigned only when a device path exists, and the else branch
                    // below is reached only for such a path.
                    imgfile = new File(params[0].get(i).get(tableFieldDeviceImg));
                }

                if (params[0].get(i).get(tableFieldDeviceImg) == null || params[0].get(i).get(tableFieldDeviceImg) == "") {

                    try {
                        downloadFile(params[0].get(i).get(tableFieldId), params[0].get(i).get(tableFieldThumbnail));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // The stored path points to a file that is gone from the cache, so the image
                    // is fetched again.
                    if (!imgfile.exists()) {

                        try {
                            downloadFile(params[0].get(i).get(tableFieldId), params[0].get(i).get(tableFieldThumbnail));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            // The percentage is computed before row i counts as done, so with 4 rows the published
            // values are 0, 25, 50 and 75, and with 3 rows they are 0, 33 and 66.
            publishProgress((i * 100) / params[0].size());

        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only a non-launch run for the books table shows the blocking dialog; every other table
        // downloads without one.
        if (launch == false && table.equals("books")) {
            showProgressDialog();
        }

    }

    @Override
    protected void onPostExecute(Void aVoid) {

        if (pDialog != null) {
            pDialog.dismiss();
        }
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // prefLaunch becomes true only after a non-launch run while a fast connection is present;
        // ProductReceiver checks it before running any periodic sync.
        if (launch == false && Connectivity.isConnectedFast(context)) {
            editor.putBoolean("prefLaunch", true);
        }
        // prefProductUpdated is cleared after every run, whether or not any image was saved.
        editor.putBoolean("prefProductUpdated", false);
        editor.commit();
        if (launch == true && Utils.getDownloadedImage() > 0) {
            Toast.makeText(context, "ProductStand updated .Refresh your app product page.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressDialog() {
        pDialog = new ProgressDialog(context, android.R.style.Theme_Holo_Light_Panel);
        pDialog.setMessage("Downloading product Images. Please wait... Sairam.");
        pDialog.setTitle("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        // A null number format hides the current/max text, leaving the bar and its percentage.
        pDialog.setProgressNumberFormat(null);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (launch == false && table.equals("books") && pDialog != null) {
            pDialog.setProgress(values[0]);
        }
    }

    private void createImageDirectory() {
        // One folder per table, for example the books table uses a "books" folder inside the cache
        // directory.
        directory = new File(context.getCacheDir() + "/" + table);
        if(!directory.exists()){
            directory.mkdir();
        }
    }

    /**
     * Returns true after writing the file and storing its path, or false on a non-200 reply;
     * IOExceptions propagate to doInBackground, which prints them and continues with the next row.
     */
    private boolean downloadFile(String imgId ,String imgUrl) throws IOException {

        imgUrl = imgUrl.replace("http:", "https:");

        URL url = new URL(imgUrl);

        HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
        int responseCode = con.getResponseCode();
        if (responseCode == HttpsURLConnection.HTTP_OK) {

            InputStream inputStream = con.getInputStream();

            // The file is named after the row id, so a later download for the same id writes over
            // it.
            File output = new File(directory, imgId);

            if (output.getTotalSpace() > 0) {
                output.delete();
            }

            FileOutputStream outputStream = new FileOutputStream(output);
            int read;
            byte[] bytes = new byte[Utils.BUFFER_SIZE];

            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }

            outputStream.close();
            inputStream.close();

            // The update is keyed by the row id, and the device-image column receives the absolute
            // path of the saved file.
            HashMap<String, String> values = new HashMap<String, String>();
            values.put(this.tableFieldId,  imgId);
            values.put(this.tableFieldDeviceImg, output.getAbsolutePath());

            controller.storeImagePath(values, this.table, tableFieldId, this.tableFieldDeviceImg);
            // The counter is incremented only after the path is stored; onPostExecute reads it to
            // decide on the toast.
            Utils.setDownloadedImage();
            con.disconnect();
            return true;
        } else {
            System.out.println("No file to download. Server replied HTTP code: " + responseCode);

        }
        con.disconnect();
        return false;
    }

}
