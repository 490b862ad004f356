/*
 * Shows a book's free-reading chapters as swipeable pages, one chapter per page. onCreate applies
 * the reading-specific theme and font preferences, then queries the database for the book title
 * and the free-read rows. It stores them in static fields that the static pager adapter and page
 * fragments read, so those fields must be filled before the pager builds any page. The pager opens
 * at the position passed in the intent, and each page change is handed to RecyclerViewStorage.
 */
package view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import sqlite.DBController;

import quaneria.com.productstand.R;

import util.PreferenceTool;
import util.RecyclerViewStorage;

public class FreeReadingActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    File cacheFile = null;

    public static DBController controller;
    /**
     * Shared with SwipeFragment, which indexes it by page position; it is replaced on each
     * onCreate.
     */
    public static ArrayList<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    public HashMap<String, String> product;

    private static String productTitle;


    /**
     * Page count for the adapter, copied from productList's size once the query has run.
     */
    static int NUM_ITEMS;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    ViewPager viewPager;
    static Context context;
    private static int width;

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the options menu get rebuilt each time the activity returns to the foreground.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.free_read, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the preference item is handled here, by opening PreferenceTool's settings; every
        // item still goes on to the default handling.
        if (item.getItemId() == R.id.free_read_preference) {
            PreferenceTool preferenceTool = new PreferenceTool();
            preferenceTool.settings(this);
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(FreeReadingActivity.this);
        // initiate global font and font style
        int theme = Integer.parseInt(sharedpreferences.getString("prefThemeAdvancedRead", "0"));
        int fontStyle = Integer.parseInt(sharedpreferences.getString("prefFontAdvancedRead", "1"));
        int fontType = Integer.parseInt(sharedpreferences.getString("prefFontStyleAdvancedRead", "0"));
        int fontSize = Integer.parseInt(sharedpreferences.getString("prefFontSizeAdvancedRead", "1"));
        // Uses the AdvancedRead keys, so these pages keep a theme and font separate from the keys
        // the drawer screen reads; defaults apply when a key is missing.
        PreferenceTool.onActivityCreateSetTheme(this, theme, fontStyle, fontSize, fontType);
        setContentView(R.layout.fragment_page);

        final int product_id, id;
        int position;
        // get the passed in item_id
        id = getIntent().getIntExtra("item_id", 1);
        //get click position
        position = getIntent().getIntExtra("position", 1);

        // get the database instance and query for free read informations
        controller = new DBController(FreeReadingActivity.this);
        // Both intent extras default to 1 when absent. The item id is mapped to its product id in
        // the free-read table, and that id to the book title shown on every page. The page set is
        // whatever getAllFreeRead returns, with no filter on this product.
        product_id = controller.getProductIdFromItemId("books", "freeread", id);
        productTitle = controller.getProductTitleFromProductId("books", product_id);
        productList = controller.getAllFreeRead();

        NUM_ITEMS = productList.size();

        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(imageFragmentPagerAdapter);
        viewPager.setCurrentItem(position);
        // Added after setCurrentItem, so the initial jump to the passed position is not reported
        // to onPageSelected.
        viewPager.addOnPageChangeListener(FreeReadingActivity.this);
    }

    /**
     * FragmentPagerAdapter keeps page fragments it has created in the fragment manager, so getItem
     * runs only for a page that has no fragment yet.
     */
    public static class ImageFragmentPagerAdapter extends FragmentPagerAdapter {

        public ImageFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            return SwipeFragment.newInstance(position);
        }
    }

    public static class SwipeFragment extends Fragment {
        Activity mContext;
        HashMap<String, String> productView;
        @SuppressLint("LongLogTag")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View mMainView = inflater.inflate(R.layout.activity_free_reading, container, false);

            mContext = getActivity();
            // Reads the index set in newInstance and picks that row, so productList must hold at
            // least position + 1 rows.
            int position = getArguments().getInt("position");
            productView = productList.get(position);

            Toolbar toolbar = mMainView.findViewById(R.id.toolbar);
            // The pager builds the neighbouring pages too: only the shown page's toolbar is the
            // action bar, so the options menu is on the chapter on screen.
            if (getUserVisibleHint())
                ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
            AppBarLayout appBarLayout = mMainView.findViewById(R.id.appBar_layout);

            CollapsingToolbarLayout collapsingToolbar = mMainView.findViewById(R.id.collapsing_toolbar);
            collapsingToolbar.setTitle(productTitle);
            // The book title sits in the collapsing toolbar but is drawn transparent while the bar
            // is expanded, so it shows only once the bar collapses.
            collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

            // fill in the chapter number, title and text
            TextView tocNumber = mMainView.findViewById(R.id.free_read_number);
            // The chapter id is parsed to an int before printing, so a stored "07" shows as "7. ".
            tocNumber.setText(Integer.parseInt(productView.get("freeread_id")) + ". ");

            TextView tocTitle = mMainView.findViewById(R.id.free_read_title);
            tocTitle.setText(productView.get("freeread_toc"));

            TextView tocDescription = mMainView.findViewById(R.id.free_read);
            tocDescription.setText(productView.get("freeread_chapter"));

            return mMainView;
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            // Covers a page that becomes visible after its view exists. getView() is null if the
            // hint arrives before onCreateView, and onCreateView then sets the toolbar itself.
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser && getView() != null)
                ((AppCompatActivity) getActivity()).setSupportActionBar(getView().findViewById(R.id.toolbar));
        }

        static SwipeFragment newInstance(int position) {
            // Passes the position through the arguments Bundle, which Android keeps when it
            // recreates the fragment with its no-argument constructor.
            SwipeFragment swipeFragment = new SwipeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            swipeFragment.setArguments(bundle);
            return swipeFragment;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Each newly selected page index is handed to RecyclerViewStorage as the scroll position.
        RecyclerViewStorage recyclerViewStorage = new RecyclerViewStorage();
        recyclerViewStorage.setScrollToPosition(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
