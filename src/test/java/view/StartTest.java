package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fragment.ProductTabFragment;
import quaneria.com.productstand.R;
import support.Store;

/**
 * The start: a first launch syncs the store, and a tap on the splash opens the drawer on the
 * audios tab listing the in-stock audios.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public Store store = new Store();

    @Test
    public void firstLaunchSyncsAndOpensTheAudiosTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Store.awaitTasks();

        main.findViewById(R.id.main_page).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), opened.getComponent().getClassName());
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment home = drawer.getSupportFragmentManager().findFragmentById(R.id.containerView);
        assertTrue(home instanceof ProductTabFragment);
        ViewPager tabs = home.getView().findViewById(R.id.tab_pager);
        assertEquals(1, tabs.getCurrentItem());
        Fragment audios = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_pager + ":1");
        RecyclerView list = audios.getView().findViewById(R.id.recyclerview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.product_grid_title)).getText().toString());
        }
        System.out.println("The drawer shows the audios tab: " + titles);
        assertEquals(Arrays.asList("Temple Bells", "Quiet Strings"), titles);
    }
}
