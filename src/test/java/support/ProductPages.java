package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import download.DownloadDB;
import quaneria.com.productstand.R;
import util.FilterTool;
import util.Utils;

/**
 * Opens the product pages the way a tap on a product list does, on the stand-in's data.
 */
public final class ProductPages {

    private ProductPages() {
    }

    /**
     * Syncs the stand-in into the database, lists every in-stock product (no search, no filter)
     * and gives the app bar the height MainActivity would.
     */
    public static void sync() throws InterruptedException {
        FilterTool filter = new FilterTool();
        filter.setBooksDirectSearch(false);
        filter.setBooksSelectAll(true);
        filter.resetBooksVariables();
        filter.setAudioDirectSearch(false);
        filter.setAudioSelectAll(true);
        filter.resetAudioVariables();
        filter.setVideoDirectSearch(false);
        filter.setVideoSelectAll(true);
        filter.resetVideoVariables();
        Utils.appBarLayoutHeight = 400;
        new DownloadDB(RuntimeEnvironment.getApplication(), true);
        Store.awaitTasks();
    }

    /** Starts a product page on the given list position, with the extras ProductRecyclerAdapter sends. */
    public static <T extends FragmentActivity> T open(Class<T> type, int position, int productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("product_id", productId).putExtra("position", position);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view of the pager's page at the given position. */
    public static View page(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }
}
