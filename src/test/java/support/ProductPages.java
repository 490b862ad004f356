package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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

    /**
     * Gives the device a DCIM folder, as every device has, and installs apps that take a shared
     * image: three that Share knows and one that it doesn't.
     */
    public static void installShareApps() throws IntentFilter.MalformedMimeTypeException {
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        String[][] apps = {{"com.google.android.gm", "com.google.android.gm.ComposeActivityGmailExternal"},
                {"com.twitter.android", "com.twitter.composer.ComposerActivity"},
                {"com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity"},
                {"com.example.notes", "com.example.notes.NewNote"}};
        for (String[] app : apps) {
            ComponentName target = new ComponentName(app[0], app[1]);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
            IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
            send.addDataType("image/*");
            send.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, send);
        }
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
