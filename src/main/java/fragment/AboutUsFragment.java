/*
 * Builds the about page: the link shows the address held in Utils.QUANERIA and opens that same
 * address in a browser when tapped. onCreate must call setHasOptionsMenu so that
 * onCreateOptionsMenu is called at all. That method then adds the menu_free items to the host's
 * options menu.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import quaneria.com.productstand.R;

import util.Utils;

/**
 * The app's about page, with a link to the publisher's site.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_about_us, container, false);
        TextView link = layoutView.findViewById(R.id.about_us_link);
        link.setText(Utils.QUANERIA);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is read when the tap happens, so the fragment's current host is
                // passed to browse, and a fresh Utils is built for each tap.
                new Utils().browse(getActivity(), Utils.QUANERIA);
            }
        });
        return layoutView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu for this fragment, and
        // menu_free never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_free, menu);
    }
}
