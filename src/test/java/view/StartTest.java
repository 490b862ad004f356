/*
 * Robolectric tests drive the app's launch. The first builds MainActivity and waits for its
 * background tasks, then clicks the main page and rebuilds the started intent as a DrawerActivity.
 * It then reads the titles bound in the audios tab's RecyclerView. The second seeds a version code
 * and one file each in the files and cache directories, launches, and checks which file survives.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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

    /**
     * JUnit applies this rule around every test, so each test starts from whatever state Store
     * prepares.
     */
    @Rule
    public Store store = new Store();

    @Test
    public void firstLaunchSyncsAndOpensTheAudiosTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The orientation check below only holds once the launch's background tasks have finished,
        // so they are awaited first.
        Store.awaitTasks();
        // The sync's dialogs are gone, and so is their hold on the screen's orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());

        main.findViewById(R.id.main_page).performClick();
        // Robolectric records the started intent instead of launching it, so the drawer is built
        // from that intent by hand.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), opened.getComponent().getClassName());
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class, opened).setup().get();
        // Idling the main looper lets pending fragment transactions and list layout run before the
        // views are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment home = drawer.getSupportFragmentManager().findFragmentById(R.id.containerView);
        assertTrue(home instanceof ProductTabFragment);
        ViewPager tabs = home.getView().findViewById(R.id.tab_pager);
        assertEquals(1, tabs.getCurrentItem());
        // The tag follows the form "android:switcher:<pager id>:<position>", so position 1 is the
        // same page the pager's current item was checked against.
        Fragment audios = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_pager + ":1");
        RecyclerView list = audios.getView().findViewById(R.id.recyclerview);
        List<String> titles = new ArrayList<>();
        // Only laid-out children are counted, so the expected titles are the rows the list
        // actually bound.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.product_grid_title)).getText().toString());
        }
        System.out.println("The drawer shows the audios tab: " + titles);
        assertEquals(Arrays.asList("Temple Bells", "Quiet Strings"), titles);
    }

    @Test
    public void anUpgradeFromAnOldVersionClearsOnlyTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefCurrentVersionCode", "19").commit();
        File kept = new File(context.getFilesDir(), "notes");
        File cached = new File(context.getCacheDir(), "old_cover");
        // createNewFile returns false for an existing file, so this also asserts that neither file
        // was there before.
        assertTrue(kept.createNewFile() && cached.createNewFile());

        Robolectric.buildActivity(MainActivity.class).setup();
        Store.awaitTasks();
        assertTrue(kept.exists());
        assertFalse(cached.exists());
    }
}
