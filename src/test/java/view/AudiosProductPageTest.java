package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ProductPages.open;
import static support.ProductPages.page;

import android.media.MediaPlayer;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import quaneria.com.productstand.R;
import support.ProductPages;
import support.Store;
import util.RecyclerViewStorage;

/**
 * The audio page: details, and the sample's play / pause / repeat / stop on the shared player.
 */
@RunWith(RobolectricTestRunner.class)
public class AudiosProductPageTest {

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
    public void playsTheSampleAndShowsNoSampleWithoutOne() {
        // A 2 min 5 s sample.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(store.base() + "/samples/audio1.mp3"),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        AudiosProductPage activity = open(AudiosProductPage.class, 0, 1);
        View page = page(activity, 0);
        assertEquals("Lakshmi Nair", ((TextView) page.findViewById(R.id.audiop_artist)).getText().toString());

        page.findViewById(R.id.audio_play_pause).performClick();
        MediaPlayer player = ReflectionHelpers.getStaticField(AudiosProductPage.class, "mediaPlayer");
        assertEquals(State.STARTED, shadowOf(player).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("2 min, 0 sec", ((TextView) page.findViewById(R.id.audiop_songDuration)).getText().toString());
        page.findViewById(R.id.audio_play_pause).performClick();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        page.findViewById(R.id.audio_repeat_undo).performClick();
        assertTrue(player.isLooping());
        page.findViewById(R.id.audio_repeat_undo).performClick();
        assertFalse(player.isLooping());
        page.findViewById(R.id.audio_stop).performClick();
        assertEquals(State.STOPPED, shadowOf(player).getState());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View next = page(activity, 1);
        assertEquals("Quiet Strings", ((CollapsingToolbarLayout) next.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals(View.GONE, next.findViewById(R.id.audiop_sample_play_view).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.audiop_no_sample_view).getVisibility());
    }
}
