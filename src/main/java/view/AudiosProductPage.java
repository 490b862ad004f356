/*
 * Shows a swipeable set of audio product pages read from the local database and plays each
 * product's sample through one MediaPlayer that all pages share. onCreate fills the static
 * productList and NUM_ITEMS that the pager adapter and every SwipeFragment read. It then makes a
 * fresh player and clears the static playingProductId, which records which product's page owns
 * playback. A page loads its sample on its first play press and becomes the owner; later presses
 * toggle play and pause, repeat and stop on that player, while a Handler-posted task refreshes the
 * page's seek bar and remaining time each second. The activity releases the player in onDestroy
 * and stops it on Back.
 */
package view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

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

/**
 * The Class AudiosProductPage.
 */
public class AudiosProductPage extends AppCompatActivity implements android.support.v4.view.ViewPager.OnPageChangeListener {
    
    /**
     * The controller.
     */
    public static DBController controller;
    
    /**
     * The num items.
     */
    static int NUM_ITEMS = 0;
    
    /**
     * The product list.
     */
    public static ArrayList<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    
    /**
     * The media player.
     */
    private static MediaPlayer mediaPlayer = null;
    
    /**
     * The product_id.
     */
    public static int product_id;
    
    /**
     * The image fragment pager adapter.
     */
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    
    /**
     * The view pager.
     */
    ViewPager viewPager;
    
    /**
     * The cache file.
     */
    File cacheFile = null;

    /**
     * The product.
     */
    public HashMap<String, String> product;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display settings are stored as strings and parsed to ints here, so each stored value
        // must be numeric; the second argument of each getString is the value used when the key is
        // absent.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = Integer.parseInt(preferences.getString("prefTheme", "0"));
        int fontType = Integer.parseInt(preferences.getString("prefFont", "1"));
        int fontStyle = Integer.parseInt(preferences.getString("prefFontStyle", "0"));
        int fontSize = Integer.parseInt(preferences.getString("prefFontSize", "1"));
        // This call comes before setContentView so that any theme it applies can reach the layout
        // inflated next.
        PreferenceTool.onActivityCreateSetTheme(this, theme, fontType, fontSize, fontStyle);
        setContentView(R.layout.fragment_page);
        // Both extras fall back to 1 when the launching intent omits them; position chooses the
        // first page shown.
        product_id = getIntent().getIntExtra("product_id", 1);
        int position = getIntent().getIntExtra("position", 1);
        controller = new DBController(this);
        // The list is static so that the static nested adapter and fragments can read it, and it
        // is replaced each time this activity is created.
        productList = controller.getAllAudios();
        // The adapter's getCount returns this value, so it has to be set before the adapter is
        // attached below.
        NUM_ITEMS = productList.size();
        // Each new activity replaces the shared static player that all its pages use. Nothing is
        // loaded in the new player yet.
        mediaPlayer = new MediaPlayer();
        // No page owns the new player, so every page is built in its "press play" state and the
        // first press on any page loads a sample.
        SwipeFragment.playingProductId = "0";
        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(imageFragmentPagerAdapter);
        // This follows setAdapter so that the index refers to the list loaded just above.
        viewPager.setCurrentItem(position);
        // Registering the activity as listener lets onPageSelected see every page change.
        viewPager.addOnPageChangeListener(this);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this page the same way as finishing it; onDestroy releases the player.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The Class ImageFragmentPagerAdapter.
     */
    public static class ImageFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Instantiates a new image fragment pager adapter.
         *
         * @param fm the fm
         */
        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /* (non-Javadoc)
         * @see android.support.v4.view.PagerAdapter#getCount()
         */
        @Override
        public int getCount() {
            // The page count is the number of audio rows loaded in onCreate; an empty table gives
            // an empty pager.
            return NUM_ITEMS;
        }

