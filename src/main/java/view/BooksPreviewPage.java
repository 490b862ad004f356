/*
 * Shows a book's preview text in a themed reading screen, with a cart button that fans out two
 * currency purchase buttons. onCreate reads the reading preferences and applies them before
 * inflating the layout. It then loads the book row and its preview row from the database by the id
 * passed in the intent, and styles the first line of the preview as a heading. onClick sends the
 * two currency buttons to a BuyLink built from the book row. The main cart button toggles the fan
 * through animateCartFAB, which keeps its open state in isCartFabOpen.
 */
package view;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.HashMap;

import sqlite.DBController;

import quaneria.com.productstand.R;

import util.BuyLink;
import util.PreferenceTool;

public class BooksPreviewPage extends AppCompatActivity implements View.OnClickListener {
    private FloatingActionButton fab_cart,fab_cart_rupee,fab_cart_dollar;
    Animation fab_open,fab_close;
    /**
     * Starts closed, so the first tap on the cart button opens the currency buttons.
     */
    private boolean isCartFabOpen = false;
    /**
     * Rows keyed by column name: book feeds the purchase links and bookPreview feeds the text;
     * bookPreview may be null, and then the preview view keeps its layout text.
     */
    private HashMap<String, String> bookPreview,book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Each preference is stored as a string and parsed, so a non-numeric stored value throws
        // NumberFormatException here; these reading-screen keys are separate from the product
        // page's theme keys.
        int theme = Integer.parseInt(sharedPref.getString("prefThemeAdvancedRead", "0"));
        int bodyFont = Integer.parseInt(sharedPref.getString("prefFontAdvancedRead", "1"));
        int bodyFontStyle = Integer.parseInt(sharedPref.getString("prefFontStyleAdvancedRead", "0"));
        int fontSize = Integer.parseInt(sharedPref.getString("prefFontSizeAdvancedRead", "1"));
        // Runs before setContentView so that any theme it sets applies to the inflated layout.
        PreferenceTool.onActivityCreateSetTheme(this, theme, bodyFont, fontSize, bodyFontStyle);

        setContentView(R.layout.books_preview);

        // The id arrives as a string extra; a missing extra makes parseInt throw.
        int product_id = Integer.parseInt(getIntent().getStringExtra("product_id"));
        String product_title = getIntent().getStringExtra("product_title");

        DBController controller = new DBController(this);
        book = controller.getSpecifyProduct("books", "books_id", product_id);
        bookPreview = controller.getSpecifyProduct("books_preview", "books_id", product_id);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppBarLayout appBarLayout = findViewById(R.id.appBar_layout);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(getString(R.string.app_name));
        //expandedAppBar
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorPrimary));
        TextView mTitle = findViewById(R.id.preview_title);
        mTitle.setText(product_title);
        TextView body_title = findViewById(R.id.bookp_preview);
        if (bookPreview != null) {
            // The three spans cover characters 0 up to the first newline, e.g. a preview "Chapter
            // 1\nText..." gives 9, so "Chapter 1" becomes bold, sized by the sixteen dimension and
            // centered, while the rest keeps the view's style.
            int first_lineLength = getFirstLineLength();
            SpannableString string = new SpannableString(bookPreview.get("preview"));
            string.setSpan(new StyleSpan(Typeface.BOLD), 0, first_lineLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sixteen)), 0, first_lineLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, first_lineLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            body_title.setText(string);

        }

        fab_cart = findViewById(R.id.fab_cart);
        fab_cart_rupee = findViewById(R.id.fab_cart_rupee);
        fab_cart_dollar = findViewById(R.id.fab_cart_dollar);

        fab_open = AnimationUtils.loadAnimation(this, R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(this, R.anim.fab_close);

        fab_cart.setOnClickListener(this);
        fab_cart_rupee.setOnClickListener(this);
        fab_cart_dollar.setOnClickListener(this);

        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.free_read, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Unlike the home branch, this does not return true, so the item also reaches the
        // superclass handler after the settings open.
        if (id == R.id.free_read_preference) {
            PreferenceTool pref = new PreferenceTool();
            pref.settings(BooksPreviewPage.this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits at most once, so lines[0] is the text before the first newline; with no newline the
     * whole preview counts, and an empty preview gives 0, leaving nothing styled.
     */
    private int getFirstLineLength() {
        String[] lines = bookPreview.get("preview").split("\n", 2);
        return lines[0].length();
    }

    @Override
    public void onClick(View v) {
        // Built from the book row, not the preview row, since purchase details live on the book.
        BuyLink link = new BuyLink(this, book);
        switch (v.getId()) {
            case R.id.fab_cart_dollar:
                link.purchaseLinkBook("USD");
                break;

            case R.id.fab_cart_rupee:
                link.purchaseLinkBook("INR");
                break;
            case R.id.fab_cart:
                animateCartFAB();
                break;
        }

    }

    /**
     * Swaps the cart icon, plays the open or close animation on both currency buttons and sets
     * their clickability to match, so closed buttons ignore taps.
     */
    private void animateCartFAB() {
        if (isCartFabOpen) {
            fab_cart.setImageResource(R.drawable.cart);
            fab_cart_rupee.startAnimation(fab_close);
            fab_cart_dollar.startAnimation(fab_close);
            fab_cart_rupee.setClickable(false);
            fab_cart_dollar.setClickable(false);
            isCartFabOpen = false;
        } else {
            fab_cart.setImageResource(R.drawable.ic_action_remove);
            fab_cart_rupee.startAnimation(fab_open);
            fab_cart_dollar.startAnimation(fab_open);
            fab_cart_rupee.setClickable(true);
            fab_cart_dollar.setClickable(true);
            isCartFabOpen = true;
        }

    }
}
