/*
 * Exercises sharing under Robolectric from three places: a book page's add menu, a long press on a
 * row of the second home tab, and a book page without a fast connection. Each test checks the JPEG
 * written to DCIM/productstand/img.jpg in external storage and the chooser intent the activity
 * starts. The offered helper flattens that chooser into a map from package name to intent, so a
 * test can compare the set of target apps and read each one's text and stream extras. Before each
 * test, setUp syncs the page data and installs the share target apps that the key-set assertions
 * count on.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ProductPages.open;
import static support.ProductPages.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import quaneria.com.productstand.R;
import support.ProductPages;
import support.Store;
import view.BooksProductPage;
import view.DrawerActivity;

/**
 * Sharing: the image is saved under DCIM/productstand and the chooser offers the known apps, each
 * with its own text.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public Store store = new Store();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one opens pages on the same synced data;
        // installShareApps puts the apps in place whose packages the key-set assertions expect.
        ProductPages.sync();
        ProductPages.installShareApps();
    }

    @Test
    public void aBookPageSharesItsScreen() {
        BooksProductPage activity = open(BooksProductPage.class, 0, 1);
        // The add button opens the small menu; without this click the share button is not
        // clickable (ProductPagesTest checks that), and the share click would do nothing.
        page(activity, 0).findViewById(R.id.fab_add).performClick();
        page(activity, 0).findViewById(R.id.fab_share).performClick();

        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/productstand/img.jpg");
        // A length above zero shows that an image was written, not merely a file created.
        assertTrue(saved.length() > 0);
        Map<String, Intent> offered = offered(shadowOf(activity).getNextStartedActivity());
        // Comparing as a set ignores the order in which the chooser lists its targets.
        assertEquals(new HashSet<>(Arrays.asList("com.google.android.gm", "com.twitter.android", "com.android.bluetooth")), offered.keySet());
        // The mail target gets the full text: title, synopsis, then each buy-link group with its
        // heading and all of its links.
        assertEquals("The River Path\n\nSynopsis of The River Path.\n"
                + "\nBuyLink: Paperback\n\nhttps://ecomsite.example/book1\nhttps://amuspaper.example/book1\nhttps://aminpaper.example/book1\n"
                + "\nBuyLink: Ebook\n\nhttps://flipkart.example/book1\nhttps://amusebooks.example/book1\nhttps://aminebooks.example/book1\n"
                + "https://googleplay.example/book1\nhttps://kobo.example/book1\n",
                offered.get("com.google.android.gm").getStringExtra(Intent.EXTRA_TEXT));
        // The mail target also carries the saved image as a file URI, so its attachment is the
        // same file checked above.
        assertEquals(Uri.fromFile(saved), offered.get("com.google.android.gm").getParcelableExtra(Intent.EXTRA_STREAM));
        // Twitter gets plain text with the first link of each group.
        assertEquals("The River Path\n\nBuyLink: Paperback\n\nhttps://ecomsite.example/book1\n\nBuyLink: Ebook\n\nhttps://flipkart.example/book1\n",
                offered.get("com.twitter.android").getStringExtra(Intent.EXTRA_TEXT));
        // The bluetooth target gets the title only.
        assertEquals("The River Path", offered.get("com.android.bluetooth").getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLongPressSharesTheRowsImage() {
        // TabTool keeps these flags in statics that the drawer can change, so they are captured
        // here and put back in the finally block so later tests see the same values.
        boolean images = TabTool.getEnableImage(), grid = TabTool.getGridView();
        try {
            DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
            // Idling the main looper runs the posted fragment and adapter work, so the pager's
            // tabs and their rows exist before they are looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tabs = drawer.getSupportFragmentManager().findFragmentById(R.id.containerView);
            // The tag follows the "android:switcher:<pager id>:<position>" form of a fragment
            // pager adapter, so ":1" picks the second tab.
            Fragment audios = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_pager + ":1");
            RecyclerView list = audios.getView().findViewById(R.id.recyclerview);
            // The row's bitmap is taken before the long press so its width can be compared with
            // the image decoded from the saved file.
            Bitmap row = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.product_image)).getDrawable()).getBitmap();
            list.getChildAt(0).performLongClick();

            File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/productstand/img.jpg");
            // Equal widths show that the saved file holds this row's image.
            assertEquals(row.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
            Map<String, Intent> offered = offered(shadowOf(drawer).getNextStartedActivity());
            // Bluetooth is offered from a book page only.
            assertEquals(new HashSet<>(Arrays.asList("com.google.android.gm", "com.twitter.android")), offered.keySet());
            assertEquals("Temple Bells\n\nTracks\n1. Dawn\n2. Bells\n\n\nBuyLink\n\nhttps://ecomsite.example/audio1\n"
                    + "https://amusaudio.example/audio1\nhttps://aminaudio.example/audio1\n",
                    offered.get("com.google.android.gm").getStringExtra(Intent.EXTRA_TEXT));
            // From a row, the twitter target gets only the title and a newline, with no links.
            assertEquals("Temple Bells\n", offered.get("com.twitter.android").getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            TabTool.setEnableImage(images);
            TabTool.setGridView(grid);
        }
    }

    @Test
    public void withoutAFastConnectionItAsksToCheckIt() {
        // Switches the reported network to a mobile EDGE connection, which the page treats as too
        // slow to share.
        Store.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        BooksProductPage activity = open(BooksProductPage.class, 1, 2);
        // The book at position 1 has no preview, so it shows only the lone share button.
        page(activity, 1).findViewById(R.id.fab_share_only).performClick();

        assertEquals("Check your Net connection and try again.", ShadowToast.getTextOfLatestToast());
        // Failing the connection check happens before anything is saved: no image file exists and
        // no chooser is started.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/productstand/img.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The chooser's EXTRA_INTENT is its first target and EXTRA_INITIAL_INTENTS holds the rest;
     * each goes into the map under its package, so a second intent for the same package replaces
     * the first. The chooser must carry an initial-intents array, because the loop reads it
     * directly.
     */
    private static Map<String, Intent> offered(Intent chooser) {
        Map<String, Intent> offered = new HashMap<>();
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        offered.put(first.getPackage(), first);
        for (Parcelable more : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            offered.put(((Intent) more).getPackage(), (Intent) more);
        }
        return offered;
    }
}
