/*
 * Shows the catalogue for one tab (books, audios or videos), chosen by the "tab_position"
 * argument, as a list or a grid depending on TabTool's grid flag. onCreate reads the grid column
 * counts for landscape and portrait from the default shared preferences. onCreateView loads that
 * tab's rows and calls setAdapter. onResume and onConfigurationChanged then set the grid's span
 * count for the current orientation. Options-menu handlers flip the TabTool flags, save them to
 * preferences with one commit, and rebuild the tab through TabTool.refreshTab, schedule product
 * updates, or open a random product page.
 */
package fragment;

import adapter.ProductRecyclerAdapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import talbelio.Alarms;

import download.ImageUrlReader;

import java.util.ArrayList;
import java.util.HashMap;

import sqlite.DBController;

import quaneria.com.productstand.R;

import util.RecyclerViewStorage;
import util.TabTool;
import util.Utils;

import view.AudiosProductPage;
import view.BooksProductPage;
import view.VideosProductPage;

public class ProductFragment extends Fragment {
    ArrayList<HashMap<String, String>> productList;
    private Menu menu;
    MenuItem list_grid_menu;
    MenuItem enable_image_menu;
    MenuItem update_products;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mStaggeredLayoutManager;
    private Utils utils;
    private FragmentActivity context;
    SharedPreferences sharedpreferences;
    /**
     * Grid column counts parsed from preferences in onCreate. They apply only while grid mode is
     * on.
     */
    int gridView_landscape_rowSize;
    int gridView_portrait_rowSize;
    /**
     * Read from the fragment arguments in onCreateView. It selects the data source, the
     * random-selection target and the menu item's visibility.
     */
    private int tabPosition;


