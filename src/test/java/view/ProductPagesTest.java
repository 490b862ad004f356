/*
 * Tests the product pages under Robolectric: each test opens a book, audio or video page through
 * ProductPages.open, or builds an activity from the intent a page starts, then taps or touches its
 * views. It covers the book's description panel and its mutually exclusive small button menus,
 * audio sample playback with the media player held in AudiosProductPage's static mediaPlayer
 * field, promo links that depend on installed viewers, touch dispatch to the small buttons, the
 * cover page, and the book preview with its reading dialog. Before each test the page data is
 * synced. After each test the stored scroll position and PreferenceTool's four static dialog
 * positions are set back, since both outlive a single test.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ProductPages.open;
import static support.ProductPages.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import quaneria.com.productstand.R;
import support.ProductPages;
import support.Store;
import util.PreferenceTool;
import util.RecyclerViewStorage;

/**
 * The product pages, opened the way a tap on a product list opens them: the book, audio and video
 * pages, the cover page and the book preview with its reading preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPagesTest {

    @Rule
    public Store store = new Store();

    @Before
    public void sync() throws Exception {
        // Every test opens pages on freshly synced data.
        ProductPages.sync();
    }

    @After
    public void reset() {
        new RecyclerViewStorage().resetScrollToPosition();
        // PreferenceTool keeps the dialog's last choices, which Change saves, in statics.
        ReflectionHelpers.setStaticField(PreferenceTool.class, "themePosition", 0);
        // The font, size and style positions are set back together with the theme position to 1, 3
        // and 0, the values the next test's dialog starts from.
        ReflectionHelpers.setStaticField(PreferenceTool.class, "fontPosition", 1);
        ReflectionHelpers.setStaticField(PreferenceTool.class, "fontSizePosition", 3);
        ReflectionHelpers.setStaticField(PreferenceTool.class, "fontStylePosition", 0);
    }

    @Test
    public void showsABookAndSwipesToTheNext() {
        BooksProductPage activity = open(BooksProductPage.class, 0, 1);
        View page = page(activity, 0);
        assertEquals("978-0-00-000001-0", ((TextView) page.findViewById(R.id.bookp_isbn)).getText().toString());
        assertEquals("Anita Rao", ((TextView) page.findViewById(R.id.bookp_author)).getText().toString());
        View panel = page.findViewById(R.id.booksp_description_accordian_panel);
        page.findViewById(R.id.button_description).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        page.findViewById(R.id.button_description).performClick();
        // The description button toggles its panel: one tap shows it and a second hides it.
        assertEquals(View.GONE, panel.getVisibility());

        // Book 1 has a synced preview: the add menu (share and read) is offered.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fab_add).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fab_share_only).getVisibility());
        // The cart and add menus exclude each other: opening one closes the other, which the
        // clickability checks trace step by step.
        page.findViewById(R.id.fab_cart).performClick();
        assertTrue(page.findViewById(R.id.fab_cart_dollar).isClickable());
        page.findViewById(R.id.fab_add).performClick();
        assertTrue(page.findViewById(R.id.fab_read).isClickable());
        assertFalse(page.findViewById(R.id.fab_cart_dollar).isClickable());
        page.findViewById(R.id.fab_cart).performClick();
        assertTrue(page.findViewById(R.id.fab_cart_rupee).isClickable());
        assertFalse(page.findViewById(R.id.fab_read).isClickable());
        assertFalse(page.findViewById(R.id.fab_share).isClickable());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Swiping to page 1 stores 1 as the scroll position.
        assertEquals(1, new RecyclerViewStorage().getScrollToPosition());
        View next = page(activity, 1);
        assertEquals("978-0-00-000002-0", ((TextView) next.findViewById(R.id.bookp_isbn)).getText().toString());
        // Book 2 has no preview: only the lone share button.
        assertEquals(View.GONE, next.findViewById(R.id.fab_add).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.fab_share_only).getVisibility());
    }

    @Test
    public void playsTheSampleAndShowsNoSampleWithoutOne() {
        // A 2 min 5 s sample.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(store.base() + "/samples/audio1.mp3"),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        // The page is opened after the media info is registered, because the player looks up that
        // info when it loads the sample.
        AudiosProductPage activity = open(AudiosProductPage.class, 0, 1);
        View page = page(activity, 0);
        assertEquals("Lakshmi Nair", ((TextView) page.findViewById(R.id.audiop_artist)).getText().toString());

        page.findViewById(R.id.audio_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player is held in a static field of the page class, so it is read by reflection.
        MediaPlayer player = ReflectionHelpers.getStaticField(AudiosProductPage.class, "mediaPlayer");
        assertEquals(State.STARTED, shadowOf(player).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The label shows the time left: a sample of 125000 ms, after 5000 ms of playing, leaves
        // 120000 ms, which reads "2 min, 0 sec".
        assertEquals("2 min, 0 sec", ((TextView) page.findViewById(R.id.audiop_songDuration)).getText().toString());
        page.findViewById(R.id.audio_play_pause).performClick();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        // The repeat button toggles looping on the same player on each tap.
        page.findViewById(R.id.audio_repeat_undo).performClick();
        assertTrue(player.isLooping());
        page.findViewById(R.id.audio_repeat_undo).performClick();
        assertFalse(player.isLooping());
        page.findViewById(R.id.audio_stop).performClick();
        assertEquals(State.STOPPED, shadowOf(player).getState());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View next = page(activity, 1);
        assertEquals("Quiet Strings", ((CollapsingToolbarLayout) next.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        // The second audio has no sample, so its play controls are hidden and the no-sample view
        // is shown.
        assertEquals(View.GONE, next.findViewById(R.id.audiop_sample_play_view).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.audiop_no_sample_view).getVisibility());
    }

    @Test
    public void theSampleLoadsInTheBackgroundAgainAfterAFailureAndAfterTurning() {
        DataSource sample = DataSource.toDataSource(store.base() + "/samples/audio1.mp3");
        // Registering an IOException for the sample makes loading it fail, which stands for being
        // offline.
        ShadowMediaPlayer.addException(sample, new IOException("offline"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudiosProductPage.class)
                .putExtra("product_id", 1).putExtra("position", 0);
        // The controller is kept so the activity can later be recreated and then taken through
        // pause, stop and destroy.
        ActivityController<AudiosProductPage> controller = Robolectric.buildActivity(AudiosProductPage.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View play = page(controller.get(), 0).findViewById(R.id.audio_play_pause);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer first = ReflectionHelpers.getStaticField(AudiosProductPage.class, "mediaPlayer");
        assertFalse(first.isPlaying());

        // Back online, the next press loads it again, and the page answers while it loads.
        ShadowMediaPlayer.resetStaticState();
        // The second MediaInfo argument is a 3000 ms preparation delay, so loading stays visibly
        // in progress for three seconds.
        ShadowMediaPlayer.addMediaInfo(sample, new ShadowMediaPlayer.MediaInfo(125000, 3000));
        play.performClick();
        // The same player object is reused after the failure and is now preparing, while the play
        // button is disabled so it cannot be pressed twice.
        assertEquals(State.PREPARING, shadowOf(first).getState());
        assertFalse(play.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the 3000 ms delay the sample starts and the button is enabled again.
        assertEquals(State.STARTED, shadowOf(first).getState());
        assertTrue(play.isEnabled());

        // Turning the screen rebuilds the page with a new player and releases the old one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity releases the first player, which reaches the END state.
        assertEquals(State.END, shadowOf(first).getState());
        page(controller.get(), 0).findViewById(R.id.audio_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The static field now holds a new player, started by the rebuilt page.
        MediaPlayer second = ReflectionHelpers.getStaticField(AudiosProductPage.class, "mediaPlayer");
        assertEquals(State.STARTED, shadowOf(second).getState());

        // A page that is gone stops refreshing its bar.
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // The fragment's handler and its seek-bar updater are read by reflection so their pending
        // callbacks can be checked.
        Handler handler = ReflectionHelpers.getField(shown, "handler");
        Runnable refresh = ReflectionHelpers.getField(shown, "primarySeekBarProgressUpdater");
        assertTrue(handler.hasCallbacks(refresh));
        controller.pause().stop().destroy();
        // Destroying the activity removes the updater callback, so a gone page stops refreshing
        // its bar.
        assertFalse(handler.hasCallbacks(refresh));
    }

    @Test
    public void opensThePromoOnYouTubeOrTheWeb() {
        // Only intents some installed activity takes can be started; at first that is a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With only the http handler installed, the promo tap must fall back to the web address.
        install("com.example.browser", "http");
        VideosProductPage activity = open(VideosProductPage.class, 0, 1);
        View page = page(activity, 0);
        assertEquals("Hill Shrines", ((CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals("Kiran Pillai", ((TextView) page.findViewById(R.id.videop_artist)).getText().toString());

        page.findViewById(R.id.youtube_imageview).performClick();
        assertEquals("http://www.youtube.com/watch?v=Xy12AbCd", shadowOf(activity).getNextStartedActivity().getDataString());
        // Once a handler for the vnd.youtube scheme is installed, the same tap opens the app link
        // instead of the web address.
        install("com.google.android.youtube", "vnd.youtube");
        page.findViewById(R.id.youtube_imageview).performClick();
        assertEquals("vnd.youtube:Xy12AbCd", shadowOf(activity).getNextStartedActivity().getDataString());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View next = page(activity, 1);
        assertEquals(View.GONE, next.findViewById(R.id.youtube_imageview).getVisibility());
        // The second video has no promo: the YouTube image is hidden and the fallback text is
        // shown.
        assertEquals("NO PROMO FOR THIS PRODUCT", ((TextView) next.findViewById(R.id.videop_sample_play_text)).getText().toString());
    }

    /**
     * Registers an activity under a "<package>.View" name with an ACTION_VIEW filter for one
     * scheme. CATEGORY_DEFAULT is included because implicit startActivity calls match only filters
     * that declare it.
     */
    private static void install(String app, String scheme) {
        ComponentName viewer = new ComponentName(app, app + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void touchesReachTheOpenedSmallButtons() throws Exception {
        // The share apps are installed so the share button has targets and starts a chooser.
        ProductPages.installShareApps();
        BooksProductPage book = open(BooksProductPage.class, 0, 1);
        View page = page(book, 0);
        // Touches are dispatched through the window, not clicked directly, so a button covered by
        // another view would fail to receive them.
        buyByTouch(book, page);
        touch(book, page.findViewById(R.id.fab_add));
        touch(book, page.findViewById(R.id.fab_read));
        Intent read = shadowOf(book).getNextStartedActivity();
        assertEquals(BooksPreviewPage.class.getName(), read.getComponent().getClassName());
        touch(book, page.findViewById(R.id.fab_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(book).getNextStartedActivity().getAction());

        for (Class<? extends FragmentActivity> type : Arrays.asList(AudiosProductPage.class, VideosProductPage.class)) {
            FragmentActivity activity = open(type, 0, 1);
            View shown = page(activity, 0);
            buyByTouch(activity, shown);
            touch(activity, shown.findViewById(R.id.fab_add));
            touch(activity, shown.findViewById(R.id.fab_share));
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        }
        // The preview is built from the read intent captured above, and its own cart buttons are
        // checked the same way.
        BooksPreviewPage preview = Robolectric.buildActivity(BooksPreviewPage.class, read).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        buyByTouch(preview, preview.getWindow().getDecorView());
    }

    /** Opens the cart menu; then each currency button opens the buy dialog or a toast. */
    private static void buyByTouch(Activity activity, View page) {
        // Each currency button must add exactly one dialog or one toast, so a tap that reaches
        // nothing, or one that fires twice, fails the count.
        touch(activity, page.findViewById(R.id.fab_cart));
        for (int currency : new int[]{R.id.fab_cart_dollar, R.id.fab_cart_rupee}) {
            int shown = ShadowDialog.getShownDialogs().size() + ShadowToast.shownToastCount();
            touch(activity, page.findViewById(currency));
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size() + ShadowToast.shownToastCount());
        }
    }

    /** A finger's tap at the view's centre on the screen, dispatched to the activity's window. */
    private static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The tap lands at the view's centre in screen coordinates; a view at (100, 200) sized 40
        // by 20 is touched at (120, 210).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp and position, forming a tap; each event is recycled
            // after dispatch, and the looper is idled so posted click handling runs.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingTheImageOpensTheCover() throws Exception {
        ProductCoverPage cover = openCover(0);
        assertTrue(cover.getSupportActionBar().isShowing());
        assertEquals("The River Path", cover.getSupportActionBar().getTitle().toString());
        // The cover image loads in the background, so pending tasks are awaited before the
        // drawable is checked.
        Store.awaitTasks();
        assertTrue(((ImageView) cover.findViewById(R.id.bookp_image)).getDrawable() instanceof BitmapDrawable);

        // Book 4 has no cover.
        ImageView none = openCover(3).findViewById(R.id.bookp_image);
        Store.awaitTasks();
        assertNull(none.getDrawable());
        // Without a cover the image view has no drawable and uses the imagedisabled resource as
        // its background.
        assertEquals(R.drawable.imagedisabled, shadowOf(none.getBackground()).getCreatedFromResId());
    }

    /**
     * Opens a book page at this position (the following position is passed as the second
     * argument), taps its image and builds the cover activity from the intent that tap starts.
     */
    private static ProductCoverPage openCover(int position) {
        BooksProductPage book = open(BooksProductPage.class, position, position + 1);
        page(book, position).findViewById(R.id.bookp_image).performClick();
        return Robolectric.buildActivity(ProductCoverPage.class, shadowOf(book).getNextStartedActivity()).setup().get();
    }

    @Test
    public void readOpensThePreviewAndItsPreferencesRestartIt() {
        BooksProductPage book = open(BooksProductPage.class, 0, 1);
        page(book, 0).findViewById(R.id.fab_add).performClick();
        page(book, 0).findViewById(R.id.fab_read).performClick();
        BooksPreviewPage preview = Robolectric.buildActivity(BooksPreviewPage.class, shadowOf(book).getNextStartedActivity()).setup().get();
        assertEquals("The River Path", ((TextView) preview.findViewById(R.id.preview_title)).getText().toString());
        Spanned text = (Spanned) ((TextView) preview.findViewById(R.id.bookp_preview)).getText();
        assertEquals("Chapter One\nThe river begins in the hills, far from the town.", text.toString());
        StyleSpan heading = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, heading.getStyle());
        // The bold span covers "Chapter One", which is 11 characters (7, a space, then 3), so it
        // ends at 11.
        assertEquals(11, text.getSpanEnd(heading));

        shadowOf(preview).clickMenuItem(R.id.free_read_preference);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog's spinners deliver their initial selections before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A first open shows the size the preview is read at.
        assertEquals("14", ((Spinner) dialog.findViewById(R.id.preferences_font_size_spinner)).getSelectedItem());
        ((Spinner) dialog.findViewById(R.id.preferences_theme_spinner)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.preferences_font_spinner)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.preferences_font_size_spinner)).setSelection(4);
        ((Spinner) dialog.findViewById(R.id.preferences_font_style_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView sample = dialog.findViewById(R.id.preferences_preview);
        // Theme index 1 renders the sample as white text on a black background.
        assertEquals(Color.WHITE, sample.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) sample.getBackground()).getColor());
        assertEquals(Typeface.BOLD, sample.getTypeface().getStyle());
        assertEquals(20f, sample.getTextSize(), 0);

        dialog.findViewById(R.id.preferences_change).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preview);
        // Change saves each spinner position as a string under its advanced-read key.
        assertEquals("1", prefs.getString("prefThemeAdvancedRead", null));
        assertEquals("2", prefs.getString("prefFontAdvancedRead", null));
        assertEquals("4", prefs.getString("prefFontSizeAdvancedRead", null));
        assertEquals("1", prefs.getString("prefFontStyleAdvancedRead", null));
        // Change also finishes the preview and starts it again; the restarted page reads the saved
        // size and style.
        assertTrue(preview.isFinishing());
        BooksPreviewPage restarted = Robolectric.buildActivity(BooksPreviewPage.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        TextView body = restarted.findViewById(R.id.bookp_preview);
        assertEquals(20f, body.getTextSize(), 0);
        assertEquals(Typeface.BOLD, body.getTypeface().getStyle());
    }
}
