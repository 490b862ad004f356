package view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.ProductPages.open;
import static support.ProductPages.page;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quaneria.com.productstand.R;
import support.ProductPages;
import support.Store;
import util.RecyclerViewStorage;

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
        ProductPages.sync();
    }

    @After
    public void resetScroll() {
        new RecyclerViewStorage().resetScrollToPosition();
    }

    @Test
    public void opensThePromoOnYouTubeOrTheWeb() {
        // Only intents some installed activity takes can be started; at first that is a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install("com.example.browser", "http");
        VideosProductPage activity = open(VideosProductPage.class, 0, 1);
        View page = page(activity, 0);
        assertEquals("Hill Shrines", ((CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals("Kiran Pillai", ((TextView) page.findViewById(R.id.videop_artist)).getText().toString());

        page.findViewById(R.id.youtube_imageview).performClick();
        assertEquals("http://www.youtube.com/watch?v=Xy12AbCd", shadowOf(activity).getNextStartedActivity().getDataString());
        install("com.google.android.youtube", "vnd.youtube");
        page.findViewById(R.id.youtube_imageview).performClick();
        assertEquals("vnd.youtube:Xy12AbCd", shadowOf(activity).getNextStartedActivity().getDataString());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View next = page(activity, 1);
        assertEquals(View.GONE, next.findViewById(R.id.youtube_imageview).getVisibility());
        assertEquals("NO PROMO FOR THIS PRODUCT", ((TextView) next.findViewById(R.id.videop_sample_play_text)).getText().toString());
    }

    private static void install(String app, String scheme) {
        ComponentName viewer = new ComponentName(app, app + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}
