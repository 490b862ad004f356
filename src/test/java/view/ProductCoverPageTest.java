package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ProductPages.open;
import static support.ProductPages.page;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quaneria.com.productstand.R;
import support.ProductPages;
import support.Store;

/**
 * A tap on a product image opens its cover, loaded from the store, or the disabled placeholder
 * when the product has none.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCoverPageTest {

    @Rule
    public Store store = new Store();

    @Before
    public void sync() throws Exception {
        ProductPages.sync();
    }

    @Test
    public void tappingTheImageOpensTheCover() throws Exception {
        ProductCoverPage cover = openCover(0);
        assertEquals("The River Path", cover.getTitle().toString());
        Store.awaitTasks();
        assertTrue(((ImageView) cover.findViewById(R.id.bookp_image)).getDrawable() instanceof BitmapDrawable);

        // Book 4 has no cover.
        ImageView none = openCover(3).findViewById(R.id.bookp_image);
        Store.awaitTasks();
        assertNull(none.getDrawable());
        assertEquals(R.drawable.imagedisabled, shadowOf(none.getBackground()).getCreatedFromResId());
    }

    private static ProductCoverPage openCover(int position) {
        BooksProductPage book = open(BooksProductPage.class, position, position + 1);
        page(book, position).findViewById(R.id.bookp_image).performClick();
        return Robolectric.buildActivity(ProductCoverPage.class, shadowOf(book).getNextStartedActivity()).setup().get();
    }
}