        /* (non-Javadoc)
         * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
         */
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet,
            // and the new page reads its product from the static list when its view is created.
            return SwipeFragment.newInstance(position);
        }
    }

    /**
     * The Class SwipeFragment.
     */
    public static class SwipeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

        /**
         * The audio_repeat_undo.
         */
        private ImageView audio_play_pause, audio_repeat_undo, audio_stop;

        /**
         * The id of the product whose sample is playing.
         */
        private static String playingProductId = "0";

        /**
         * The seek bar progress.
         */
        private SeekBar seekBarProgress;

        /**
         * The audiop_image.
         */
        private ImageView audiop_image;

        /**
         * The duration.
         */
        private TextView duration;

        /**
         * The audiop_button_description.
         */
        private Button audiop_button_description, audiop_button_tracks;

        /**
         * The audiop_tracks_accordian_panel.
         */
        private View audiop_description_accordian_panel, audiop_tracks_accordian_panel;

        /**
         * The fab_cart.
         */
        private FloatingActionButton fab_cart, fab_cart_rupee, fab_cart_dollar, fab_add, fab_share, fab_share_only, fab_read;

        /**
         * The is add fab open.
         */
        private boolean isAddFabOpen = false;

        /**
         * The is cart fab open.
         */
        private boolean isCartFabOpen = false;

        /**
         * The fab_open.
         */
        Animation fab_open, fab_close, rotate_forward, rotate_backward;

        /**
         * The product_id.
         */
        String product_id, product_title, product_cover;

        /**
         * The m context.
         */
        Activity mContext;

        /**
         * The product view.
         */
        HashMap<String, String> productView;
        
        /**
         * The currency_select.
         */
        private String currency_select;

        /**
         * The title.
         */
        String title = "img", item = "audios";
        
        /**
         * The is screen shot.
         */
        boolean isScreenShot = true, buyOption = false;

        /**
         * The time elapsed.
         */
        private double timeElapsed = 0, finalTime = 0, timeRemaining = 0;
        
        /**
         * The media file length in milliseconds.
         */
        private int mediaFileLengthInMilliseconds;
        
        /**
         * The dialog.
         */
        Dialog dialog;

        /**
         * The utils.
         */
        Utils utils;

        /**
         * The handler.
         */
        private final Handler handler = new Handler();

        /** {@inheritDoc} */
        @Override
        public void onResume() {
            super.onResume();
            // The refresh stopped in onPause carries on for the page that owns playback.
            handler.postDelayed(primarySeekBarProgressUpdater, 1000);
        }

        /** {@inheritDoc} */
        @Override
        public void onPause() {
            super.onPause();
            // Removing the pending updater ends the once-a-second chain while the page is not
            // resumed, so it stops touching this page's views; onResume posts it again.
            handler.removeCallbacks(primarySeekBarProgressUpdater);
        }

        /** {@inheritDoc}
         * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
         */
        @SuppressLint("LongLogTag")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.audios_product, container, false);
            mContext = getActivity();
            // The position argument set by newInstance indexes the static productList, so the list
            // must still hold that row whenever the view is rebuilt.
            int position = getArguments().getInt("position");
            productView = productList.get(position);
            // The id stays a string and is parsed with Integer.parseInt at each ownership check,
            // so it must hold a decimal integer.
            product_id = productView.get("audios_id");
            product_title = productView.get("audios_title");
            product_cover = productView.get("audios_cover");
            final Toolbar toolbar = v.findViewById(R.id.toolbar);
            ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
            ((AppCompatActivity)mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            AppBarLayout appBarLayout = v.findViewById(R.id.appBar_layout);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            // The app bar height comes from a shared value in Utils, truncated to whole pixels by
            // the cast.
            params.height = (int) Utils.appBarLayoutHeight;
            CollapsingToolbarLayout collapsingToolbar = v.findViewById(R.id.collapsing_toolbar);
            collapsingToolbar.setTitle(productView.get("audios_title"));
            ((TextView) v.findViewById(R.id.audiop_pubdate)).setText(productView.get("audios_pubdate"));
            ((TextView) v.findViewById(R.id.audiop_language)).setText(productView.get("audios_language"));
            ((TextView) v.findViewById(R.id.audiop_artist)).setText(productView.get("audios_artist"));
            ((TextView) v.findViewById(R.id.audiop_type)).setText(productView.get("audios_type"));
            ((TextView) v.findViewById(R.id.audiop_format)).setText(productView.get("audios_format"));
            ((TextView) v.findViewById(R.id.audiop_duration)).setText(productView.get("audios_duration"));
            audiop_image = v.findViewById(R.id.audiop_image);
            audiop_image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // With images turned off a fixed placeholder is set as background and no load task
            // starts; otherwise LoadImageTask gets the device image path and the thumbnail value.
            if (TabTool.getEnableImage() == false) {
                audiop_image.setBackgroundResource(R.drawable.imagedisabled);
            } else {
                new LoadImageTask(mContext, audiop_image).execute(productView.get("audios_device_img"), productView.get("audios_thumbnail"));
            }
            // A tap on the cover reaches the audiop_image case in onClick, which opens
            // ProductCoverPage.
            audiop_image.setOnClickListener(this);
            ((TextView) v.findViewById(R.id.audiop_credits)).setText(productView.get("audios_credits"));
            ((TextView) v.findViewById(R.id.audiop_tracks)).setText(productView.get("audios_tracks"));
            ((TextView) v.findViewById(R.id.audiop_description)).setText(productView.get("audios_description"));
            ((TextView) v.findViewById(R.id.audiop_themes)).setText(productView.get("audios_themes"));
            ((TextView) v.findViewById(R.id.audiop_series)).setText(productView.get("audios_series"));
            TextView credits_text = v.findViewById(R.id.audiop_credits_text);
            Button button_credits = v.findViewById(R.id.audiop_button_credits);
            View accordionPanel_credits = v.findViewById(R.id.audiop_credits_accordian_panel);
            button_credits.setOnClickListener(this);
            audiop_button_description = v.findViewById(R.id.audiop_button_description);
            audiop_description_accordian_panel = v.findViewById(R.id.audiop_description_accordian_panel);
            audiop_button_description.setOnClickListener(this);
            audiop_button_tracks = v.findViewById(R.id.audiop_button_tracks);
            audiop_tracks_accordian_panel = v.findViewById(R.id.audiop_tracks_accordian_panel);
            audiop_button_tracks.setOnClickListener(this);
            // Masking screenLayout leaves only the size class; below NORMAL the credits sit behind
            // a button with the panel collapsed, otherwise the credits text and panel show
            // directly and the button is hidden.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                credits_text.setVisibility(View.GONE);
                button_credits.setVisibility(View.VISIBLE);
                accordionPanel_credits.setVisibility(View.GONE);
            } else {
                credits_text.setVisibility(View.VISIBLE);
                button_credits.setVisibility(View.GONE);
                accordionPanel_credits.setVisibility(View.VISIBLE);
            }
            // An empty description or an empty track list hides the toggle button for that
            // section.
            if (productView.get("audios_description").equals("")) {
                audiop_button_description.setVisibility(View.GONE);
            }
            if (productView.get("audios_tracks").equals("")) {
                audiop_button_tracks.setVisibility(View.GONE);
            }
            // Without a sample the player controls are swapped for the no-sample view, though
            // initializeAudioPlay below still wires the hidden controls.
            if (productView.get("audios_sample").equals("")) {
                v.findViewById(R.id.audiop_sample_play_view).setVisibility(View.GONE);
                v.findViewById(R.id.audiop_no_sample_view).setVisibility(View.VISIBLE);
            }
            // This must follow the product_id assignment above, because initializeAudioPlay
            // compares that id with playingProductId.
            initializeAudioPlay(v, this);
            fab_cart = v.findViewById(R.id.fab_cart);
            fab_cart_rupee = v.findViewById(R.id.fab_cart_rupee);
            fab_cart_dollar = v.findViewById(R.id.fab_cart_dollar);
            fab_add = v.findViewById(R.id.fab_add);
            fab_share = v.findViewById(R.id.fab_share);
            fab_share_only = v.findViewById(R.id.fab_share_only);
            fab_read = v.findViewById(R.id.fab_read);
            // Both floating menus share these four animations: open and close for the sub-buttons,
            // and the two rotations.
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
            return v;
        }

        /**
         * Initialize media player.
         *
         * @param view the view
         * @param fragment the fragment
         */
        public void initializeAudioPlay(View view, SwipeFragment fragment) {
            audio_play_pause = view.findViewById(R.id.audio_play_pause);
            audio_repeat_undo = view.findViewById(R.id.audio_repeat_undo);
            audio_stop = view.findViewById(R.id.audio_stop);
            seekBarProgress = view.findViewById(R.id.audiop_seekBar);
            duration = view.findViewById(R.id.audiop_songDuration);
            // A page rebuilt while its product owns the shared player, for example after swiping
            // away and back, takes its play and repeat icons from the player's real state instead
            // of the layout defaults.
            if (Integer.parseInt(product_id) == Integer.parseInt(playingProductId)) {
                if (mediaPlayer.isPlaying()) {
                    audio_play_pause.setBackgroundResource(R.drawable.ic_media_pause);
                }
                if (mediaPlayer.isLooping()) {
                    audio_repeat_undo.setBackgroundResource(R.drawable.ic_menu_revert);
                }
            } else {
                // Any other page shows a prompt and an empty bar, because loading starts only on a
                // press.
                duration.setText("Press play once and wait...");
                seekBarProgress.setProgress(0);
            }
            audio_play_pause.setOnClickListener(this);
            audio_repeat_undo.setOnClickListener(this);
            audio_stop.setOnClickListener(this);
            // Progress runs from 0 to 99 and the updater sets it as a percentage; onTouch turns it
            // back into milliseconds.
            seekBarProgress.setMax(99);
            // Seeking is driven by touches, so the updater's own setProgress calls never move the
            // player.
            seekBarProgress.setOnTouchListener(this);
        }

        /**
         * Implement the Runnable Interface.
         */
        @SuppressLint("NewApi")
        Runnable primarySeekBarProgressUpdater = new Runnable() {

            // Runs on the main thread through handler; only while this page's product owns
            // playback does it read the player, update the bar and label, and post itself again,
            // so on any other page the chain ends after one run.
            @Override
            public void run() {
                if (Integer.parseInt(product_id) == Integer.parseInt(playingProductId)) {
                    timeElapsed = mediaPlayer.getCurrentPosition();
                    // Dividing as float keeps the fraction before scaling: at 30,000 ms of a
                    // 120,000 ms sample the bar shows 25.
                    seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
                    // finalTime is set in onPrepared, so the remaining time counts down from the
                    // sample's full length.
                    timeRemaining = finalTime - timeElapsed;
                    // Minutes are whole minutes and seconds are total seconds minus those minutes,
                    // so 125,000 ms left shows "2 min, 5 sec".
                    duration.setText(String.format("%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining), TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
                    // Repeat the update after one second
                    handler.postDelayed(this, 1000);
                }
            }
        };

        /**
         * New instance.
         *
         * @param position the position
         * @return the swipe fragment
         */
        static SwipeFragment newInstance(int position) {
            // The position travels in the arguments bundle, which the framework keeps when it
            // re-creates the fragment.
            SwipeFragment f = new SwipeFragment();
            Bundle b = new Bundle();
            b.putInt("position", position);
            f.setArguments(b);
            return f;
        }

        /* (non-Javadoc)
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            // A BuyLink for this page's product is built on every click, though only the two
            // currency buttons use it.
            BuyLink buyLink = new BuyLink(getActivity(), productView);
            switch (v.getId()) {
                case R.id.audio_play_pause:
                    try {
                        // A press on a page that does not own the player claims it for this
                        // product and starts loading; the break after prepareAsync skips the play
                        // and pause toggle below, which only the owning page reaches.
                        if (Integer.parseInt(product_id) != Integer.parseInt(playingProductId)) {
                            playingProductId = product_id;
                            if (mediaPlayer.isPlaying()) {
                                // Stops the sample of whichever page owned the player before this
                                // press.
                                mediaPlayer.stop();
                            }
                            // Registering this fragment replaces the previous owner's listeners,
                            // so buffering, completion, prepared and error callbacks now update
                            // this page's controls.
                            mediaPlayer.setOnBufferingUpdateListener(this);
                            mediaPlayer.setOnCompletionListener(this);
                            mediaPlayer.setOnPreparedListener(this);
                            mediaPlayer.setOnErrorListener(this);
                            audio_play_pause.setBackgroundResource(R.drawable.ic_media_repeat);
                            // reset returns the player to its idle state from whatever state the
                            // previous sample left it in, which setDataSource requires.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(productView.get("audios_sample"));
                            // The source is prepared in the background, so the page stays responsive
                            // until onPrepared starts it.
                            audio_play_pause.setEnabled(false);
                            mediaPlayer.prepareAsync();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Nothing was loaded: the press ends as a failed load does, and the next
                        // press loads the sample again.
                        onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                        break;
                    }
                    // Only the owning page gets here, with its sample already prepared: the button
                    // stays disabled while loading, and a failed load or a stop clears ownership.
                    mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds
                    if (!mediaPlayer.isPlaying()) {
                        audio_play_pause.setBackgroundResource(R.drawable.ic_media_pause);
                        onMediaPlay();
                    } else {
                        audio_play_pause.setBackgroundResource(R.drawable.ic_media_play);
                        onMediaPause();
                    }
                    // Starts the once-a-second refresh after either toggle.
                    handler.postDelayed(primarySeekBarProgressUpdater, 1000); // Updating seekbar
                    break;
                case R.id.audio_repeat_undo:
                    // Repeat and stop act only on the page that owns the player; on any other page
                    // these buttons do nothing.
                    if (Integer.parseInt(product_id) == Integer.parseInt(playingProductId)) {
                        if (!mediaPlayer.isLooping()) {
                            onMediaRepeat();
                        } else {
                            onMediaUndo();
                        }
                    }
                    break;
                case R.id.audio_stop:
                    if (Integer.parseInt(product_id) == Integer.parseInt(playingProductId)) {
                        // Clearing ownership sends the next play press through the reset-and-load
                        // path, since a stopped player has to be prepared again before it can
                        // start.
                        playingProductId = "0";
                        onMediaStop();
                    }
                    break;
                case R.id.audiop_button_description:
                    // Each accordion button flips its panel between shown and gone and swaps the
                    // arrow icon to match.
                    if (audiop_description_accordian_panel.getVisibility() == View.VISIBLE) {
                        audiop_description_accordian_panel.setVisibility(View.GONE);
                        audiop_button_description.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_up_float, 0, 0, 0);
                    } else {
                        audiop_description_accordian_panel.setVisibility(View.VISIBLE);
                        audiop_button_description.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_down_float, 0, 0, 0);
                    }
                    break;
                case R.id.audiop_button_tracks:
                    if (audiop_tracks_accordian_panel.getVisibility() == View.VISIBLE) {
                        audiop_tracks_accordian_panel.setVisibility(View.GONE);
                        audiop_button_tracks.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_up_float, 0, 0, 0);
                    } else {
                        audiop_tracks_accordian_panel.setVisibility(View.VISIBLE);
                        audiop_button_tracks.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.arrow_down_float, 0, 0, 0);
                    }
                    break;
                case R.id.audiop_image:
                    // The cover page receives the title and cover strings read from this page's
                    // product.
                    Intent intent = new Intent(mContext, ProductCoverPage.class);
                    intent.putExtra("product_title", product_title);
                    intent.putExtra("product_cover", product_cover);
                    startActivity(intent);
                    break;
                case R.id.fab_cart:
                    animateCartFAB();
                    break;
                case R.id.fab_cart_rupee:
                    // The two currency buttons differ only in the currency code passed to
                    // purchaseLinkAudio, INR here and USD below.
                    buyLink.purchaseLinkAudio("INR");
                    break;
                case R.id.fab_cart_dollar:
                    buyLink.purchaseLinkAudio("USD");
                    break;
                case R.id.fab_add:
                    animateAddFAB();
                    break;
                case R.id.fab_share:
                    // Both share buttons make the same Share call with this product's id, the
                    // "audios" item type, the cover image view, and the title and screenshot flag
                    // from the field initialisers.
                    new Share(mContext, Integer.parseInt(product_id), item, title, audiop_image, isScreenShot);
                    break;
                case R.id.fab_share_only:
                    new Share(mContext, Integer.parseInt(product_id), item, title, audiop_image, isScreenShot);
                    break;
                default:
                    break;
            }
        }

        /**
         * Animate cart fab.
         */
        private void animateCartFAB() {
            // The cart and add menus exclude each other: opening one also closes the other if it
            // is open, while closing either leaves the other alone; each sub-button is clickable
            // only while its menu is open.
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
                if (isAddFabOpen) {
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
         * Animate add fab.
         */
        private void animateAddFAB() {
            // Mirrors animateCartFAB with the roles swapped: the share and read buttons belong to
            // this menu, and opening it closes the cart menu.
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
                    fab_cart.setImageResource(R.drawable.cart);
                    fab_cart_rupee.startAnimation(fab_close);
                    fab_cart_dollar.startAnimation(fab_close);
                    fab_cart_rupee.setClickable(false);
                    fab_cart_dollar.setClickable(false);
                    isCartFabOpen = false;
                }
            }
        }

        /* (non-Javadoc)
         * @see android.media.MediaPlayer.OnBufferingUpdateListener#onBufferingUpdate(android.media.MediaPlayer, int)
         */
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // percent is the share of the stream loaded so far, shown as secondary progress behind
            // the play position.
            seekBarProgress.setSecondaryProgress(percent);
        }

        /* (non-Javadoc)
         * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The play icon is set only once the player has stopped; seeking to 0 and clearing the
            // bar make the next press start from the beginning.
            if (!mediaPlayer.isPlaying()) {
                audio_play_pause.setBackgroundResource(android.R.drawable.ic_media_play);
            }
            mediaPlayer.seekTo(0);
            seekBarProgress.setProgress(0);
        }

        /** The loaded sample plays as a press on a loaded sample would play it. */
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The duration is known only once the source is prepared, so the length used by the
            // bar and the seek math and the total used for remaining time are both set here.
            finalTime = mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
            audio_play_pause.setEnabled(true);
            // Playing at once means one press both loads and starts the sample.
            onMediaPlay();
            handler.postDelayed(primarySeekBarProgressUpdater, 1000);
        }

        /** A sample that fails to load or play is loaded again on the next press. */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true tells MediaPlayer the error is handled, so it does not also call
            // onCompletion for it.
            playingProductId = "0";
            audio_play_pause.setEnabled(true);
            audio_play_pause.setBackgroundResource(android.R.drawable.ic_media_play);
            return true;
        }

        /* (non-Javadoc)
         * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Seeking works only while playing; e.g. a 200,000 ms sample at progress 50 gives
            // 2,000 * 50 = 100,000 ms, and integer division drops the remainder first, so a 12,345
            // ms sample moves in steps of 123 ms.
            if ((view.getId() == R.id.audiop_seekBar) && mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) view;
                int playPositionInMilliseconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMilliseconds);
            }
            // Returning false lets the SeekBar handle the touch itself and move its thumb.
            return false;
        }

        /**
         * Play audio.
         */
        private void onMediaPlay() {
            // The player and the icon change together so the button shows the next action; callers
            // check ownership before calling this and the other player helpers.
            mediaPlayer.start();
            audio_play_pause.setBackgroundResource(android.R.drawable.ic_media_pause);
        }

        /**
         * Pause audio.
         */
        private void onMediaPause() {
            mediaPlayer.pause();
            audio_play_pause.setBackgroundResource(android.R.drawable.ic_media_play);
        }

        /**
         * Repeat audio.
         */
        private void onMediaRepeat() {
            // Looping is set on the shared player, so initializeAudioPlay can read it back when
            // this page is rebuilt.
            mediaPlayer.setLooping(true);
            audio_repeat_undo.setBackgroundResource(android.R.drawable.ic_menu_revert);
        }

        /**
         * Undo repeat.
         */
        private void onMediaUndo() {
            mediaPlayer.setLooping(false);
            audio_repeat_undo.setBackgroundResource(R.drawable.ic_media_repeat);
        }

        /**
         * Stop audio.
         */
        private void onMediaStop() {
            // stop throws IllegalStateException in states where stopping is not allowed, such as
            // idle; the exception is logged and the icons reset anyway.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audio_play_pause.setBackgroundResource(android.R.drawable.ic_media_play);
            audio_repeat_undo.setBackgroundResource(R.drawable.ic_media_repeat);
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) { }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        // The selected page's position is handed to a new RecyclerViewStorage through
        // setScrollToPosition.
        RecyclerViewStorage scrollPosition = new RecyclerViewStorage();
        scrollPosition.setScrollToPosition(position);
    }

    /** The shared player goes with the page that made it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the shared player's resources; the next onCreate makes a fresh one.
        mediaPlayer.release();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // A playing sample is stopped before Back finishes the activity.
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
        super.onBackPressed();
    }
}
