/*
 * Shows free-reading entries as numbered rows in a RecyclerView and opens the reading screen when
 * one is tapped. onBindViewHolder writes each entry's "freeread_id" into a view and "freeread_toc"
 * as the title. onClick reads that id text back, parses it as an int and passes it with the
 * adapter position to FreeReadingActivity, so the bound id text must be a whole number.
 */
package adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import quaneria.com.productstand.R;

import view.FreeReadingActivity;

public class FreeReadRecyclerAdapter extends RecyclerView.Adapter<FreeReadRecyclerAdapter.ViewHolder>{

    private final FragmentActivity activity;
    /**
     * Kept as the caller's list rather than a copy, so getItemCount and each bind read whatever
     * that list currently holds.
     */
    ArrayList<HashMap<String, String>> itemList;

    public FreeReadRecyclerAdapter(FragmentActivity activity, ArrayList<HashMap<String, String>> itemList) {
        this.activity = activity;
        this.itemList = itemList;

    }

    @Override
    public FreeReadRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_drawer_fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FreeReadRecyclerAdapter.ViewHolder holder, int position) {
        HashMap<String, String> item = itemList.get(position);

        holder.item_id.setText(item.get("freeread_id"));
        // Rows are numbered from 1: position 0 shows "1." and position 4 shows "5.".
        holder.item_number.setText((position + 1) + ".");
        holder.item_title.setText(item.get("freeread_toc"));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView item_id;
        private final TextView item_number;
        private final TextView item_title;

        ViewHolder(View view) {
            super(view);
            // The whole row view is the click target, so a tap anywhere on the row reaches
            // onClick.
            view.setOnClickListener(this);

            item_id = view.findViewById(R.id.item_id);
            item_number = view.findViewById(R.id.item_number);
            item_title = view.findViewById(R.id.item_title);
        }

        @Override
        public void onClick(View view) {
            // The id comes from the text set in onBindViewHolder; if that text is empty or not a
            // whole number, parseInt throws NumberFormatException.
            int item_id = Integer.parseInt(((TextView) view.findViewById(R.id.item_id)).getText().toString());
            int position = getAdapterPosition();
            Intent intent = new Intent(activity, FreeReadingActivity.class);
            intent.putExtra("item_id", item_id);
            intent.putExtra("position", position);
            activity.startActivity(intent);
        }
    }
}
