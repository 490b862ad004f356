/*
 * Builds the home screen's three-page pager with its tab strip, and keeps the shown page in
 * TabTool's shared position. The pager starts on TabTool.getPosition(), and each page change
 * writes the new position back. The search button reads the pager's current item to choose which
 * SearchTool dialog to open. ProductTabAdapter creates the pages, each a ProductFragment whose
 * arguments carry its index.
 */
package fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quaneria.com.productstand.R;

import util.SearchTool;
import util.TabTool;
import util.Utils;

/**
 * Home screen: the books, audios and videos tabs, each a ProductFragment. It opens on the tab kept
 * in TabTool, so a refresh after a filter or a menu toggle comes back to the same tab.
 */
public class ProductTabFragment extends Fragment {

    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_product_tab, container, false);

        viewPager = layoutView.findViewById(R.id.tab_pager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", the tag
        // the tests look pages up by.
        viewPager.setAdapter(new ProductTabAdapter(getChildFragmentManager()));
        TabLayout tabLayout = layoutView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // This is set before the listener is added, so the initial jump isn't reported. The value
        // already comes from TabTool, so nothing needs writing back.
        viewPager.setCurrentItem(TabTool.getPosition());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TabTool.setPosition(position);
            }
        });

        // The search control opens the filter dialog of the tab shown.
        layoutView.findViewById(R.id.fab_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchTool searchTool = new SearchTool(getActivity());
                // A position matching none of the three constants opens no dialog.
                switch (viewPager.getCurrentItem()) {
                    case Utils.BOOKS_TAB_POSITION:
                        searchTool.searchBook();
                        break;
                    case Utils.AUDIOS_TAB_POSITION:
                        searchTool.searchAudio();
                        break;
                    case Utils.VIDEOS_TAB_POSITION:
                        searchTool.searchVideo();
                        break;
                }
            }
        });
        return layoutView;
    }

    /**
     * One ProductFragment per tab, told its tab through the "tab_position" argument.
     */
    static class ProductTabAdapter extends FragmentPagerAdapter {

        /**
         * getPageTitle indexes this array for every position below getCount, so it needs at least
         * Utils.PRODUCT_FRAGMENT_TAB_NUMBER entries, or an ArrayIndexOutOfBoundsException follows.
         */
        private static final String[] TITLES = {"Books", "Audios", "Videos"};

        ProductTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its manager holds no fragment with that
            // page's tag. Later visits reuse the existing fragment and its arguments.
            ProductFragment productFragment = new ProductFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Utils.TAB_POSITION, position);
            productFragment.setArguments(bundle);
            return productFragment;
        }

        @Override
        public int getCount() {
            return Utils.PRODUCT_FRAGMENT_TAB_NUMBER;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
