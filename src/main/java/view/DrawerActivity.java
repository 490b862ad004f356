/*
 * Hosts the main screen, a navigation drawer whose menu swaps fragments into one container and
 * which opens on the product tabs. onCreate applies the stored theme and font choices before
 * inflating the layout, wires the drawer menu, builds the toolbar toggle and copies three display
 * switches into TabTool. onPostCreate and onConfigurationChanged use that toggle, so onCreate must
 * have set it first. A back press resets the stored scroll position before leaving.
 */
package view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import fragment.AboutUsFragment;
import fragment.DedicationFragment;
import fragment.FreeReadingFragment;
import fragment.NewsFragment;
import fragment.ProductTabFragment;

import quaneria.com.productstand.R;

import util.PreferenceTool;
import util.RecyclerViewStorage;
import util.TabTool;

public class DrawerActivity extends AppCompatActivity {

    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle drawerToggle;
    NavigationView mNavigationView;

    SharedPreferences sharedpreferences;

    /**
     * Runs after onCreate and any state restore, so syncing here makes the toolbar's drawer icon
     * match whether the drawer was left open or closed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Forwarded so the toggle updates its drawer indicator when a configuration change reaches
     * this activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Makes the layout's toolbar the action bar and returns a toggle that ties the drawer to that
     * toolbar's navigation button; the open and close descriptions both use the app name.
     * mDrawerLayout must already be found when this runs.
     */
    private ActionBarDrawerToggle setupDrawerToggle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        return new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(DrawerActivity.this);

        // initiate global font and font style
        int theme = Integer.parseInt(sharedpreferences.getString("prefTheme", "0"));
        int fontStyle = Integer.parseInt(sharedpreferences.getString("prefFont", "1"));
        int fontType = Integer.parseInt(sharedpreferences.getString("prefFontStyle", "0"));
        int fontSize = Integer.parseInt(sharedpreferences.getString("prefFontSize", "1"));
        // Each choice is stored as a numeric string and parsed, and the defaults above apply when
        // a key is missing. The call comes before setContentView, so whatever it applies is in
        // place before the layout is inflated.
        PreferenceTool.onActivityCreateSetTheme(this, theme, fontStyle, fontSize, fontType);
        setContentView(R.layout.activity_drawer_layout);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mNavigationView = findViewById(R.id.navigation);
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.containerView, new ProductTabFragment()).commit();

        /*******************************************************
         * To listen for item clicks in navigation view
         ******************************************************/
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                menuItem.setChecked(true);
                mDrawerLayout.closeDrawers();
                // A new transaction is made on each click because a committed transaction cannot
                // be committed again. In the preferences case it is left uncommitted and a
                // separate activity opens instead. An id not listed here only checks the item and
                // closes the drawer.
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                switch (menuItem.getItemId()) {
                    case R.id.navigation_item_home:

                        transaction.replace(R.id.containerView, new ProductTabFragment()).commit();
                        break;
                    case R.id.navigation_item_free_reading:
                        transaction.replace(R.id.containerView, new FreeReadingFragment()).commit();
                        break;
                    case R.id.navigation_item_dedidation:
                        transaction.replace(R.id.containerView, new DedicationFragment()).commit();
                        break;
                    case R.id.navigation_item_about_us:
                        transaction.replace(R.id.containerView, new AboutUsFragment()).commit();
                        break;
                    case R.id.navigation_item_preferences:
                        Intent intent = new Intent(getApplication(), PreferenceActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.navigation_item_whats_new:
                        transaction.replace(R.id.containerView, new NewsFragment()).commit();
                        break;
                }

                return false;
            }
        });
        // Built after the layout and drawer are found, because setupDrawerToggle reads both;
        // registering it as the drawer listener makes the icon follow drawer slides.
        drawerToggle = setupDrawerToggle();
        mDrawerLayout.setDrawerListener(drawerToggle);

        setupTabTool();
    }

    /**
     * Copies three stored switches into TabTool, each defaulting to true when never set. Because
     * this runs from onCreate, a changed setting takes effect the next time this activity is
     * created.
     */
    private void setupTabTool() {
        if (sharedpreferences.getBoolean("prefGridView", true)) {
            TabTool.setGridView(true);
        } else {
            TabTool.setGridView(false);
        }
        if (sharedpreferences.getBoolean("prefImageEnable", true)) {
            TabTool.setEnableImage(true);
        } else {
            TabTool.setEnableImage(false);
        }
        if (sharedpreferences.getBoolean("prefEnableUpdateProducts", true)) {
            TabTool.setEnableUpdateProducts(true);
        } else {
            TabTool.setEnableUpdateProducts(false);
        }
    }

    @Override
    public void onBackPressed(){
        // The stored list scroll position is reset before the default back handling runs.
        RecyclerViewStorage recyclerViewStorage = new RecyclerViewStorage();
        recyclerViewStorage.resetScrollToPosition();
        super.onBackPressed();
    }
}
