/*
 * A swipeable pager of book detail pages. onCreate applies the general theme preferences, loads
 * all books into the static productList, stores its size in NUM_ITEMS and opens the pager at the
 * requested position. The adapter makes one SwipeFragment per position, and each fragment reads
 * its row from the static productList and controller, so both must be filled before any page view
 * is built. Each page fills its detail fields and loads the cover, and it drives two floating
 * button fans, purchase and share/read, of which at most one is open at a time. Page selections
 * are passed to RecyclerViewStorage.
 */
package view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import download.LoadImageTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import sqlite.DBController;

import quaneria.com.productstand.R;

import util.BuyLink;
import util.PreferenceTool;
import util.RecyclerViewStorage;
import util.Share;
import util.TabTool;
import util.Utils;

public class BooksProductPage extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static so the static nested fragments can read rows without a reference to the activity;
     * each onCreate replaces the whole list.
     */
    public static ArrayList<HashMap<String, String>> productList = new ArrayList<>();
    static Context context;
    /**
     * Shared with the fragments, which use it to look up each book's preview row.
     */
    public static DBController controller;
    /**
     * Page count returned by getCount; set from productList.size() so it always matches the list
     * loaded in the same onCreate.
     */
    static int NUM_ITEMS;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    ViewPager viewPager;
    private static int width;
    File cacheFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = Integer.parseInt(sharedPref.getString("prefTheme", "0"));
        int bodyFont = Integer.parseInt(sharedPref.getString("prefFont", "1"));
        int bodyFontStyle = Integer.parseInt(sharedPref.getString("prefFontStyle", "0"));
        int fontSize = Integer.parseInt(sharedPref.getString("prefFontSize", "1"));
        PreferenceTool.onActivityCreateSetTheme(this, theme, bodyFont, fontSize, bodyFontStyle);

        setContentView(R.layout.fragment_page);
        // Falls back to page 1 when no position extra is passed.
        int position = getIntent().getIntExtra("position", 1);
        controller = new DBController(this);
        productList = controller.getAllBooks();
        NUM_ITEMS = productList.size();
        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(imageFragmentPagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by OnPageChangeListener; scroll progress needs no handling here, and the same holds
     * for the scroll state callback below.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        RecyclerViewStorage recyclerViewStorage = new RecyclerViewStorage();
        recyclerViewStorage.setScrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Page showing the details of one book.
     */
    @SuppressWarnings("WeakerAccess")
    public static class SwipeFragment extends Fragment implements View.OnClickListener {

        Utils utils;
        HashMap<String, String> productView;
        private ImageView books_image;
        private Button button_description;

        private FloatingActionButton fab_add, fab_share_only;
        private FloatingActionButton fab_cart, fab_cart_rupee, fab_cart_dollar, fab_share, fab_read;
        /**
         * Opening either fan closes the other through the cross-calls in animateCartFAB and
         * animateAddFAB.
         */
        private boolean isAddFabOpen = false;
        private boolean isCartFabOpen = false;
        Animation fab_open, fab_close, rotate_forward, rotate_backward;
        Dialog dialog;
        private View booksp_description_accordian_panel;
        Activity mContext;
        /**
         * title, item and isScreenShot are passed unchanged to Share by both share buttons.
         */
        String title = "img", item = "books";
        boolean isScreenShot = true;
        String product_id, product_title, product_cover;
        boolean buyOption = false;
        private String currency_select;

        @SuppressLint("LongLogTag")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rView = inflater.inflate(R.layout.books_product, container, false);
            mContext = this.getActivity();
            // The position comes from newInstance's arguments and indexes productList, so the list
            // must still hold at least as many rows as the adapter counted.
            int position = getArguments().getInt("position");
            productView = productList.get(position);
            product_id = productView.get("books_id");
            product_title = productView.get("books_title");
            product_cover = productView.get("books_cover");
            // The preview row only decides below which share button is shown.
            HashMap<String, String> bookPreview = controller.getSpecifyProduct("books_preview", "books_id", Integer.parseInt(product_id));

            // Each page installs its own toolbar as the activity's action bar, so the page whose
            // view was created most recently owns it, which may be a neighbour the pager builds in
            // advance.
            Toolbar toolbar = rView.findViewById(R.id.toolbar);
            ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
            ((AppCompatActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            AppBarLayout appBarLayout = rView.findViewById(R.id.appBar_layout);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.
                    getLayoutParams();
            // The shared height is cast, so any fractional part is dropped.
            params.height = (int) Utils.appBarLayoutHeight;
            CollapsingToolbarLayout collapsingToolbarLayout = rView.findViewById(R.id.collapsing_toolbar);
            collapsingToolbarLayout.setTitle(productView.get("books_title"));


            TextView isbn_val = rView.findViewById(R.id.bookp_isbn);
            isbn_val.setText(productView.get("books_isbn"));

            TextView pubdate_val = rView.findViewById(R.id.bookp_pubdate);
            pubdate_val.setText(productView.get("books_pubdate"));

            TextView lang_val = rView.findViewById(R.id.bookp_language);
            lang_val.setText(productView.get("books_language"));

            TextView author_val = rView.findViewById(R.id.bookp_author);
            author_val.setText(productView.get("books_author"));

            TextView pages_val = rView.findViewById(R.id.bookp_pages);
            pages_val.setText(productView.get("books_pages"));

            TextView size_val = rView.findViewById(R.id.bookp_size);
            size_val.setText(productView.get("books_size"));

            books_image = rView.findViewById(R.id.bookp_image);
            books_image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // With images disabled a placeholder background is shown; otherwise the cover loads
            // asynchronously from the device image path and the thumbnail value.
            if (!TabTool.getEnableImage()) {
                books_image.setBackgroundResource(R.drawable.imagedisabled);
            } else {
                new LoadImageTask(mContext, books_image)
                        .execute(productView.get("books_device_img"), productView.get("books_thumbnail"));
            }
            books_image.setOnClickListener(this);
            TextView synopsis_val = rView.findViewById(R.id.bookp_synopsis);
            synopsis_val.setText(productView.get("books_synopsis"));

            TextView description_val = rView.findViewById(R.id.bookp_description);
            description_val.setText(productView.get("books_description"));

            TextView themes_val = rView.findViewById(R.id.bookp_themes);
            themes_val.setText(productView.get("books_themes"));

            TextView series_val = rView.findViewById(R.id.bookp_series);
            series_val.setText(productView.get("books_series"));

            button_description = rView.findViewById(R.id.button_description);
            booksp_description_accordian_panel = rView.findViewById(R.id.booksp_description_accordian_panel);
            button_description.setOnClickListener(this);

            fab_cart = rView.findViewById(R.id.fab_cart);
            fab_cart_rupee = rView.findViewById(R.id.fab_cart_rupee);
            fab_cart_dollar = rView.findViewById(R.id.fab_cart_dollar);

            fab_add = rView.findViewById(R.id.fab_add);
            fab_share = rView.findViewById(R.id.fab_share);
            fab_share_only = rView.findViewById(R.id.fab_share_only);

            fab_read = rView.findViewById(R.id.fab_read);
            fab_open = AnimationUtils.loadAnimation(mContext, R.anim.fab_open);
            fab_close = AnimationUtils.loadAnimation(mContext, R.anim.fab_close);

            rotate_forward = AnimationUtils.loadAnimation(mContext, R.anim.rotate_forward);
            rotate_backward = AnimationUtils.loadAnimation(mContext, R.anim.rotate_backward);

            fab_cart.setOnClickListener(this);
            fab_cart_rupee.setOnClickListener(this);
            fab_cart_dollar.setOnClickListener(this);
            fab_add.setOnClickListener(this);
            fab_share.setOnClickListener(this);
            fab_share_only.setOnClickListener(this);
            fab_read.setOnClickListener(this);

            // The add fan (share and read) is hidden, and the standalone share button shown, when
            // there is no preview row or its preview_sync is zero or less. For example, "0" hides
            // reading and "1" keeps the fan. A null or non-numeric preview_sync makes parseInt
            // throw.
            if (bookPreview == null) {
                fab_add.setVisibility(View.GONE);
                fab_share_only.setVisibility(View.VISIBLE);
            } else {
                int preview_sync = Integer.parseInt(bookPreview.get("preview_sync"));
                if (preview_sync <= 0) {
                    fab_add.setVisibility(View.GONE);
                    fab_share_only.setVisibility(View.VISIBLE);
                }
            }
            return rView;
        }

        /**
         * Storing the position in the arguments bundle rather than a field lets the fragment
         * rebuild its page after the framework recreates it.
         */
        static SwipeFragment newInstance(int position) {
            SwipeFragment sFragment = new SwipeFragment();
            Bundle b = new Bundle();
            b.putInt("position", position);
            sFragment.setArguments(b);
            return sFragment;
        }

        @Override
        public void onClick(View view) {
            // Built on every click, though only the two currency buttons use it.
            BuyLink link = new BuyLink(getActivity(), productView);
            Intent intent;
            switch (view.getId()) {
                case R.id.fab_cart_dollar:
                    link.purchaseLinkBook("USD");
                    break;

                case R.id.fab_cart_rupee:
                    link.purchaseLinkBook("INR");
                    break;
                case R.id.fab_read:
                    // The id is passed as a string because BooksPreviewPage reads it with
                    // getStringExtra and parses it itself.
                    intent = new Intent(mContext, BooksPreviewPage.class);
                    intent.putExtra("product_id", product_id);
                    intent.putExtra("product_title", product_title);
                    startActivity(intent);
                    break;
                case R.id.fab_add:
                    animateAddFAB();
                    break;
                case R.id.fab_cart:
                    animateCartFAB();
                    break;
                case R.id.fab_share:
                    // Both share buttons run the same call; only one of them is visible, depending
                    // on the preview check in onCreateView.
                    new Share(mContext, Integer.parseInt(product_id), item, title, books_image, isScreenShot);
                    break;

                case R.id.fab_share_only:
                    new Share(mContext, Integer.parseInt(product_id), item, title, books_image, isScreenShot);
                    break;

                case R.id.bookp_image:
                    intent = new Intent(mContext, ProductCoverPage.class);
                    intent.putExtra("product_title", product_title);
                    intent.putExtra("product_cover", product_cover);
                    startActivity(intent);
                    break;

                case R.id.button_description:
                    // Accordian Panel Logic
                    if (booksp_description_accordian_panel.getVisibility() == View.VISIBLE) {
                        booksp_description_accordian_panel.setVisibility(View.GONE);
                        button_description.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_up_float, 0, 0, 0);
                    } else {
                        booksp_description_accordian_panel.setVisibility(View.VISIBLE);
                        button_description.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_down_float, 0, 0, 0);
                    }
                    break;
            }

        }

        /**
         * Toggles the purchase fan. Opening it also closes the add fan if that is open, which
         * keeps only one fan open. Closing it leaves the add fan alone.
         */
        private void animateCartFAB() {

            if (isCartFabOpen) {
                fab_cart.setImageResource(R.drawable.cart);

                fab_cart_rupee.startAnimation(fab_close);
                fab_cart_dollar.startAnimation(fab_close);

                fab_cart_rupee.setClickable(false);
                fab_cart_dollar.setClickable(false);
                isCartFabOpen = false;

            } else {
                fab_cart.setImageResource(R.drawable.ic_action_remove);

                fab_cart_rupee.startAnimation(fab_open);
                fab_cart_dollar.startAnimation(fab_open);

                fab_cart_rupee.setClickable(true);
                fab_cart_dollar.setClickable(true);
                isCartFabOpen = true;
                // This cannot loop: with isAddFabOpen true, animateAddFAB takes its close branch,
                // which never calls back here.
                if (isAddFabOpen)
                    animateAddFAB();
            }

        }


        /**
         * Mirrors animateCartFAB for the share and read buttons. Opening it closes an open
         * purchase fan, and that call ends in the cart close branch without coming back here.
         */
        private void animateAddFAB() {

            if (isAddFabOpen) {
                fab_add.setImageResource(R.drawable.add);

                fab_share.startAnimation(fab_close);

                fab_read.startAnimation(fab_close);

                fab_share.setClickable(false);

                fab_read.setClickable(false);
                isAddFabOpen = false;

            } else {
                fab_add.setImageResource(R.drawable.remove);

                fab_share.startAnimation(fab_open);

                fab_read.startAnimation(fab_open);

                fab_share.setClickable(true);

                fab_read.setClickable(true);
                isAddFabOpen = true;
                if (isCartFabOpen) {
                    animateCartFAB();
                }
            }

        }

    }

    /**
     * The page count comes from NUM_ITEMS. FragmentPagerAdapter calls getItem only when no
     * fragment exists yet for a position, so each page is built from its index through
     * newInstance.
     */
    public static class ImageFragmentPagerAdapter extends FragmentPagerAdapter {
        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            return SwipeFragment.newInstance(position);
        }

    }

}
