/*
 * Lists the products of one tab (books, audios or videos) in a RecyclerView, opening the matching
 * product page on tap and a share on long press. The constructor decides once which map keys hold
 * each field for that tab, taking the price key and currency symbol from FilterTool settings.
 * onBindViewHolder then reads every row through those keys. The holder picks grid or list layout
 * from TabTool when created, and the click handlers read the product id back from the bound id
 * view.
 */
package adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import quaneria.com.productstand.R;

import util.FilterTool;
import util.Share;
import util.TabTool;
import util.Utils;

import view.AudiosProductPage;
import view.BooksProductPage;
import view.VideosProductPage;

public class ProductRecyclerAdapter extends RecyclerView.Adapter<ProductRecyclerAdapter.ViewHolder>{

    private final FragmentActivity activity;
    ArrayList<HashMap<String, String>> productList;
    private final int tabPosition;
    FilterTool filter = new FilterTool();
    /**
     * These hold map key names, not values: the constructor sets them for the chosen tab and
     * onBindViewHolder uses them to look up each row's fields.
     */
    String id;
    String title;
    String artist;
    String price;
    String device_img;
    String product_new;
    /**
     * Category name passed to Share on long press; it stays null when tabPosition matches none of
     * the three tab constants.
     */
    String item;
    /**
     * Prefix for the price text; it is "$" unless the tab's filter selects Indian Rupees, which
     * switches it to the R.string.inr resource.
     */
    String currency = "$";
    int product_position;

    public ProductRecyclerAdapter(FragmentActivity activity, ArrayList<HashMap<String, String>> productList, int tabPosition) {
        this.activity = activity;
        this.productList = productList;
        this.tabPosition = tabPosition;

        if(tabPosition == Utils.BOOKS_TAB_POSITION){
            item = "books";
            id = "books_id";
            title = "books_title";
            device_img = "books_device_img";
            artist = "books_author";
            // Books have four price keys, split by currency and format. USD with Paperback or with
            // E-book picks the matching _usd key, and Indian Rupees with Paperback picks
            // paperprice_inr. Any other combination falls to the e-book INR key.
            if(filter.getBooksCurrency().equals("USDollars") && filter.getBooksProduct().equals("Paperback")){
                price = "books_paperprice_usd";
                currency = "$";
            } else if(filter.getBooksCurrency().equals("IndianRupees") && filter.getBooksProduct().equals("Paperback")){
                price = "books_paperprice_inr";
                currency = activity.getString(R.string.inr);
            } else if(filter.getBooksCurrency().equals("USDollars") && filter.getBooksProduct().equals("E-book")){
                price = "books_ebookprice_usd";
                currency = "$";
            } else {
                price = "books_ebookprice_inr";
                currency = activity.getString(R.string.inr);
            }
            product_new = "books_new";
        }else if(tabPosition == Utils.AUDIOS_TAB_POSITION){
            item = "audios";
            id = "audios_id";
            title = "audios_title";
            device_img = "audios_device_img";
            artist = "audios_artist";
            if(filter.getAudioCurrency().equals("IndianRupees")){
                price = "audios_audioprice_inr";
                currency = activity.getString(R.string.inr);
            } else {
                price = "audios_audioprice_usd";
                currency = "$";
            }
            product_new = "audios_new";
        }else if(tabPosition == Utils.VIDEOS_TAB_POSITION){
            item = "videos";
            id = "videos_id";
            title = "videos_title";
            device_img = "videos_device_img";
            artist = "videos_artist";
            if(filter.getVideoCurrency().equals("IndianRupees")){
                price = "videos_videoprice_inr";
                currency = activity.getString(R.string.inr);
            } else {
                price = "videos_videoprice_usd";
                currency = "$";
            }
            product_new = "videos_new";
        }
    }

