/*
 * Runs the splash screen. It measures the display to size the app bar, picks a splash image for
 * the orientation, and compares the stored version code with the installed one. A stored code
 * below Utils.TRIM_CACHE_VERSION_CODE trims the cache, and either that or a false launch flag
 * creates a DownloadDB. A changed code schedules both alarm sets and saves the new code. Tapping
 * the screen opens DrawerActivity.
 */
package view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import talbelio.Alarms;

import download.DownloadDB;

import quaneria.com.productstand.R;

import util.Utils;

public class MainActivity extends Activity implements View.OnClickListener {

    SharedPreferences sharedpreferences;

    // version code stored at the last launch
    private int currentVersion_code;
    // installed application version code
    private int appVersion_code;

    private boolean launch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // get screen resolution
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Takes the longer side, so the value does not depend on orientation: 720×1280 gives 1280
        // either way.
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            Utils.screenHeight = displayMetrics.heightPixels;
        } else {
            Utils.screenHeight = displayMetrics.widthPixels;
        }

        if(Utils.screenHeight <= 800){
            Utils.appBarLayoutRatio = 2;
        }else {
            Utils.appBarLayoutRatio = 3;
        }
        // Integer division: 1280 is over 800, so the ratio is 3 and the height 426; an 800-pixel
        // screen uses ratio 2 and gets 400.
        Utils.appBarLayoutHeight = Utils.screenHeight / Utils.appBarLayoutRatio;

        //initiate main page resource
        View mainPage = findViewById(R.id.main_page);
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            mainPage.setBackgroundResource(R.drawable.splashscreen_landscape);
        } else {
            mainPage.setBackgroundResource(R.drawable.splashscreen_portrait);
        }

        // retrieve preferences
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The version code is stored as a string; a missing key reads as 0, so on a first launch
        // it differs from any nonzero installed code.
        currentVersion_code = Integer.parseInt(sharedpreferences.getString("prefCurrentVersionCode", "0"));
        launch = sharedpreferences.getBoolean("prefLaunch", false);

        // retrieve application version code
        try {
            appVersion_code = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e( "tag", e.getMessage());
        }

        if (currentVersion_code < Utils.TRIM_CACHE_VERSION_CODE){
            // Forcing launch to false makes the DownloadDB step below run after the cache is
            // trimmed.
            launch = false;
            System.out.println("*** TRIM CACHE HERE ****");
            Utils.trimCache(this);
        }

        // if this is the first time launching the app
        if(!launch){
            // launch is always false at this point, so DownloadDB is always given false.
            new DownloadDB(this, launch);
        }

        if (currentVersion_code != appVersion_code) {
            // schedule the background alarms
            Alarms.scheduleAlarms(this);
            // schedule the alarm for the server update button
            Alarms.scheduleAlarmsForServerUpdateButton(this);

            // Saving the installed code means the alarms are scheduled once per version; commit
            // writes synchronously before continuing.
            SharedPreferences.Editor mEditor = sharedpreferences.edit();
            mEditor.putString("prefCurrentVersionCode", String.valueOf(appVersion_code));
            mEditor.commit();
        }

        mainPage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent mainIntent = new Intent(MainActivity.this, DrawerActivity.class);
        startActivity(mainIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed(){
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
