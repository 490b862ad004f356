package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import download.DownloadDB;
import quaneria.com.productstand.R;
import support.Store;
import util.Utils;

/**
 * A tap on a product image opens its cover, loaded from the store, or the disabled placeholder
 * when the product has no cover.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCoverPageTest {

    @Rule
    public Store store = new Store();

    @Before
    public void sync() throws Exception {
        new DownloadDB(RuntimeEnvironment.getApplication(), true);
        Store.awaitTasks();
        Utils.appBarLayoutHeight = 400;
    }

    @Test
    public void tappingTheImageOpensTheCover() throws Exception {
        ProductCoverPage cover = openCover(0);
        assertEquals("The River Path", cover.getTitle().toString());
        Store.awaitTasks();
        ImageView image = cover.findViewById(R.id.bookp_image);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        // Book 4 has no cover.
        ImageView none = openCover(3).findViewById(R.id.bookp_image);
        Store.awaitTasks();
        assertNull(none.getDrawable());
        assertEquals(R.drawable.imagedisabled, shadowOf(none.getBackground()).getCreatedFromResId());
    }

    private static ProductCoverPage openCover(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BooksProductPage.class)
                .putExtra("product_id", position + 1).putExtra("position", position);
        BooksProductPage page = Robolectric.buildActivity(BooksProductPage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView().findViewById(R.id.bookp_image).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(ProductCoverPage.class, opened).setup().get();
    }
}
