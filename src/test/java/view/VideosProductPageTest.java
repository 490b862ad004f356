package view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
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
import util.RecyclerViewStorage;
import util.Utils;

/**
 * The video page: details, the promo as a YouTube intent (the web address when no app takes it)
 * and "no promo" without a sample.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosProductPageTest {

    @Rule
    public Store store = new Store();

    @Before
    public void sync() throws Exception {
        new DownloadDB(RuntimeEnvironment.getApplication(), true);
        Store.awaitTasks();
        Utils.appBarLayoutHeight = 400;
    }

    @After
    public void resetScroll() {
        new RecyclerViewStorage().resetScrollToPosition();
    }

    @Test
    public void opensThePromoOnYouTubeOrTheWeb() {
        // No YouTube app is installed; only a browser takes the web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosProductPage.class)
                .putExtra("product_id", 1).putExtra("position", 0);
        VideosProductPage activity = Robolectric.buildActivity(VideosProductPage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(activity, 0);
        assertEquals("Hill Shrines", ((CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals("Kiran Pillai", ((TextView) page.findViewById(R.id.videop_artist)).getText().toString());

        page.findViewById(R.id.youtube_imageview).performClick();
        assertEquals("http://www.youtube.com/watch?v=Xy12AbCd", shadowOf(activity).getNextStartedActivity().getDataString());

        ComponentName youtube = new ComponentName("com.google.android.youtube", "com.google.android.youtube.Player");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(youtube);
        IntentFilter app = new IntentFilter(Intent.ACTION_VIEW);
        app.addDataScheme("vnd.youtube");
        app.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(youtube, app);
        page.findViewById(R.id.youtube_imageview).performClick();
        assertEquals("vnd.youtube:Xy12AbCd", shadowOf(activity).getNextStartedActivity().getDataString());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View next = page(activity, 1);
        assertEquals(View.GONE, next.findViewById(R.id.youtube_imageview).getVisibility());
        assertEquals("NO PROMO FOR THIS PRODUCT", ((TextView) next.findViewById(R.id.videop_sample_play_text)).getText().toString());
    }

    private static View page(VideosProductPage activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }
}