    @Override
    public ProductRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_products, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductRecyclerAdapter.ViewHolder holder, int position) {
        HashMap<String, String> item = productList.get(position);

        holder.product_id.setText(item.get(id));
        holder.product_title.setText(item.get(title));
        holder.product_grid_title.setText(item.get(title));
        // The price text gets the currency prefix, so with "$" and a stored "12" the row shows
        // "$12". For books, this is overwritten below when the filter selects all formats.
        holder.product_price.setText(currency + item.get(price));

        if(tabPosition == Utils.BOOKS_TAB_POSITION) {

            String rate = "";
            // With all book formats selected, the price view lists the formats that have a price
            // above zero. For example, paper USD "0" with paper INR "250" and both e-book prices
            // "0" gives "Paperback". All four at zero gives empty text. Integer.valueOf throws on
            // non-numeric values.
            if(filter.getBooksSelectAll()){

                // lists the available formats instead of a price
                int hasPaperback = 0;
                int usd = Integer.valueOf(item.get("books_paperprice_usd"));
                int inr = Integer.valueOf(item.get("books_paperprice_inr"));

                if (usd > 0 || inr > 0) {
                    rate += "Paperback";
                    hasPaperback = 1;
                }

                usd = Integer.valueOf(item.get("books_ebookprice_usd"));
                inr = Integer.valueOf(item.get("books_ebookprice_inr"));

                if (usd > 0 || inr > 0) {
                    // The separator is added only after "Paperback", so an e-book-only item shows
                    // just "E-book".
                    if(hasPaperback == 1) {
                        rate += " | ";
                    }
                    rate += "E-book";
                }

                holder.product_price.setText(rate);
            }
        }

        // An empty artist hides the line rather than showing a bare "By ". The VISIBLE branch is
        // needed because a recycled holder may have been hidden by an earlier row.
        if(item.get(artist).equals("")){
            holder.product_artist.setVisibility(View.GONE);
        } else {
            holder.product_artist.setVisibility(View.VISIBLE);
            holder.product_artist.setText("By " + item.get(artist));
        }

        // The file is decoded only when a path is present, images are enabled and the file exists.
        // The null check comes first so File never receives a null path. Otherwise the placeholder
        // is set, which also clears a bitmap left by a recycled row.
        if((item.get(device_img) != null) && (TabTool.getEnableImage()) && (new File(item.get(device_img))).exists()){
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(item.get(device_img), bmOptions);
            holder.product_image.setImageBitmap(bitmap);
        } else {
            holder.product_image.setImageResource(R.drawable.imagedisabled);
        }

        // Only the exact string "1" marks a product as new, and the badge goes on both the list
        // and grid badge views. Any other value sets the transparent drawable, so a recycled row
        // loses an old badge.
        if(item.get(product_new).equals("1")){
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.new_img);
            holder.product_new_image.setImageBitmap(bitmap);
            holder.product_grid_new_image.setImageBitmap(bitmap);
        } else {
            holder.product_new_image.setImageResource(R.drawable.transparent);
            holder.product_grid_new_image.setImageResource(R.drawable.transparent);
        }

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView product_id;
        private final TextView product_title;
        private final TextView product_grid_title;
        private final TextView product_artist;
        private final TextView product_price;
        private final ImageView product_image;
        private final ImageView product_new_image;
        private final ImageView product_grid_new_image;

        ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            product_id = view.findViewById(R.id.product_id);
            product_title = view.findViewById(R.id.product_title);
            product_grid_title = view.findViewById(R.id.product_grid_title);
            product_artist = view.findViewById(R.id.product_artist);
            product_price = view.findViewById(R.id.product_price);
            product_image = view.findViewById(R.id.product_image);
            product_new_image = view.findViewById(R.id.product_new_image);
            product_grid_new_image = view.findViewById(R.id.product_grid_new_image);

            // Grid mode hides the details block and shows the grid title and badge. The mode is
            // read once per holder at creation, so later TabTool changes reach only holders
            // created afterwards.
            View productDetails = view.findViewById(R.id.product_details);
            if (TabTool.getGridView()){
                productDetails.setVisibility(View.GONE);
                product_grid_title.setVisibility(View.VISIBLE);
                product_grid_new_image.setVisibility(View.VISIBLE);
            } else {
                productDetails.setVisibility(View.VISIBLE);
                product_grid_title.setVisibility(View.GONE);
                product_grid_new_image.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View view) {
            // This parses the id shown in the bound row; parseInt throws if that text is empty or
            // not a whole number.
            int product_id = Integer.parseInt(((TextView) view.findViewById(R.id.product_id)).getText().toString());
            int position = getAdapterPosition();

            // Each tab check that matches starts its page with the same product_id and position
            // extras; a tab position matching none of them starts nothing.
            if(tabPosition == Utils.BOOKS_TAB_POSITION) {
                Intent intent = new Intent(activity, BooksProductPage.class);
                intent.putExtra("product_id", product_id);
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }

            if(tabPosition == Utils.AUDIOS_TAB_POSITION) {
                Intent intent = new Intent(activity, AudiosProductPage.class);
                intent.putExtra("product_id", product_id);
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }

            if(tabPosition == Utils.VIDEOS_TAB_POSITION) {
                Intent intent = new Intent(activity, VideosProductPage.class);
                intent.putExtra("product_id", product_id);
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int product_id = Integer.parseInt(((TextView) view.findViewById(R.id.product_id)).getText().toString());
            ImageView imageview = view.findViewById(R.id.product_image);
            // Shares using the tab's category name, the "img" string and this row's image view.
            // Returning true consumes the long press, so no click follows it.
            new Share(activity, product_id, item, "img", imageview, false);
            return true;
        }

    }
}
