/*
 * Shows a swipeable detail page for video products. onCreate loads every video record from the
 * database into the static productList, sets NUM_ITEMS from its size, and opens the pager at the
 * position passed in the intent. Each page is a SwipeFragment that reads its own record from
 * productList by its "position" argument. It fills in text views, a cover image, collapsible
 * panels, two floating-button menus for buying and sharing, and a promo link. The static list,
 * count, controller and MediaPlayer are shared between the activity and its fragments, so onCreate
 * must fill them before the adapter builds any page.
 */
package view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import download.LoadImageTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import sqlite.DBController;

import quaneria.com.productstand.R;

import util.BuyLink;
import util.PreferenceTool;
import util.RecyclerViewStorage;
import util.Share;
import util.TabTool;
import util.Utils;

public class VideosProductPage extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    /**
     * Page count for the adapter, taken from productList in onCreate; with no video rows it is 0
     * and the pager shows no pages.
     */
    static int NUM_ITEMS;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    ViewPager viewPager;
    /**
     * Static so that the static nested fragment and adapter can read it; onCreate replaces it with
     * a fresh query result each time the activity is created.
     */
    public static ArrayList<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    public HashMap<String, String> product;
    /**
     * Taken from the "product_id" intent extra, which defaults to 1 when the extra is absent.
     */
    public static int product_id;

    /**
     * A single player shared by the activity and every page's progress updater; it is created in
     * onCreate, stopped on back press and released in onDestroy.
     */
    private static MediaPlayer mediaPlayer;
    public static DBController controller;

    File cacheFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preferences are stored as strings and parsed here, so any stored value that is not
        // an integer makes parseInt throw and the activity fails to start.
        int theme = Integer.parseInt(prefs.getString("prefTheme", "0"));
        int font = Integer.parseInt(prefs.getString("prefFont", "1"));
        int font_size = Integer.parseInt(prefs.getString("prefFontSize", "1"));
        int font_style = Integer.parseInt(prefs.getString("prefFontStyle", "0"));
        int position;
        // Runs before setContentView so that whatever it applies to the activity is already in
        // place when the layout is inflated.
        PreferenceTool.onActivityCreateSetTheme(this, theme, font, font_size, font_style);
        setContentView(R.layout.fragment_page);

        product_id = getIntent().getIntExtra("product_id", 1);
        // Chooses the page shown first; it defaults to 1, not 0, when the caller passes no
        // position.
        position = getIntent().getIntExtra("position", 1);
        controller = new DBController(this);
        // The list and NUM_ITEMS must be loaded before setAdapter, because the adapter reads
        // NUM_ITEMS at once and every page indexes productList by its position.
        productList = controller.getAllVideos();
        NUM_ITEMS = productList.size();

        mediaPlayer = new MediaPlayer();

        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(imageFragmentPagerAdapter);
        viewPager.setCurrentItem(position);
        // The listener is added after setCurrentItem, so the initial jump to the requested
        // position is not reported through onPageSelected; only later swipes are.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * One pager page bound to a single video record, looked up by the "position" argument that
     * newInstance stores.
     */
    public static class SwipeFragment extends Fragment implements View.OnClickListener {

        private FloatingActionButton fab_cart, fab_add, fab_share, fab_share_only, fab_read, fab_cart_rupee, fab_cart_dollar;
        /**
         * Track which floating-button menu is expanded; the animate methods close the other menu
         * when one opens, so at most one is open at a time.
         */
        private boolean isAddFabOpen = false, isCartFabOpen = false;
        Animation fab_open, fab_close, rotate_forward, rotate_backward;
        private ImageView video_play_pause, video_stop, video_repeat_undo, videop_image;
        private SeekBar seekBarProgress;
        private View videop_tracks_accordian_panel, videop_description_accordian_panel;
        /**
         * product_id holds the record's "videos_id" as a string; it is parsed to int for sharing
         * and for the progress check, so it must be numeric.
         */
        String product_id, video_id, product_cover, product_title;
        HashMap<String, String> productView;
        String title = "img", item = "videos";
        boolean isScreenShot = true;
        boolean buyOption = false;

        /**
         * Static, so every page compares against the same value; the updater runs only for the
         * page whose id matches it, starting from "0".
         */
        private static String playingProductId = "0";

        // Member Variables
        Dialog dialog;
        /**
         * Divisor for the seek bar percentage; finalTime minus timeElapsed gives the remaining
         * time shown in the duration view.
         */
        private int mediaFileLengthInMilliseconds;
        private double timeElapsed = 0, finalTime = 0;
        private double timeRemaining = 0;
        /**
         * A Handler built with no arguments binds to the looper of the thread that creates the
         * fragment, so the delayed runnable runs back on that thread.
         */
        private final Handler handler = new Handler();
        private TextView duration;
        Activity mContext;
        Utils utils;

        private Button videop_button_description, videop_button_tracks;
        private String currency_select;

        // While this product is the one playing, updates the seek bar and remaining time once a second
        @SuppressLint("NewApi")
        Runnable primarySeekBarProgressUpdater = new Runnable() {
            @Override
            public void run() {
                // When the ids do not match, the method returns without reposting, which ends the
                // once-a-second loop. Example: a position of 30000 ms and a length of 120000 ms
                // give progress 25. A finalTime of 125000 ms leaves 95000 ms, which shows as "1
                // min, 35 sec": 1 whole minute, then 95 − 60 seconds.
                if (Integer.parseInt(product_id) == Integer.parseInt(playingProductId)) {
                    timeElapsed = mediaPlayer.getCurrentPosition();
                    seekBarProgress.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds * 100.0F));
                    timeRemaining = finalTime - timeElapsed;
                    duration.setText(String.format("%d min, %d sec",
                            TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                            TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
                    // Reschedules itself every second for as long as this page stays the playing
                    // one.
                    handler.postDelayed(this, 1000);
                }
            }
        };

        @Override
        public void onResume () {
            super.onResume();
        }


        @SuppressLint("LongLogTag")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {

            // attachToRoot is false because the ViewPager attaches the returned view itself.
            View view = inflater.inflate(R.layout.videos_product, container, false);

            mContext = getActivity();

            // The position comes from the arguments set in newInstance and must be below
            // productList.size(), or get throws.
            int position = getArguments().getInt("position");
            productView = productList.get(position);
            product_id = productView.get("videos_id");
            product_title = productView.get("videos_title");
            product_cover = productView.get("videos_cover");

            // Each page installs its own toolbar as the activity's action bar, and each call
            // replaces the previous one. The up button therefore belongs to whichever page's view
            // was created last, and its press is handled by the activity's onOptionsItemSelected.
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
            ((AppCompatActivity)mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            AppBarLayout appBarLayout = view.findViewById(R.id.appBar_layout);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            // Sets the app bar height in place on the existing layout params, before the view is
            // laid out, so no extra setLayoutParams call is needed.
            params.height = (int) Utils.appBarLayoutHeight;

            CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);
            collapsingToolbarLayout.setTitle(productView.get("videos_title"));

            TextView pubdate = view.findViewById(R.id.videop_pubdate);
            pubdate.setText(productView.get("videos_pubdate"));

            TextView language = view.findViewById(R.id.videop_language);
            language.setText(productView.get("videos_language"));

            TextView artist = view.findViewById(R.id.videop_artist);
            artist.setText(productView.get("videos_artist"));

            TextView type = view.findViewById(R.id.videop_type);
            type.setText(productView.get("videos_type"));

            TextView format = view.findViewById(R.id.videop_format);
            format.setText(productView.get("videos_format"));

            TextView durationView = view.findViewById(R.id.videop_duration);
            durationView.setText(productView.get("videos_duration"));

            videop_image = view.findViewById(R.id.videop_image);
            videop_image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // When images are disabled a fixed placeholder is shown; otherwise LoadImageTask loads
            // the image asynchronously from the device image and thumbnail values of the record.
            if(!TabTool.getEnableImage())
                videop_image.setBackgroundResource(R.drawable.imagedisabled);
            else
                new LoadImageTask(mContext, videop_image).execute(productView.get("videos_device_img"), productView.get("videos_thumbnail"));
            // Tapping the cover opens ProductCoverPage with this record's title and cover.
            videop_image.setOnClickListener(this);

            TextView credits = view.findViewById(R.id.videop_credits);
            credits.setText(productView.get("videos_credits"));

            TextView tracks = view.findViewById(R.id.videop_tracks);
            tracks.setText(productView.get("videos_tracks"));

            TextView description = view.findViewById(R.id.videop_description);
            description.setText(productView.get("videos_description"));

            TextView themes = view.findViewById(R.id.videop_themes);
            themes.setText(productView.get("videos_themes"));

            TextView series = view.findViewById(R.id.videop_series);
            series.setText(productView.get("videos_series"));

            TextView credits_text = view.findViewById(R.id.videop_credits_text);
            Button credits_button = view.findViewById(R.id.videop_button_credits);
            View    credits_accordian_panel            = view.findViewById(R.id.videop_credits_accordian_panel);

            credits_button.setOnClickListener(this);

            videop_button_description = view.findViewById(R.id.videop_button_description);
            videop_description_accordian_panel = view.findViewById(R.id.videop_description_accordian_panel);
            videop_button_description.setOnClickListener(this);

            videop_button_tracks = view.findViewById(R.id.videop_button_tracks);
            videop_tracks_accordian_panel            = view.findViewById(R.id.videop_tracks_accordian_panel);
            videop_button_tracks.setOnClickListener(this);

            // On small screens the credits are collapsed behind a button
            int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            // The mask keeps only the size bits. Small screens, whose size constant is 1 and so
            // below NORMAL (2), show credits behind a toggle button; normal and larger screens
            // show them expanded with no button.
            if (screenSize < Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                credits_text.setVisibility(View.GONE);
                credits_button.setVisibility(View.VISIBLE);
                credits_accordian_panel.setVisibility(View.GONE);
            }
            else {
                credits_text.setVisibility(View.VISIBLE);
                credits_button.setVisibility(View.GONE);
                credits_accordian_panel.setVisibility(View.VISIBLE);
            }

            // This check runs after the screen-size choice and overrides it, hiding every credits
            // view when the text is empty. These keys must all be present in the record, since
            // equals is called on the value.
            if(productView.get("videos_credits").equals("")) {
                credits_text.setVisibility(View.GONE);
                credits_button.setVisibility(View.GONE);
                credits_accordian_panel.setVisibility(View.GONE);
            }

            // With no description or no track list, the matching toggle button is hidden, so its
            // panel cannot be opened.
            if(productView.get("videos_description").equals("")) {
                videop_button_description.setVisibility(View.GONE);
            }

            if(productView.get("videos_tracks").equals("")) {
                videop_button_tracks.setVisibility(View.GONE);
            }

            fab_cart = view.findViewById(R.id.fab_cart);
            fab_cart_rupee = view.findViewById(R.id.fab_cart_rupee);
            fab_cart_dollar = view.findViewById(R.id.fab_cart_dollar);
            fab_add = view.findViewById(R.id.fab_add);
            fab_share = view.findViewById(R.id.fab_share);
            fab_share_only = view.findViewById(R.id.fab_share_only);
            fab_read = view.findViewById(R.id.fab_read);

            // The four animations are loaded once per view and reused by both menu toggles.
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

            TextView yt_sample_play_TextView = view.findViewById(R.id.videop_sample_play_text);
            ImageView yt_ImageView = view.findViewById(R.id.youtube_imageview);
            yt_ImageView.setOnClickListener(this);

            // Without a sample id the promo button is hidden, so video_id is only read on a click
            // once it has been set here.
            if(productView.get("videos_sample").equals("")){
                yt_ImageView.setVisibility(View.GONE);
                yt_sample_play_TextView.setText("NO PROMO FOR THIS PRODUCT");
            } else {
                yt_ImageView.setVisibility(View.VISIBLE);
                video_id = productView.get("videos_sample");
            }

            return view;
        }

        /**
         * The position goes into the arguments Bundle rather than a field, because the fragment
         * manager keeps the arguments when it recreates the fragment.
         */
        static SwipeFragment newInstance(int num) {
            SwipeFragment f = new SwipeFragment();

            Bundle args = new Bundle();
            args.putInt("position", num);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onClick(View view) {
            // A BuyLink is built on every click, whichever button was pressed; only the two
            // currency buttons use it, passing "INR" or "USD".
            BuyLink buyLink = new BuyLink(getActivity(), productView);
            switch (view.getId()) {
                case R.id.fab_cart:
                    animateCartFAB();
                    break;
                case R.id.fab_cart_rupee:
                    buyLink.purchaseLinkVideo("INR");
                    break;
                case R.id.fab_cart_dollar:
                    buyLink.purchaseLinkVideo("USD");
                    break;
                case R.id.fab_add:
                    animateAddFAB();
                    break;
                case R.id.fab_share:
                    // Both share buttons make the same Share call with this product's id, the
                    // fixed item and title strings and the cover image view.
                    new Share(mContext, Integer.parseInt(product_id), item, title, videop_image, isScreenShot);
                    break;
                case R.id.fab_share_only:
                    new Share(mContext, Integer.parseInt(product_id), item, title, videop_image, isScreenShot);
                    break;
                case R.id.videop_button_description:
                    // Toggles the panel. The arrow points up when the panel is collapsed and down
                    // when it is expanded, and the description and tracks panels follow the same
                    // pattern.
                    if (videop_description_accordian_panel.getVisibility() == View.VISIBLE) {
                        videop_description_accordian_panel.setVisibility(View.GONE);
                        videop_button_description.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_up_float, 0, 0, 0);
                    } else {
                        videop_description_accordian_panel.setVisibility(View.VISIBLE);
                        videop_button_description.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_down_float, 0, 0, 0);
                    }
                    break;
                case R.id.videop_button_tracks:
                    if (videop_tracks_accordian_panel.getVisibility() == View.VISIBLE) {
                        videop_tracks_accordian_panel.setVisibility(View.GONE);
                        videop_button_tracks.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_up_float, 0, 0, 0);
                    } else {
                        videop_tracks_accordian_panel.setVisibility(View.VISIBLE);
                        videop_button_tracks.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_down_float, 0, 0, 0);
                    }
                    break;
                case R.id.videop_image:
                    Intent openImage = new Intent(mContext, ProductCoverPage.class);
                    openImage.putExtra("product_title", product_title);
                    openImage.putExtra("product_cover", product_cover);
                    startActivity(openImage);
                    break;
                case R.id.youtube_imageview:
                    // Try the YouTube app first, then fall back to the browser
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + video_id));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + video_id));
                    try {
                        startActivity(appIntent);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(webIntent);
                    } catch (Exception e) {
                        System.out.println("You tube :" + e.toString());
                        Toast.makeText(getActivity(), "The device nor support YouTube Promo.", Toast.LENGTH_LONG).show();
                    }
                    break;
            }

        }

        /**
         * Toggles the currency menu. Closing animates the two currency buttons out and makes them
         * non-clickable so hidden buttons ignore taps. Opening animates them in and also collapses
         * the add menu if it was open.
         */
        private void animateCartFAB(){
            if(isCartFabOpen){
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
                if(isAddFabOpen){
                    fab_add.setImageResource(R.drawable.add);
                    fab_share.startAnimation(fab_close);
                    fab_read.startAnimation(fab_close);
                    fab_share.setClickable(false);
                    fab_read.setClickable(false);
                    isAddFabOpen = false;
                }
            }
        }

        /**
         * Mirror of animateCartFAB for the share and read buttons; opening this menu collapses the
         * cart menu.
         */
        private void animateAddFAB(){
            if(isAddFabOpen){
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
                if(isCartFabOpen){
                    fab_cart.setImageResource(R.drawable.cart);
                    fab_cart_rupee.startAnimation(fab_close);
                    fab_cart_dollar.startAnimation(fab_close);
                    fab_cart_rupee.setClickable(false);
                    fab_cart_dollar.setClickable(false);
                    isCartFabOpen = false;
                }
            }
        }
    }

    /**
     * Builds one SwipeFragment per index. FragmentPagerAdapter keeps created fragments in the
     * fragment manager and calls getItem only for a position with no existing fragment.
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

    /**
     * The up arrow on a page's toolbar closes the whole activity; any other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A new RecyclerViewStorage is created on each page change and given the newly selected
        // index.
        RecyclerViewStorage recyclerViewStorage = new RecyclerViewStorage();
        recyclerViewStorage.setScrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player cannot be used after release; since the field is static, a new player is
        // created the next time onCreate runs.
        mediaPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before the default back handling finishes the activity; onDestroy
        // then releases the player.
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        super.onBackPressed();
    }
}
