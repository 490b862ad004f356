/*
 * Shows one of two dedication images to match the screen orientation and adds the menu_free
 * options menu. onCreateView inflates the layout, keeps both ImageViews in fields, then calls
 * populateViewForOrientation with the current orientation. onConfigurationChanged calls it again
 * with the new orientation.
 */
package fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import quaneria.com.productstand.R;

public class DedicationFragment extends Fragment {
    private ImageView dedication_landscape;
    private ImageView dedication_portrait;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dedication_layout, null);

        dedication_landscape = view.findViewById(R.id.dedication_landscape);

        dedication_portrait = view.findViewById(R.id.dedication_portrait);

        // Both ImageView fields must be assigned before this call, because
        // populateViewForOrientation dereferences them.
        populateViewForOrientation(getResources().getConfiguration().orientation);

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        populateViewForOrientation(newConfig.orientation);
    }

    /**
     * Landscape shows only the landscape image and portrait shows only the portrait one. Any other
     * orientation value, such as ORIENTATION_UNDEFINED, changes nothing, so the visibility set in
     * the layout XML stays.
     */
    private void populateViewForOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dedication_landscape.setVisibility(View.VISIBLE);
            dedication_portrait.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            dedication_portrait.setVisibility(View.VISIBLE);
            dedication_landscape.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_free, menu);
    }
}
