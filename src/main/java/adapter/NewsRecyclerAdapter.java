/*
 * Binds a list of news entries, each a map of strings, into numbered rows of a RecyclerView using
 * the same row layout as the free-reading list. For each position it shows "news_id" in the id
 * view, the 1-based row number and "news_news" as the title. No click listener is set, so the rows
 * are display only.
 */
package adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import quaneria.com.productstand.R;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ViewHolder>{

    private final FragmentActivity activity;
    ArrayList<HashMap<String, String>> itemList;

    public NewsRecyclerAdapter(FragmentActivity activity, ArrayList<HashMap<String, String>> itemList) {
        this.activity = activity;
        this.itemList = itemList;

    }

    @Override
    public NewsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_drawer_fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsRecyclerAdapter.ViewHolder holder, int position) {
        HashMap<String, String> item = itemList.get(position);

        holder.item_id.setText(item.get("news_id"));
        // Rows are numbered from 1: position 0 shows "1." and position 9 shows "10.".
        holder.item_number.setText((position + 1) + ".");
        holder.item_title.setText(item.get("news_news"));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView item_id;
        private final TextView item_number;
        private final TextView item_title;

        ViewHolder(View view) {
            super(view);

            // Views are looked up once per holder, so each later bind of a recycled row only sets
            // text.
            item_id = view.findViewById(R.id.item_id);
            item_number = view.findViewById(R.id.item_number);
            item_title = view.findViewById(R.id.item_title);
        }
    }
}
