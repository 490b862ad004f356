/*
 * Drives the search dialog opened from DrawerActivity's search button, then checks the titles and
 * prices the shown tab lists afterwards. The FilterTool settings, SearchTool's static arrays and
 * the TabTool state outlive a single test, as the reopen checks show. resetFilters therefore
 * restores them before and after every test; otherwise one test's choices would reach the next.
 * Each test syncs the served data and opens the drawer in list mode on one tab. It fills the
 * dialog through click and choose, then closes it with submit, which idles the main looper so the
 * list refreshes before column reads it.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import download.DownloadDB;
import quaneria.com.productstand.R;
import support.Store;
import view.DrawerActivity;

/**
 * The search and filter dialogs, opened from the tab screen's search button, narrowing and sorting
 * the stand-in's synced products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchToolTest {

    /**
     * Serves the product data that open syncs.
     */
    @Rule
    public Store store = new Store();

    private DrawerActivity drawer;
    /**
     * The tab position given to open; column uses it to find that tab's fragment.
     */
    private int tab;

    /**
     * Running both before and after means each test starts from the defaults and leaves none of
     * its choices behind.
     */
    @Before
    @After
    public void resetFilters() {
        FilterTool filter = new FilterTool();
        filter.resetBooksVariables();
        filter.resetAudioVariables();
        filter.resetVideoVariables();
        // Every tab's sort falls back to the newest updated_on first.
        filter.setBooksOrderBy("ORDER BY updated_on DESC");
        filter.setAudioOrderBy("ORDER BY updated_on DESC");
        filter.setVideoOrderBy("ORDER BY updated_on DESC");
        filter.setBooksPriceFrom(Utils.PRICE_FROM);
        filter.setAudioPriceFrom(Utils.AUDIO_PRICE_FROM);
        filter.setVideoPriceFrom(Utils.VIDEO_PRICE_FROM);
        filter.setBooksSelectAll(true);
        filter.setAudioSelectAll(true);
        filter.setVideoSelectAll(true);
        filter.setBooksNewlyAdded(false);
        filter.setAudioNewlyAdded(false);
        filter.setVideoNewlyAdded(false);
        filter.setBooksDirectSearch(false);
        filter.setAudioDirectSearch(false);
        filter.setVideoDirectSearch(false);
        filter.setBooksDirectSearchItem(null);
        filter.setAudioDirectSearchItem(null);
        filter.setVideoDirectSearchItem(null);
        // These arrays hold the positions and checks the dialog remembers, and new zeroed arrays
        // make it forget them.
        SearchTool.books_special_checkBox_click = 1;
        SearchTool.books_sortBySpinnerItemPos = new int[5];
        SearchTool.books_advancedSpinnerItemPos = new int[6];
        SearchTool.books_advancedCheckBoxChecked = new int[6];
        SearchTool.books_sortByRadioButtonChecked = new int[6];
        SearchTool.audio_special_checkBox_click = 1;
        SearchTool.audio_sortBySpinnerItemPos = new int[5];
        SearchTool.audio_advancedSpinnerItemPos = new int[6];
        SearchTool.audio_advancedCheckBoxChecked = new int[6];
        SearchTool.audio_sortByRadioButtonChecked = new int[6];
        SearchTool.video_special_checkBox_click = 1;
        SearchTool.video_sortBySpinnerItemPos = new int[5];
        SearchTool.video_advancedSpinnerItemPos = new int[6];
        SearchTool.video_advancedCheckBoxChecked = new int[6];
        SearchTool.video_sortByRadioButtonChecked = new int[6];
        // Sets list mode without images on the default tab.
        TabTool.setPosition(Utils.DEFAULT_FRAGMENT_TAB_POSITION);
        TabTool.setGridView(false);
        TabTool.setEnableImage(false);
    }

    @Test
    public void searchOnTheShownTabFiltersSortsAndIsRememberedForTheNextOpening() throws Exception {
        open(Utils.VIDEOS_TAB_POSITION);

        Dialog dialog = openSearch();
        click(dialog, R.id.video_all_videos);
        choose(dialog, R.id.video_currency_select_spinner, "IndianRupees");
        click(dialog, R.id.video_price_wise);
        choose(dialog, R.id.video_price_wise_spinner, "Ascending");
        // Rupee prices are sorted cheapest first, so ₹350 comes before ₹600.
        submit(dialog, R.id.video_search);

        assertEquals(Arrays.asList("Festival Lights", "Hill Shrines"), column(R.id.product_title));
        assertEquals(Arrays.asList("₹350", "₹600"), column(R.id.product_price));

        // Reopening the dialog shows the choices just submitted.
        dialog = openSearch();
        assertFalse(checked(dialog, R.id.video_all_videos));
        assertEquals("IndianRupees", selected(dialog, R.id.video_currency_select_spinner));
        assertTrue(checked(dialog, R.id.video_price_wise));
        assertEquals("Ascending", selected(dialog, R.id.video_price_wise_spinner));
    }

    @Test
    public void directSearchMatchesAnyColumnUntilAFilterSearchAndAnEmptyBoxDoesNothing() throws Exception {
        open(Utils.BOOKS_TAB_POSITION);

        Dialog dialog = openSearch();
        // With the box still empty, the direct-search button keeps the dialog open and the list
        // stays at all four books.
        dialog.findViewById(R.id.books_direct_search_imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(4, column(R.id.product_title).size());

        ((EditText) dialog.findViewById(R.id.books_direct_search)).setText("journeys");
        submit(dialog, R.id.books_direct_search_imageView);
        List<String> found = column(R.id.product_title);
        // Sorted because the order of the direct search results is not checked.
        Collections.sort(found);
        assertEquals(Arrays.asList("Little Lamps", "The River Path"), found);

        dialog = openSearch();
        EditText box = dialog.findViewById(R.id.books_direct_search);
        assertEquals("journeys", box.getText().toString());
        // While a direct search is remembered, the filter search button is disabled.
        assertFalse(dialog.findViewById(R.id.books_search).isEnabled());
        // Emptying the box and submitting brings back all four books.
        box.setText("");
        submit(dialog, R.id.books_search);
        assertEquals(4, column(R.id.product_title).size());
    }

    @Test
    public void bookPricesComeFromTheColumnOfTheChosenCurrencyAndProduct() throws Exception {
        open(Utils.BOOKS_TAB_POSITION);

        Dialog dialog = openSearch();
        click(dialog, R.id.books_all_books);
        choose(dialog, R.id.books_currency_select_spinner, "IndianRupees");
        choose(dialog, R.id.books_product_select_spinner, "E-book");
        click(dialog, R.id.books_price_wise);
        choose(dialog, R.id.books_price_wise_spinner, "Ascending");
        submit(dialog, R.id.books_search);

        assertEquals(Arrays.asList("Little Lamps", "The River Path"), column(R.id.product_title));
        // Prices come from the rupee e-book column, cheapest first, so ₹99 comes before ₹199.
        assertEquals(Arrays.asList("₹99", "₹199"), column(R.id.product_price));
    }

    @Test
    public void authorMustMatchExactlyWhileTheThemeNeedOnlyContainTheChoice() throws Exception {
        open(Utils.BOOKS_TAB_POSITION);

        Dialog dialog = openSearch();
        click(dialog, R.id.books_all_books);
        click(dialog, R.id.books_author_select);
        choose(dialog, R.id.books_author_select_spinner, "Anita Rao");
        click(dialog, R.id.books_theme_select);
        choose(dialog, R.id.books_theme_select_spinner, "Devotional");
        submit(dialog, R.id.books_search);

        // Per the test name, the author must equal the choice, while the theme column only has to
        // contain "Devotional".
        assertEquals(Arrays.asList("The River Path"), column(R.id.product_title));
    }

    @Test
    public void newlyAddedListsTheNewRowsAndIsRememberedForTheNextOpening() throws Exception {
        open(Utils.BOOKS_TAB_POSITION);

        Dialog dialog = openSearch();
        click(dialog, R.id.books_all_books);
        click(dialog, R.id.books_newly_added);
        submit(dialog, R.id.books_search);

        // Unchecking all books allows the newly-added choice, which lists only the new rows.
        assertEquals(Arrays.asList("The River Path", "Little Lamps"), column(R.id.product_title));
        dialog = openSearch();
        // Once remembered, newly added keeps the all-books and currency choices disabled.
        assertTrue(checked(dialog, R.id.books_newly_added));
        assertFalse(dialog.findViewById(R.id.books_all_books).isEnabled());
        assertFalse(dialog.findViewById(R.id.books_currency_select).isEnabled());
    }

    @Test
    public void resetBringsBackTheDefaultFilters() throws Exception {
        open(Utils.BOOKS_TAB_POSITION);
        Dialog dialog = openSearch();
        click(dialog, R.id.books_all_books);
        choose(dialog, R.id.books_currency_select_spinner, "IndianRupees");
        click(dialog, R.id.books_theme_select);
        click(dialog, R.id.books_page_wise);
        choose(dialog, R.id.books_page_wise_spinner, "Descending");
        submit(dialog, R.id.books_search);

        dialog = openSearch();
        // Reset restores the defaults inside the open dialog before it is submitted.
        click(dialog, R.id.books_reset);
        assertFalse(checked(dialog, R.id.books_all_books));
        assertFalse(checked(dialog, R.id.books_newly_added));
        assertTrue(checked(dialog, R.id.books_currency_select));
        assertEquals("USDollars", selected(dialog, R.id.books_currency_select_spinner));
        assertTrue(checked(dialog, R.id.books_product_select));
        assertEquals("Paperback", selected(dialog, R.id.books_product_select_spinner));
        assertFalse(checked(dialog, R.id.books_theme_select));
        assertFalse(checked(dialog, R.id.books_page_wise));
        assertTrue(checked(dialog, R.id.books_title_wise));
        assertEquals("Newest first", selected(dialog, R.id.books_title_wise_spinner));
        submit(dialog, R.id.books_search);

        // The default filters list two books in US dollars, newest first, so $12 comes before $8.
        assertEquals(Arrays.asList("The River Path", "Songs of Dawn"), column(R.id.product_title));
        assertEquals(Arrays.asList("$12", "$8"), column(R.id.product_price));
    }

    /** Syncs the stand-in, then opens the drawer in list mode on the given tab. */
    private void open(int tab) throws Exception {
        // Syncs first so the tab has rows. prefGridView and setPosition are set before the
        // activity is built, so it opens in list mode on the chosen tab.
        new DownloadDB(RuntimeEnvironment.getApplication(), true);
        Store.awaitTasks();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("prefGridView", false).commit();
        this.tab = tab;
        TabTool.setPosition(tab);
        drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Idling runs the posted work so the tab's list is filled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog openSearch() {
        drawer.findViewById(R.id.fab_search).performClick();
        // getLatestDialog returns the most recently shown dialog, which is the one this click
        // opened.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button that closes the dialog, then lets the tab screen refresh. */
    private void submit(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test if the button did not close the dialog.
        assertFalse(dialog.isShowing());
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static void choose(Dialog dialog, int id, String value) {
        Spinner spinner = dialog.findViewById(id);
        // The item is found with equals, so value must match an adapter item exactly; an unknown
        // value fails the test rather than leaving the old selection.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(value + " not offered");
    }

    private static boolean checked(Dialog dialog, int id) {
        return ((CompoundButton) dialog.findViewById(id)).isChecked();
    }

    private static Object selected(Dialog dialog, int id) {
        return ((Spinner) dialog.findViewById(id)).getSelectedItem();
    }

    /** The text of one view in every row of the shown tab's list. */
    private List<String> column(int id) {
        // The tab fragment is found by the tag the ViewPager's fragment adapter gives it:
        // "android:switcher:" plus the pager id and the tab position.
        Fragment home = drawer.getSupportFragmentManager().findFragmentById(R.id.containerView);
        Fragment products = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_pager + ":" + tab);
        RecyclerView list = products.getView().findViewById(R.id.recyclerview);
        List<String> texts = new ArrayList<>();
        // Only rows attached to the RecyclerView are read; the tall h1000dp screen and the check
        // below make sure every adapter item has one.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        assertEquals(list.getAdapter().getItemCount(), texts.size());
        return texts;
    }
}
