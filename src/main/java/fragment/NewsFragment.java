/*
 * Lists news rows from the local database in a one-column RecyclerView under a fixed "What's New?"
 * header. The subtitle opens the publisher website through Utils.browse. onCreate creates utils
 * before onCreateView runs, and the subtitle's click handler reads that field only when tapped.
 */
package fragment;

import adapter.NewsRecyclerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import sqlite.DBController;

import quaneria.com.productstand.R;

import util.Utils;

public class NewsFragment extends Fragment {
    ArrayList<HashMap<String, String>> newsList;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mStaggeredLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DBController dbController = new DBController(getActivity());
        // The list is passed unchanged to NewsRecyclerAdapter, which renders it.
        newsList = dbController.getAllNews();

        View layoutView = inflater.inflate(R.layout.drawer_fragment_list_view, container, false);
        TextView mainTitle = layoutView.findViewById(R.id.drawer_fragment_main_title);
        mainTitle.setText("What's New?");
        TextView subTitle = layoutView.findViewById(R.id.drawer_fragment_sub_title);
        subTitle.setText("Check Publisher Website");
        // The anonymous listener reads the utils field when it is clicked, not when it is created.
        // The field is already set, because onCreate runs before onCreateView.
        subTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.browse(getActivity(), "https://publisher.example");
            }
        });

        mRecyclerView = layoutView.findViewById(R.id.drawer_fragment_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        // A span count of 1 makes the staggered grid behave as a single vertical list.
        mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mStaggeredLayoutManager);
        mAdapter = new NewsRecyclerAdapter(getActivity(), newsList);
        mRecyclerView.setAdapter(mAdapter);

        return layoutView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Must be assigned here, before onCreateView attaches the subtitle listener that uses it.
        utils = new Utils();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_free, menu);
    }
}
