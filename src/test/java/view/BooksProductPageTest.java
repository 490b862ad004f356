package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ProductPages.open;
import static support.ProductPages.page;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quaneria.com.productstand.R;
import support.ProductPages;
import support.Store;
import util.RecyclerViewStorage;

/**
 * The book page: details, swiping, the description panel, the two fab menus and the read option.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksProductPageTest {

    @Rule
    public Store store = new Store();

    @Before
    public void sync() throws Exception {
        ProductPages.sync();
    }

    @After
    public void resetScroll() {
        new RecyclerViewStorage().resetScrollToPosition();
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
        assertEquals(View.GONE, panel.getVisibility());

        // Book 1 has a synced preview: the add menu (share and read) is offered.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fab_add).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fab_share_only).getVisibility());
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
        assertEquals(1, new RecyclerViewStorage().getScrollToPosition());
        View next = page(activity, 1);
        assertEquals("978-0-00-000002-0", ((TextView) next.findViewById(R.id.bookp_isbn)).getText().toString());
        // Book 2 has no preview: only the lone share button.
        assertEquals(View.GONE, next.findViewById(R.id.fab_add).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.fab_share_only).getVisibility());
    }
}
