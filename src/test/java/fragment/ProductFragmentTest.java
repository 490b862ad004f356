/*
 * Drives DrawerActivity under Robolectric and checks the rows, menu items and started intents of
 * the home screen's product pages. Before each test, ProductPages.sync fills the database from the
 * Store rule's data with every filter cleared. After each test, TabTool's static state is put
 * back, because it outlives the activity and would carry into the next test. open() stores the
 * grid preference and starting tab before building the activity. select() invokes the menu handler
 * and idles the main looper so posted work completes before the assertions.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quaneria.com.productstand.R;
import sqlite.DBController;
import support.ProductPages;
import support.Store;
import talbelio.ProductReceiver;
import util.RecyclerViewStorage;
import util.TabTool;
import util.Utils;
import view.AudiosProductPage;
import view.BooksProductPage;
import view.DrawerActivity;

/**
 * The home screen's product tabs and their options menu, on the stand-in's synced data. The screen
 * is tall enough for every row to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ProductFragmentTest {

    @Rule
    public Store store = new Store();

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    private DrawerActivity drawer;

    @Before
    public void showEveryProduct() throws Exception {
        ProductPages.sync();
        new RecyclerViewStorage().resetScrollToPosition();
    }

    @After
    public void restoreTabTool() {
        // TabTool holds these values in static state, so one test's toggles would otherwise change
        // what the next test's activity starts with.
        TabTool.setPosition(Utils.DEFAULT_FRAGMENT_TAB_POSITION);
        TabTool.setGridView(false);
        TabTool.setEnableImage(false);
        TabTool.setEnableUpdateProducts(true);
    }

    @Test
    public void tabsListTheirRowsNewestFirstAndATapOpensTheProduct() throws Exception {
        open(Utils.BOOKS_TAB_POSITION, false);

        List<View> books = rows(Utils.BOOKS_TAB_POSITION);
        assertEquals(Arrays.asList("The River Path", "Songs of Dawn", "Little Lamps", "Unpriced Notes"), titles(books));
        assertEquals("By Anita Rao", text(books.get(0), R.id.product_artist));
        // The price line joins the offered formats with " | ". The fourth book has no price, so
        // its line is empty text.
        assertEquals(Arrays.asList("Paperback | E-book", "Paperback", "E-book", ""),
                Arrays.asList(text(books.get(0), R.id.product_price), text(books.get(1), R.id.product_price),
                        text(books.get(2), R.id.product_price), text(books.get(3), R.id.product_price)));
        assertEquals(R.drawable.new_img, resourceOf(books.get(0), R.id.product_new_image));
        assertEquals(R.drawable.transparent, resourceOf(books.get(1), R.id.product_new_image));
        // The row's bitmap must be decoded from the exact path stored for book 1, so the list
        // shows the cached thumbnail file.
        String stored = new DBController(context).getSpecifyProduct("books", "books_id", 1).get("books_device_img");
        assertEquals(stored, shadowOf(((BitmapDrawable) image(books.get(0))).getBitmap()).getCreatedFromPath());
        // Book 4 has no stored image, so its row shows the imagedisabled resource.
        assertEquals(R.drawable.imagedisabled, shadowOf(image(books.get(3))).getCreatedFromResId());

        // Tapping the row at list position 1 opens book 2, and the intent carries both the product
        // id and that list position.
        books.get(1).performClick();
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals(BooksProductPage.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("product_id", 0));
        assertEquals(1, opened.getIntExtra("position", -1));

        TabLayout tabs = home().getView().findViewById(R.id.tabs);
        tabs.getTabAt(Utils.AUDIOS_TAB_POSITION).select();
        // Idling lets the pager create and lay out the audios page before rows() reads its
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        View quietStrings = rows(Utils.AUDIOS_TAB_POSITION).get(1);
        assertEquals("$7", text(quietStrings, R.id.product_price));
        // Audio 2 has no artist, so its artist line is hidden instead of left empty.
        assertEquals(View.GONE, quietStrings.findViewById(R.id.product_artist).getVisibility());
        // a recycled row shows the artist line again
        RecyclerView audios = list(Utils.AUDIOS_TAB_POSITION);
        // Rebinding the same holder to position 0 acts like recycling it for audio 1. The line
        // must become VISIBLE again, which shows that binding resets visibility in both
        // directions.
        audios.getAdapter().bindViewHolder(audios.getChildViewHolder(quietStrings), 0);
        assertEquals(View.VISIBLE, quietStrings.findViewById(R.id.product_artist).getVisibility());
        assertEquals("By Lakshmi Nair", text(quietStrings, R.id.product_artist));

        tabs.getTabAt(Utils.VIDEOS_TAB_POSITION).select();
        // refreshTab rebuilds the home fragment in containerView. The new pager must reopen on
        // videos because the page listener saved that position in TabTool.
        TabTool.refreshTab(drawer, R.id.containerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Utils.VIDEOS_TAB_POSITION, ((ViewPager) home().getView().findViewById(R.id.tab_pager)).getCurrentItem());
        assertEquals(Arrays.asList("Hill Shrines", "Festival Lights"), titles(rows(Utils.VIDEOS_TAB_POSITION)));
    }

    @Test
    public void menuSwitchesToGridHidesImagesSchedulesTheUpdateAndPicksARandomBook() throws Exception {
        // Stored before the activity is built. Once the grid is switched on, the span count comes
        // from this portrait row size: "3" gives 3 columns.
        preferences.edit().putString("prefGridViewPortraitRowSize", "3").commit();
        open(Utils.BOOKS_TAB_POSITION, false);

        // One menu choice must update the TabTool flag, the preference, the span count and the
        // item title, and must switch rows to the layout with a grid title.
        select(R.id.list_grid_menu);
        assertTrue(TabTool.getGridView());
        assertTrue(preferences.getBoolean("prefGridView", false));
        assertEquals(3, spanCount(Utils.BOOKS_TAB_POSITION));
        assertEquals("Show as List", menu().findItem(R.id.list_grid_menu).getTitle().toString());
        assertEquals(View.VISIBLE, rows(Utils.BOOKS_TAB_POSITION).get(0).findViewById(R.id.product_grid_title).getVisibility());

        // Turning images off must update TabTool, the stored preference and the checkbox, and the
        // visible row must fall back to the placeholder image.
        select(R.id.enable_image);
        assertFalse(TabTool.getEnableImage());
        assertFalse(preferences.getBoolean("prefImageEnable", true));
        assertFalse(menu().findItem(R.id.enable_image).isChecked());
        assertEquals(R.drawable.imagedisabled, shadowOf(image(rows(Utils.BOOKS_TAB_POSITION).get(0))).getCreatedFromResId());

        select(R.id.products_upadate);
        assertUpdateScheduled();

        // Unlike the audios test, this test expects a single fixed outcome: book 1 at list
        // position 0.
        select(R.id.random_selection);
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals(BooksProductPage.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("product_id", 0));
        assertEquals(0, opened.getIntExtra("position", -1));
    }

    @Test
    public void refreshImagesRefetchesAMissingImageAndThenSchedulesTheUpdate() throws Exception {
        open(Utils.AUDIOS_TAB_POSITION, false);
        File image = new File(new DBController(context).getSpecifyProduct("audios", "audios_id", 1).get("audios_device_img"));
        // The row keeps its stored path while the file is gone, so only refresh_image can bring
        // the file back.
        assertTrue(image.delete());

        select(R.id.refresh_image);
        // The refetch runs as an AsyncTask, so it has to be run out before the file can exist.
        Store.awaitTasks();

        assertTrue(image.exists());
        assertUpdateScheduled();
    }

    @Test
    public void randomSelectionIsHiddenOnTheVideosTabAndOpensAnInStockAudio() throws Exception {
        open(Utils.VIDEOS_TAB_POSITION, false);
        assertFalse(menu().findItem(R.id.random_selection).isVisible());

        ((TabLayout) home().getView().findViewById(R.id.tabs)).getTabAt(Utils.AUDIOS_TAB_POSITION).select();
        // Lets the tab change settle before the menu item is chosen on the audios page.
        shadowOf(Looper.getMainLooper()).idle();
        select(R.id.random_selection);

        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals(AudiosProductPage.class.getName(), opened.getComponent().getClassName());
        int audio = opened.getIntExtra("product_id", 0);
        // Both in-stock audios are valid picks. The message names the id drawn if the check fails.
        assertTrue("audio " + audio, audio == 1 || audio == 2);
        // Audio n sits at list position n-1, so the position extra must match the id drawn, for
        // example audio 2 at position 1.
        assertEquals(audio - 1, opened.getIntExtra("position", -1));
    }

    @Test
    @Config(qualifiers = "land")
    public void gridTakesTheLandscapeRowSizeInLandscape() throws Exception {
        // Only the landscape size is stored, so a span of 4 shows that the landscape key is the
        // one read.
        preferences.edit().putString("prefGridViewLandscapeRowSize", "4").commit();
        open(Utils.AUDIOS_TAB_POSITION, true);

        assertEquals(4, spanCount(Utils.AUDIOS_TAB_POSITION));
    }

    /**
     * Checks every effect of a scheduled update: the item is disabled and retitled, the TabTool
     * flag and the preference are false, and the next alarm is set to reach ProductReceiver.
     */
    private void assertUpdateScheduled() {
        MenuItem update = menu().findItem(R.id.products_upadate);
        assertFalse(update.isEnabled());
        assertEquals("Update service available tomorrow", update.getTitle().toString());
        assertFalse(TabTool.getEnableUpdateProducts());
        assertFalse(preferences.getBoolean("prefEnableUpdateProducts", true));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped through its shadow to get the Intent it would
        // deliver.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(ProductReceiver.class.getName(), alarm.getComponent().getClassName());
    }

    /** Opens the drawer on the given tab in list or grid mode. */
    private void open(int tab, boolean grid) {
        // commit writes synchronously, so the activity built below reads this value.
        preferences.edit().putBoolean("prefGridView", grid).commit();
        TabTool.setPosition(tab);
        // setup() runs the activity through create, start, resume and becoming visible. Idling
        // then finishes the fragment transactions it posted.
        drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment home() {
        return drawer.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    private RecyclerView list(int tab) {
        // Uses FragmentPagerAdapter's tag format to reach a page inside the home fragment's child
        // manager.
        Fragment fragment = home().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_pager + ":" + tab);
        return fragment.getView().findViewById(R.id.recyclerview);
    }

    private List<View> rows(int tab) {
        RecyclerView list = list(tab);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // Fails if any item has no laid-out child view, which is why the class asks for a
        // 1000dp-tall screen.
        assertEquals(list.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    private int spanCount(int tab) {
        return ((StaggeredGridLayoutManager) list(tab).getLayoutManager()).getSpanCount();
    }

    private Menu menu() {
        Menu menu = shadowOf(drawer).getOptionsMenu();
        assertNotNull(menu);
        return menu;
    }

    /** Selects the item of the activity's options menu the way the window does. */
    private void select(int id) {
        // Passing FEATURE_OPTIONS_PANEL routes the item through the activity's and its fragments'
        // onOptionsItemSelected handlers.
        drawer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            titles.add(text(row, R.id.product_title));
        }
        return titles;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Drawable image(View row) {
        return ((ImageView) row.findViewById(R.id.product_image)).getDrawable();
    }

    private static int resourceOf(View row, int id) {
        // getCreatedFromResId reports which drawable resource the image was inflated from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
