/*
 * Drives the drawer's screens under Robolectric: each test builds DrawerActivity through drawer(),
 * taps a navigation item with open() and checks the fragment that the container then holds, or the
 * activity that the tap starts. It covers the free-reading list and its chapter pager with the
 * reading dialog, the news list, dedication in both orientations, the about-us link, the
 * preference screen whose choices theme the product pages and set TabTool's flags, the grid column
 * count, and back behaviour in the drawer and in MainActivity. TabTool's grid and image flags and
 * RecyclerViewStorage's scroll position are static state shared with other tests. The @Before and
 * @After methods capture or reset them around every test.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import download.DownloadDB;
import fragment.AboutUsFragment;
import fragment.DedicationFragment;
import fragment.FreeReadingFragment;
import fragment.NewsFragment;
import fragment.ProductTabFragment;
import quaneria.com.productstand.R;
import support.Store;
import util.RecyclerViewStorage;
import util.TabTool;

/**
 * The drawer's screens: free reading, news, dedication, about us and preferences, each opened
 * from its drawer item the way a tap would, on the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @Rule
    public Store store = new Store();

    /**
     * TabTool's values as they stood before the test, put back by restore().
     */
    private boolean gridView, enableImage;

    @Before
    public void keepTabTool() {
        gridView = TabTool.getGridView();
        enableImage = TabTool.getEnableImage();
    }

    @After
    public void restore() {
        TabTool.setGridView(gridView);
        TabTool.setEnableImage(enableImage);
        // Several tests move the stored scroll position (free reading to 2, back press from 2), so
        // it is reset to keep the next test's pagers starting from a known place.
        new RecyclerViewStorage().resetScrollToPosition();
    }

    private DrawerActivity drawer() throws Exception {
        // The download database is created and Store's pending tasks are awaited before the
        // activity is built, so the drawer starts only after that work has finished.
        new DownloadDB(RuntimeEnvironment.getApplication(), true);
        Store.awaitTasks();
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Runs the work that setup posted, so the initial fragment is attached before a test looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    /** Taps a drawer item and returns what the container then shows. */
    private static Fragment open(DrawerActivity drawer, int item) {
        NavigationView navigation = drawer.findViewById(R.id.navigation);
        // Running the menu item's action with no flags goes through the navigation view's item
        // handling as a tap would. The looper is idled so the fragment transaction it starts is
        // committed before findFragmentById reads the container.
        navigation.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /**
     * Reads only the rows laid out as children of the list, joining number and title with one
     * space; a row numbered "1." titled "The Source" yields "1. The Source".
     */
    private static List<String> rows(View screen) {
        RecyclerView list = screen.findViewById(R.id.drawer_fragment_recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.item_number)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_title)).getText());
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void freeReadingListsTheChaptersAndPagesThroughThem() throws Exception {
        DrawerActivity drawer = drawer();
        View screen = open(drawer, R.id.navigation_item_free_reading).getView();
        // Three chapters are listed in order.
        assertEquals(Arrays.asList("1. The Source", "2. The Valley", "3. The Sea"), rows(screen));

        screen.findViewById(R.id.drawer_fragment_sub_title).performClick();
        // A tap on the subtitle opens the book page of the chapters' book.
        Intent book = shadowOf(drawer).getNextStartedActivity();
        assertEquals(BooksProductPage.class.getName(), book.getComponent().getClassName());
        assertEquals("The River Path", text(screen, R.id.drawer_fragment_sub_title));
        // The defaults differ from the expected values (0 against 1, and -1 against 0), so a
        // missing extra fails the check instead of passing by chance.
        assertEquals(1, book.getIntExtra("product_id", 0));
        assertEquals(0, book.getIntExtra("position", -1));

        RecyclerView list = screen.findViewById(R.id.drawer_fragment_recyclerview);
        // Tapping the second row (index 1) starts the reader, whose pager then opens on item 1.
        list.getChildAt(1).performClick();
        Intent chapter = shadowOf(drawer).getNextStartedActivity();
        assertEquals(FreeReadingActivity.class.getName(), chapter.getComponent().getClassName());

        FreeReadingActivity reader = Robolectric.buildActivity(FreeReadingActivity.class, chapter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = reader.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2. The Valley The water finds the valley floor.", page(reader, 1));
        // The reading-preference menu item is present on the chapter page's own toolbar, not on an
        // activity-wide bar.
        assertNotNull(toolbar(reader, 1).getMenu().findItem(R.id.free_read_preference));
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3. The Sea At last the river meets the sea.", page(reader, 2));
        // Swiping to chapter 2 stores 2 as the scroll position that restore() later resets.
        assertEquals(2, new RecyclerViewStorage().getScrollToPosition());

        // The shown chapter's toolbar carries the menu.
        toolbar(reader, 2).getMenu().performIdentifierAction(R.id.free_read_preference, 0);
        // The menu action shows the reading dialog, which is the most recently shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.preferences_theme_spinner)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.preferences_font_spinner)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.preferences_font_size_spinner)).setSelection(4);
        // Spinner selection callbacks are delivered through the main looper, so it is idled before
        // Change reads the choices.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.preferences_change).performClick();
        // Change finishes the reader and starts it again; the new activity is built from that
        // intent to read the applied theme.
        assertTrue(reader.isFinishing());
        Intent again = shadowOf(reader).getNextStartedActivity();
        FreeReadingActivity themed = Robolectric.buildActivity(FreeReadingActivity.class, again).setup().get();
        TypedArray theme = themed.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.textSize, android.R.attr.typeface, R.attr.isLightTheme});
        // getDimension returns pixels, so the expected 20 sp is scaled by scaledDensity; size
        // index 4 ends up as 20 sp.
        assertEquals(20f * themed.getResources().getDisplayMetrics().scaledDensity, theme.getDimension(0, 0), 0.01);
        assertEquals(3, theme.getInt(1, 0)); // monospace
        // Theme index 1 gives a theme whose isLightTheme is false; the default of true makes a
        // missing attribute fail the check.
        assertFalse(theme.getBoolean(2, true));
    }

    /**
     * Finds a chapter fragment by the pager adapter's "android:switcher:<pager id>:<position>"
     * tag; it is null until that page has been created.
     */
    private static View chapter(FreeReadingActivity reader, int position) {
        return reader.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    private static Toolbar toolbar(FreeReadingActivity reader, int position) {
        return chapter(reader, position).findViewById(R.id.toolbar);
    }

    private static String page(FreeReadingActivity reader, int position) {
        View page = chapter(reader, position);
        return text(page, R.id.free_read_number) + text(page, R.id.free_read_title) + " " + text(page, R.id.free_read);
    }

    @Test
    public void freeReadingWithoutChaptersIsEmptyAndUnlinked() throws Exception {
        // The stored free-reading data is replaced with an empty array before the drawer is built,
        // so the screen loads no chapters.
        store.write("freeread", "[]");
        View screen = open(drawer(), R.id.navigation_item_free_reading).getView();
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.drawer_fragment_recyclerview)).getAdapter().getItemCount());
        // With no chapters the subtitle gets no click listener, so it cannot open a book.
        assertFalse(screen.findViewById(R.id.drawer_fragment_sub_title).hasOnClickListeners());
    }

    @Test
    public void newsListsTheActiveNewsNewestFirst() throws Exception {
        // Rewrites one date in the stored news before the drawer loads it, which sets the order
        // the list must show.
        store.write("news", store.read("news").replace("2026-01-04", "2026-01-06"));
        DrawerActivity drawer = drawer();
        Fragment news = open(drawer, R.id.navigation_item_whats_new);
        assertTrue(news instanceof NewsFragment);
        assertEquals(Arrays.asList("1. Book fair in Chennai", "2. New audio: Temple Bells"), rows(news.getView()));

        news.getView().findViewById(R.id.drawer_fragment_sub_title).performClick();
        // The subtitle opens the publisher's site through an ACTION_VIEW intent.
        Intent site = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://publisher.example", site.getDataString());
    }

    @Test
    public void dedicationFollowsTheOrientation() throws Exception {
        View portrait = open(drawer(), R.id.navigation_item_dedidation).getView();
        assertEquals(View.VISIBLE, portrait.findViewById(R.id.dedication_portrait).getVisibility());
        assertEquals(View.GONE, portrait.findViewById(R.id.dedication_landscape).getVisibility());

        // The qualifier takes effect only for activities built afterwards, so a second drawer is
        // built to see the landscape layout.
        RuntimeEnvironment.setQualifiers("land");
        Fragment landscape = open(Robolectric.buildActivity(DrawerActivity.class).setup().get(), R.id.navigation_item_dedidation);
        assertTrue(landscape instanceof DedicationFragment);
        assertEquals(View.VISIBLE, landscape.getView().findViewById(R.id.dedication_landscape).getVisibility());
        assertEquals(View.GONE, landscape.getView().findViewById(R.id.dedication_portrait).getVisibility());
    }

    @Test
    public void aboutUsLinksToThePublisher() throws Exception {
        DrawerActivity drawer = drawer();
        Fragment about = open(drawer, R.id.navigation_item_about_us);
        assertTrue(about instanceof AboutUsFragment);
        assertEquals("https://publisher.example", text(about.getView(), R.id.about_us_link));
        about.getView().findViewById(R.id.about_us_link).performClick();
        assertEquals("https://publisher.example", shadowOf(drawer).getNextStartedActivity().getDataString());
    }

    /** Taps the preference with this key in the preference screen's list. */
    private static void tap(PreferenceActivity screen, String key) {
        // Preference screens list their preferences in a ListView, so the item whose key matches
        // is clicked by position; a key that is not found clicks nothing.
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a ListPreference and picks the entry at index in its dialog. */
    private static void choose(PreferenceActivity screen, String key, int index) {
        tap(screen, key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preferencesThemeTheProductPagesAndTheDrawer() throws Exception {
        DrawerActivity drawer = drawer();
        // The preferences item starts PreferenceActivity instead of swapping the container's
        // fragment.
        open(drawer, R.id.navigation_item_preferences);
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), opened.getComponent().getClassName());
        PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        choose(screen, "prefTheme", 1);
        choose(screen, "prefFont", 2);
        // Style index 1 is checked below as bold text on the book page.
        choose(screen, "prefFontStyle", 1);
        choose(screen, "prefFontSize", 4);
        // A tap toggles each checkbox preference; both flags read false once a new drawer has
        // loaded them.
        tap(screen, "prefGridView");
        tap(screen, "prefImageEnable");

        // The book page is built directly with the same extras a tap from a list sends.
        Intent intent = new Intent(drawer, BooksProductPage.class).putExtra("product_id", 1).putExtra("position", 0);
        BooksProductPage page = Robolectric.buildActivity(BooksProductPage.class, intent).setup().get();
        TypedArray theme = page.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, R.attr.isLightTheme});
        assertEquals(20f * page.getResources().getDisplayMetrics().scaledDensity, theme.getDimension(0, 0), 0.01);
        assertEquals(3, theme.getInt(1, 0)); // monospace
        assertEquals(Typeface.BOLD, theme.getInt(2, 0));
        assertFalse(theme.getBoolean(3, true));

        // A newly built drawer reads the saved preferences into TabTool, which is why the flags
        // are checked only after it starts.
        Robolectric.buildActivity(DrawerActivity.class).setup();
        assertFalse(TabTool.getGridView());
        assertFalse(TabTool.getEnableImage());
    }

    @Test
    public void gridColumnsAreChosenFromNumbers() throws Exception {
        PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (String key : new String[]{"prefGridViewPortraitRowSize", "prefGridViewLandscapeRowSize"}) {
            for (CharSequence count : ((ListPreference) screen.findPreference(key)).getEntryValues()) {
                // parseInt throws on an entry value that is not a number, which fails the test as
                // clearly as a count of zero or less.
                assertTrue(count + " is a count", Integer.parseInt(count.toString()) > 0);
            }
        }
        // In the default portrait configuration, the entry at index 3 yields a grid of 4 columns.
        choose(screen, "prefGridViewPortraitRowSize", 3);

        Fragment home = open(drawer(), R.id.navigation_item_home);
        // TabTool.getPosition names the tab the home pager is showing, so its list is the one laid
        // out.
        Fragment tab = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_pager + ":" + TabTool.getPosition());
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        assertEquals(4, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void drawerItemsAndBack() throws Exception {
        DrawerActivity drawer = drawer();
        assertTrue(open(drawer, R.id.navigation_item_free_reading) instanceof FreeReadingFragment);
        assertTrue(open(drawer, R.id.navigation_item_home) instanceof ProductTabFragment);

        new RecyclerViewStorage().setScrollToPosition(2);
        drawer.onBackPressed();
        // Back resets the stored scroll position from 2 to 0 before the drawer finishes.
        assertEquals(0, new RecyclerViewStorage().getScrollToPosition());
        assertTrue(drawer.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Store.awaitTasks();
        // In MainActivity back starts the home screen with ACTION_MAIN and CATEGORY_HOME instead
        // of finishing the activity.
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}
