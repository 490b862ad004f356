package sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import download.ImageUrlReader;

import sqlite.DBController;

import quaneria.com.utils_library.UtilsLib;

/**
 * Runs one table's sync as an AsyncTask. Before starting it records the table's last modified date
 * and, unless launch is true, shows a loading dialog and pins rotation; in the background a
 * JSONHandler fetches from the URL passed as the first execute argument and writes the rows.
 * Afterwards the dialog closes, rotation is released, and for tables other than books_preview,
 * news and freeread an ImageUrlReader is created with the date recorded before the sync.
 */
public class SyncSQLiteMySQLTask extends AsyncTask<String, Void, Void> {
    Context context;
    /**
     * When true, no dialog is shown and orientation is left alone.
     */
    boolean launch;
    DBController controller;
    String tableLastModifiedDate;
    private String table;
    private String tableFieldId;
    private String tableFieldThumbnail;
    private String tableFieldDeviceImg;
    private String tableFieldUpdatedOn;
    ProgressDialog waitingDialog;

    //UtilsLib
    UtilsLib utilsLib;

    public SyncSQLiteMySQLTask(Context context, boolean launch, String table, String tableFieldId,
                               String tableFieldThumbnail, String tableFieldDeviceImg, String tableFieldUpdatedOn) {
        this.controller = new DBController(context);
        this.context = context;
        this.launch = launch;
        this.table = table;
        this.tableFieldId = tableFieldId;
        this.tableFieldThumbnail = tableFieldThumbnail;
        this.tableFieldDeviceImg = tableFieldDeviceImg;
        this.tableFieldUpdatedOn = tableFieldUpdatedOn;
        utilsLib = new UtilsLib();
    }

    @Override
    protected void onPreExecute() {
        if (!launch) {
            waitingDialog = new ProgressDialog(context, android.R.style.Theme_Holo_Light_Panel);
            waitingDialog.setMessage("Loading...");
            waitingDialog.show();// a progress loading
            utilsLib.lockScreenOrientation(context);
            super.onPreExecute();
        }
        // Get update date of the table
        tableLastModifiedDate = controller.getTableLastModifiedDate(table, tableFieldUpdatedOn);
    }

    @Override
    protected Void doInBackground(String... strings) {
        JSONHandler jsonHandler = new JSONHandler(context, table, tableFieldId, tableFieldUpdatedOn);
        // execute must be given at least one string, the URL; with none, strings[0] throws.
        jsonHandler.getData(strings[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // waitingDialog exists only when launch was false, hence the null check.
        if (waitingDialog != null)
            waitingDialog.dismiss();
        if (!launch)
            utilsLib.unlockScreenOrientation(context);

        if (!table.equals("books_preview") && !table.equals("news") && !table.equals("freeread")) {
            new ImageUrlReader(context, launch, table, tableFieldId, tableFieldThumbnail, tableFieldDeviceImg, tableLastModifiedDate);
        }
        super.onPostExecute(aVoid);
    }
}
