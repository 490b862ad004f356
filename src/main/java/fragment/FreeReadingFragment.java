/*
 * Lists free-reading entries from the local database in a one-column RecyclerView under a header.
 * When the list is not empty, the header subtitle names the book of the first entry and opens its
 * product page on tap. onCreateView loads the rows through DBController, fills the header,
 * attaches FreeReadRecyclerAdapter and scrolls to the position held by RecyclerViewStorage.
 * onResume scrolls there again. product_id is set in onCreateView and read in onClick, so
 * onCreateView has to run first.
 */
package fragment;

import adapter.FreeReadRecyclerAdapter;

import android.content.Intent;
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

import util.RecyclerViewStorage;
import util.Utils;

import view.BooksProductPage;

public class FreeReadingFragment extends Fragment implements View.OnClickListener {
    private static final String TAB_POSITION = "tab_position";
    /**
     * Each row maps column names to string values, and this class reads only "books_id".
     */
    ArrayList<HashMap<String, String>> itemList;
    private Menu menu;
    boolean isListView = true;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mStaggeredLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private Utils utils;
    /**
     * Stays 0 when the list is empty, but then no click listener is attached, so onClick never
     * reads that 0.
     */
    private int product_id;
    String device_img;
    String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DBController dbController = new DBController(getActivity());
        itemList = dbController.getAllFreeRead();

        View layoutView = inflater.inflate(R.layout.drawer_fragment_list_view, container, false);
        TextView mainTitle = layoutView.findViewById(R.id.drawer_fragment_main_title);
        mainTitle.setText("Free reading");
        TextView subTitle = layoutView.findViewById(R.id.drawer_fragment_sub_title);
        // The subtitle text, its listener and the index view are set only when at least one entry
        // exists. Otherwise the layout's own defaults remain.
        if (itemList.size() > 0) {
            // Only the first entry's "books_id" is used. Integer.parseInt throws
            // NumberFormatException if the value is missing or not numeric.
            product_id = Integer.parseInt(itemList.get(0).get("books_id"));
            subTitle.setText(dbController.getProductTitleFromProductId("books", product_id));
            subTitle.setOnClickListener(this);
            layoutView.findViewById(R.id.drawer_fragment_index).setVisibility(View.VISIBLE);
        }

        mRecyclerView = layoutView.findViewById(R.id.drawer_fragment_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        // A span count of 1 gives a plain single-column vertical list.
        mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mStaggeredLayoutManager);
        mAdapter = new FreeReadRecyclerAdapter(getActivity(), itemList);
        mRecyclerView.setAdapter(mAdapter);
        // The scroll target comes from a new RecyclerViewStorage instance on each call.
        RecyclerViewStorage recyclerViewStorage = new RecyclerViewStorage();
        mRecyclerView.scrollToPosition(recyclerViewStorage.getScrollToPosition());

        return layoutView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        utils = new Utils();
    }

    @Override
    public void onResume() {
        super.onResume();
        RecyclerViewStorage recyclerViewStorage = new RecyclerViewStorage();
        // Safe to call here because onResume always follows onCreateView, which assigned
        // mRecyclerView.
        mRecyclerView.scrollToPosition(recyclerViewStorage.getScrollToPosition());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_free, menu);
    }

    @Override
    public void onClick(View view) {
        // Only the subtitle is handled. Clicks on any other view fall through the switch and do
        // nothing.
        switch (view.getId()) {
            case R.id.drawer_fragment_sub_title:
                DBController dbController = new DBController(getActivity());
                // Looks up the position from the books table using the id column, the product id
                // and the stock column. The result goes to the product page as the "position"
                // extra, next to "product_id".
                int position = dbController.getProductPosition("books", "books_id", product_id, "books_stock");
                Intent productPageIntent = new Intent(getContext(), BooksProductPage.class);
                productPageIntent.putExtra("product_id", product_id);
                productPageIntent.putExtra("position", position);
                startActivity(productPageIntent);
                break;
        }
    }
}