    /**
     * Only grid mode reacts. List mode keeps the span count that setAdapter chose, and
     * orientations other than landscape or portrait leave the span unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (TabTool.getGridView()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //Row column number
                mStaggeredLayoutManager.setSpanCount(gridView_landscape_rowSize);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //Row column number
                mStaggeredLayoutManager.setSpanCount(gridView_portrait_rowSize);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must return a non-null Bundle or this line throws. A missing key falls
        // back to Utils.DEFAULT_FRAGMENT_TAB_POSITION.
        tabPosition = this.getArguments().getInt("tab_position", Utils.DEFAULT_FRAGMENT_TAB_POSITION);

        DBController dbController = new DBController(getActivity());
        // Each tab constant selects the table loaded from DBController. A value matching none of
        // them leaves productList unassigned here.
        if (tabPosition == Utils.BOOKS_TAB_POSITION) {
            //Books
            productList = dbController.getAllBooks();
        } else if (tabPosition == Utils.AUDIOS_TAB_POSITION) {
            //Audios
            productList = dbController.getAllAudios();
        } else if (tabPosition == Utils.VIDEOS_TAB_POSITION) {
            //Videos
            productList = dbController.getAllVideos();
        }

        View layoutView = inflater.inflate(R.layout.fragment_list_view, container, false);
        mRecyclerView = layoutView.findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        // mRecyclerView must be assigned before setAdapter, which sets its layout manager and
        // adapter.
        setAdapter();

        return layoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        RecyclerViewStorage recyclerViewStorage = new RecyclerViewStorage();
        mRecyclerView.scrollToPosition(recyclerViewStorage.getScrollToPosition());

        // Unlike onConfigurationChanged, the else branch here covers every non-landscape
        // orientation. For example, in grid mode in landscape, a saved
        // "prefGridViewLandscapeRowSize" of "4" gives 4 columns.
        if (TabTool.getGridView()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //Row column number
                mStaggeredLayoutManager.setSpanCount(gridView_landscape_rowSize);
            } else {
                //Row column number
                mStaggeredLayoutManager.setSpanCount(gridView_portrait_rowSize);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preferences hold the counts as strings, so the int defaults are turned into strings
        // and parsed back. A stored value that is not numeric makes Integer.parseInt throw.
        gridView_landscape_rowSize = Integer.parseInt(sharedpreferences.getString("prefGridViewLandscapeRowSize", String.valueOf(Utils.DEFAULT_GRID_VIEW_LANDSCAPE_ROW_SIZE)));
        gridView_portrait_rowSize = Integer.parseInt(sharedpreferences.getString("prefGridViewPortraitRowSize", String.valueOf(Utils.DEFAULT_GRID_VIEW_PORTRAIT_ROW_SIZE)));

        utils = new Utils();
        context = this.getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);

        this.menu = menu;

        list_grid_menu = menu.findItem(R.id.list_grid_menu);
        // The icon and title show the mode a tap switches to: a list icon while in grid mode, a
        // grid icon while in list mode.
        if (TabTool.getGridView()) {
            list_grid_menu.setIcon(R.drawable.list);
            list_grid_menu.setTitle("Show as List");
        } else {
            list_grid_menu.setIcon(R.drawable.grid);
            list_grid_menu.setTitle("Show as Grid");
        }

        enable_image_menu = menu.findItem(R.id.enable_image);
        if (TabTool.getEnableImage()) {
            enable_image_menu.setChecked(true);
        } else {
            enable_image_menu.setChecked(false);
        }

        // When TabTool reports updates disabled, the item keeps a disabled state and an
        // explanatory title until onCreateOptionsMenu runs again with the flag set.
        update_products = menu.findItem(R.id.products_upadate);
        if (TabTool.getEnableUpdateProducts()) {
            update_products.setTitle("Update Products");
            update_products.setEnabled(true);
        } else {
            update_products.setTitle("Update service available tomorrow");
            update_products.setEnabled(false);
        }

        MenuItem random_selection = menu.findItem(R.id.random_selection);
        // Random selection is hidden only on the videos tab and visible on every other tab.
        if (tabPosition == Utils.VIDEOS_TAB_POSITION) {
            random_selection.setVisible(false);
        } else {
            random_selection.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // One editor serves every case and is committed once after the switch, so each branch only
        // puts values. The default case commits an empty edit.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        switch (item.getItemId()) {
            case R.id.enable_image:
                // isChecked() gives the state before the tap. The branch flips it, mirrors the new
                // value into TabTool and saves it as "prefImageEnable" before the tab is rebuilt.
                if (item.isChecked()) {
                    item.setChecked(false);
                    TabTool.setEnableImage(false);
                    editor.putBoolean("prefImageEnable", false);
                } else {
                    item.setChecked(true);
                    TabTool.setEnableImage(true);
                    editor.putBoolean("prefImageEnable", true);
                }
                //Reset the layout...
                TabTool.refreshTab(getActivity(), R.id.containerView);
                break;

            case R.id.list_grid_menu:
                // Toggles the TabTool grid flag and saves it as "prefGridView". The rebuild that
                // follows runs setAdapter again, which picks the span count from the new flag.
                if (TabTool.getGridView()) {
                    TabTool.setGridView(false);
                    editor.putBoolean("prefGridView", false);
                } else {
                    TabTool.setGridView(true);
                    editor.putBoolean("prefGridView", true);
                }
                //Reset layout...
                TabTool.refreshTab(getActivity(), R.id.containerView);
                break;

            // Clears downloaded images, then builds one ImageUrlReader for each product table,
            // passing that table's id, thumbnail and device-image column names. There is no break,
            // so the update case below also runs.
            case R.id.refresh_image:
                Utils.resetDownloadedImage();
                new ImageUrlReader(getActivity(), true, "books", "books_id", "books_thumbnail", "books_device_img", "0000-00-00 00:00:00");
                new ImageUrlReader(getActivity(), true, "audios", "audios_id", "audios_thumbnail", "audios_device_img", "0000-00-00 00:00:00");
                new ImageUrlReader(getActivity(), true, "videos", "videos_id", "videos_thumbnail", "videos_device_img", "0000-00-00 00:00:00");
                // falls through: refreshing images also schedules a product update

            case R.id.products_upadate:
                // The flag and its preference are set to false together. Nothing in this class
                // sets them back to true.
                TabTool.setEnableUpdateProducts(false);
                editor.putBoolean("prefEnableUpdateProducts", false);

                // update_products is assigned in onCreateOptionsMenu, so the menu must already
                // have been created when this case runs.
                update_products.setEnabled(false);
                Toast.makeText(getActivity(), "Products are being updated. Tap notification when received.", Toast.LENGTH_LONG).show();
                Alarms.scheduleAlarms(getActivity());
                update_products.setTitle("Update service available tomorrow");
                break;

            case R.id.random_selection:
                // Books pick a random id from books_preview and map it to its product id. Audios
                // and videos pick a product id straight from their own table. Every branch then
                // looks up the stock position and opens the matching product page with
                // "product_id" and "position" extras.
                if (tabPosition == Utils.BOOKS_TAB_POSITION) {
                    int previewId = utils.randomNumber(getActivity(), "books_preview", "books_preview_id");
                    DBController dbController = new DBController(getActivity());
                    int productId = dbController.getProductIdFromItemId("books", "books_preview", previewId);
                    int position = dbController.getProductPosition("books", "books_id", productId, "books_stock");
                    Intent productPageIntent = new Intent(getContext(), BooksProductPage.class);
                    productPageIntent.putExtra("product_id", productId);
                    productPageIntent.putExtra("position", position);
                    startActivity(productPageIntent);
                } else if (tabPosition == Utils.AUDIOS_TAB_POSITION) {
                    DBController dbController = new DBController(getActivity());
                    int audioId = utils.randomNumber(getContext(), "audios", "audios_id");
                    int position = dbController.getProductPosition("audios", "audios_id", audioId, "audios_stock");
                    Intent productPageIntent = new Intent(getContext(), AudiosProductPage.class);
                    productPageIntent.putExtra("product_id", audioId);
                    productPageIntent.putExtra("position", position);
                    startActivity(productPageIntent);
                } else if (tabPosition == Utils.VIDEOS_TAB_POSITION) {
                    DBController dbController = new DBController(getActivity());
                    int videoId = utils.randomNumber(getContext(), "videos", "videos_id");
                    int position = dbController.getProductPosition("videos", "videos_id", videoId, "videos_stock");
                    Intent productPageIntent = new Intent(getContext(), VideosProductPage.class);
                    productPageIntent.putExtra("product_id", videoId);
                    productPageIntent.putExtra("position", position);
                    startActivity(productPageIntent);
                }
                break;

            default:
                break;
        }
        // commit() writes the preferences synchronously on the calling thread.
        editor.commit();
        // Fragment's default implementation returns false, so this method never reports an item as
        // consumed.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Grid mode starts with Utils.maxSpan columns and list mode with Utils.minSpan. The
     * orientation-specific grid count replaces maxSpan later, in onResume.
     */
    private void setAdapter() {
        if (TabTool.getGridView()) {
            //Use Staggered Grid View
            mStaggeredLayoutManager = new StaggeredGridLayoutManager(Utils.maxSpan, StaggeredGridLayoutManager.VERTICAL);
        } else {
            //Use Stagged Grid View
            mStaggeredLayoutManager = new StaggeredGridLayoutManager(Utils.minSpan, StaggeredGridLayoutManager.VERTICAL);
        }
        mRecyclerView.setLayoutManager(mStaggeredLayoutManager);
        mAdapter = new ProductRecyclerAdapter(getActivity(), productList, tabPosition);
        // Called before setAdapter, while no RecyclerView is observing the new adapter yet.
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewStorage recyclerViewStorage = new RecyclerViewStorage();
        // Restores the saved scroll position right after the adapter is attached. onResume does
        // the same again.
        mRecyclerView.scrollToPosition(recyclerViewStorage.getScrollToPosition());
    }
}
