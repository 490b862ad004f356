/*
 * Checks the buy dialog that BuyLink shows for books, audios and videos after ProductPages.sync
 * has filled the database. Some tests tap the cart and currency buttons on a product or preview
 * page; others call BuyLink directly with a row read through DBController. Each test then reads
 * which store buttons are shown and the price texts. stores walks the fixed STORES array in its
 * own order, so every expected list follows that order. When no store or no price fits the
 * currency, a toast appears instead of a dialog.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ProductPages.open;
import static support.ProductPages.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import quaneria.com.productstand.R;
import sqlite.DBController;
import support.ProductPages;
import support.Store;
import view.AudiosProductPage;
import view.BooksPreviewPage;
import view.BooksProductPage;
import view.VideosProductPage;

/**
 * Buy options: only the chosen currency's stores with their prices, a store opens its link, and
 * a product without a price or a store for the currency is unavailable.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyLinkTest {

    /**
     * Every store button id the dialog may show, in the order that stores reports them.
     */
    private static final int[] STORES = {R.id.sss_publications_paperback, R.id.amazon_us_paperback,
            R.id.amazon_in_paperback, R.id.flipkart_ebook, R.id.amazon_us_ebook, R.id.amazon_in_ebook,
            R.id.google_ebook, R.id.smashwords_ebook, R.id.appleitunes_ebook, R.id.barnesnoble_ebook,
            R.id.kobo_ebook, R.id.txtr_ebook, R.id.sss_publications_audio_video,
            R.id.amazon_us_audio_video, R.id.amazon_in_audio_video};

    @Rule
    public Store store = new Store();

    @Before
    public void sync() throws Exception {
        // Runs before each test so that the pages and the rows they read exist.
        ProductPages.sync();
    }

    @Test
    public void dollarsOnABookPageShowUsStoresAndOpenTheirLinks() {
        BooksProductPage book = open(BooksProductPage.class, 0, 1);
        page(book, 0).findViewById(R.id.fab_cart).performClick();
        // The dollar choice limits the dialog to the US stores and the USD prices.
        page(book, 0).findViewById(R.id.fab_cart_dollar).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList(R.id.amazon_us_paperback, R.id.amazon_us_ebook, R.id.google_ebook, R.id.kobo_ebook), stores(dialog));
        assertEquals("Paperback: $12", text(dialog, R.id.paperback_text));
        assertEquals("E-book: $5", text(dialog, R.id.ebook_text));
        // A store button starts an ACTION_VIEW intent carrying that store's link for the book.
        dialog.findViewById(R.id.kobo_ebook).performClick();
        Intent opened = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://kobo.example/book1", opened.getDataString());
    }

    @Test
    public void rupeesOnThePreviewShowOnlyIndianStores() {
        // The preview page takes the product from its product_id and product_title extras, here
        // book 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BooksPreviewPage.class)
                .putExtra("product_id", "1").putExtra("product_title", "The River Path");
        BooksPreviewPage preview = Robolectric.buildActivity(BooksPreviewPage.class, intent).setup().get();
        preview.findViewById(R.id.fab_cart).performClick();
        preview.findViewById(R.id.fab_cart_rupee).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList(R.id.sss_publications_paperback, R.id.amazon_in_paperback, R.id.flipkart_ebook, R.id.amazon_in_ebook), stores(dialog));
        assertEquals("Paperback: \u20b9450", text(dialog, R.id.paperback_text));
        assertEquals("E-book: \u20b9199", text(dialog, R.id.ebook_text));
    }

    @Test
    public void audioAndVideoPagesShowTheCurrencysPriceAndStores() {
        View audio = page(open(AudiosProductPage.class, 0, 1), 0);
        audio.findViewById(R.id.fab_cart).performClick();
        audio.findViewById(R.id.fab_cart_dollar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList(R.id.amazon_us_audio_video), stores(dialog));
        assertEquals("Price: $10", text(dialog, R.id.audio_video_price_text));

        View video = page(open(VideosProductPage.class, 0, 1), 0);
        video.findViewById(R.id.fab_cart).performClick();
        video.findViewById(R.id.fab_cart_rupee).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList(R.id.sss_publications_audio_video, R.id.amazon_in_audio_video), stores(dialog));
        assertEquals("Price: \u20b9600", text(dialog, R.id.audio_video_price_text));
    }

    @Test
    public void aZeroPriceHidesItsFormat() {
        // Book 3 has no paperback price.
        new BuyLink(activity(), row("books", 3)).purchaseLinkBook("USD");
        // Only the e-book store remains and the paperback line is hidden, because a zero price
        // drops that format.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList(R.id.amazon_us_ebook), stores(dialog));
        assertFalse(dialog.findViewById(R.id.paperback_text).isShown());
        assertEquals("E-book: $3", text(dialog, R.id.ebook_text));
    }

    @Test
    public void withoutAPriceOrAStoreTheProductIsUnavailable() {
        Activity activity = activity();
        // Toasts are counted from here, so each of the four calls below must add exactly one.
        int toasts = ShadowToast.shownToastCount();
        // Book 1 has US stores; with no US price it cannot be bought.
        HashMap<String, String> book = row("books", 1);
        // With both USD prices at zero, no format is left to buy.
        book.put("books_paperprice_usd", "0");
        book.put("books_ebookprice_usd", "0");
        new BuyLink(activity, book).purchaseLinkBook("USD");
        // Book 5 and video 3 have rupee prices but no Indian store.
        new BuyLink(activity, row("books", 5)).purchaseLinkBook("INR");
        // The book message starts with "product", while the audio message checked at the end
        // starts with "This".
        assertEquals("product is currently unavailable.", ShadowToast.getTextOfLatestToast());
        new BuyLink(activity, row("videos", 3)).purchaseLinkVideo("INR");
        // Audio 1 has Indian stores; with no rupee price it cannot be bought.
        HashMap<String, String> audio = row("audios", 1);
        audio.put("audios_audioprice_inr", "0");
        new BuyLink(activity, audio).purchaseLinkAudio("INR");
        assertEquals("This product is currently unavailable.", ShadowToast.getTextOfLatestToast());
        // Four toasts and no dialog mean that each call ended at a toast.
        assertEquals(toasts + 4, ShadowToast.shownToastCount());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aCurrencyNameMadeAtRunTimeChoosesItsStores() {
        Activity activity = activity();
        // The currency is built at run time, so it is not the same String instance as a literal,
        // and matching must compare by value.
        new BuyLink(activity, row("books", 1)).purchaseLinkBook(new StringBuilder("US").append("D").toString());
        assertEquals(Arrays.asList(R.id.amazon_us_paperback, R.id.amazon_us_ebook, R.id.google_ebook, R.id.kobo_ebook),
                stores(ShadowDialog.getLatestDialog()));
        new BuyLink(activity, row("audios", 1)).purchaseLinkAudio(new StringBuilder("US").append("D").toString());
        assertEquals("Price: $10", text(ShadowDialog.getLatestDialog(), R.id.audio_video_price_text));
        new BuyLink(activity, row("videos", 1)).purchaseLinkVideo(new StringBuilder("IN").append("R").toString());
        assertEquals(Arrays.asList(R.id.sss_publications_audio_video, R.id.amazon_in_audio_video),
                stores(ShadowDialog.getLatestDialog()));
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static HashMap<String, String> row(String table, int id) {
        // Reads one row by the column named after its table, so row("books", 3) looks up books_id
        // 3.
        return new DBController(RuntimeEnvironment.getApplication()).getSpecifyProduct(table, table + "_id", id);
    }

    private static List<Integer> stores(Dialog dialog) {
        List<Integer> shown = new ArrayList<>();
        for (int id : STORES) {
            // isShown is true only if the view and all its ancestors are visible, so hidden store
            // buttons are skipped.
            if (dialog.findViewById(id).isShown()) {
                shown.add(id);
            }
        }
        return shown;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
