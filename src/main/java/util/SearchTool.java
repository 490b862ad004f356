/*
 * Builds the filter dialogs for the books, audio and video tabs, restores each dialog's earlier
 * choices, and turns the user's choices into filter, sort and direct-search settings on FilterTool
 * before refreshing the tab. Each search method binds its controls into index-aligned lists: sort
 * radio buttons with their order spinners, filter checkboxes with their value spinners, and a
 * column name for each. Choices survive between openings in static arrays, which
 * radioButtonSelect, checkBoxSelect and specialCheckBoxSelect read back when a dialog is built. On
 * Search, advancedSearch runs before sortBy, because sortBy reads the currency and product that
 * advancedSearch has just stored.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import sqlite.DBController;

import quaneria.com.productstand.R;

/**
 * One instance serves one activity. Its view fields and lists hold the controls of the dialog it
 * opened most recently, while the static fields keep the user's choices across instances and
 * across openings.
 */
public class SearchTool {

    RadioButton theme_white, theme_black, theme_sepia;
    RadioButton font_size_small, font_size_medium, font_size_large;
    ArrayList<RadioButton> radioButtonTheme;
    ArrayList<RadioButton> radioButtonFontSize;
    static int books_radioPos = R.id.books_title_wise;
    /**
     * Saved state of the books dialog, indexed like the radioButton and checkBox lists: a 1 in a
     * ...Checked array means that option or filter was selected when Search was last pressed, and
     * the ...ItemPos arrays hold the matching spinner positions. advancedSearch and sortBy write
     * them; checkBoxSelect and radioButtonSelect read them.
     */
    static int[] books_sortBySpinnerItemPos = new int[5];
    static int[] books_advancedSpinnerItemPos = new int[6];
    static int[] books_advancedCheckBoxChecked = new int[6];
    static int[] books_sortByRadioButtonChecked = new int[6];
    public static int signalStrengthIndicator = 0;
    /**
     * Mode of the books dialog's two special checkboxes: 0 for neither, 1 for all books, 2 for
     * newly added. Starting at 1 makes the first opening show all books checked with the sort and
     * filter controls disabled.
     */
    static int books_special_checkBox_click = 1;
    /**
     * Same 0/1/2 mode as books_special_checkBox_click, kept for the audio dialog.
     */
    static int audio_special_checkBox_click = 1;
    /**
     * Audio counterparts of the books arrays, indexed by position in the audio dialog's
     * radioButton and checkBox lists.
     */
    static int[] audio_sortBySpinnerItemPos = new int[5];
    static int[] audio_advancedSpinnerItemPos = new int[6];
    static int[] audio_advancedCheckBoxChecked = new int[6];
    static int[] audio_sortByRadioButtonChecked = new int[6];
    /**
     * Same 0/1/2 mode for the video dialog.
     */
    static int video_special_checkBox_click = 1;
    /**
     * Video counterparts of the books arrays, indexed by position in the video dialog's lists.
     */
    static int[] video_sortBySpinnerItemPos = new int[5];
    static int[] video_advancedSpinnerItemPos = new int[6];
    static int[] video_advancedCheckBoxChecked = new int[6];
    static int[] video_sortByRadioButtonChecked = new int[6];
    static int books_titleWisePos, books_seriesWisePos, books_authorWisePos, books_priceWisePos, books_pageWisePos;
    RadioButton books_title_wise, books_series_wise, books_author_wise, books_price_wise, books_page_wise;
    Spinner books_title_wise_spinner, books_series_wise_spinner, books_author_wise_spinner, books_price_wise_spinner, books_page_wise_spinner;
    /**
     * Parallel lists rebuilt by each search method: radioButton[i] goes with radioSpinner[i] and
     * sortByTableField[i], checkBox[i] with checkBoxSpinner[i] and advancedsearchTableField[i].
     * The helpers walk them by a shared index, so the insertion order must match across the lists.
     */
    ArrayList<RadioButton> radioButton;
    ArrayList<Spinner> radioSpinner;
    ArrayList<CheckBox> checkBox;
    ArrayList<Spinner> checkBoxSpinner;
    Button books_search;
    CheckBox books_currency_select, books_author_select, books_language_select, books_product_select, books_series_select, books_theme_select;
    Spinner books_currency_select_spinner, books_author_select_spinner, books_language_select_spinner, books_product_select_spinner, books_series_select_spinner, books_theme_select_spinner;
    /**
     * The dialog currently open; the listeners dismiss it through this field after applying a
     * search.
     */
    Dialog dialog;
    private CheckBox books_all_books;
    private CheckBox books_newly_added;
    /**
     * Column names used to build ORDER BY and WHERE fragments. Entry 3 of sortByTableField is
     * overwritten by sortBy with the price column that fits the chosen currency.
     */
    ArrayList<String> sortByTableField;
    ArrayList<String> advancedsearchTableField;
    /**
     * Text last typed into the books direct-search box, copied here by the TextWatcher so the
     * search icon's listener can read it.
     */
    private String books_directSearchItem;
    EditText books_direct_search;
    private ImageView books_direct_search_imageView;


    private final FragmentActivity activity;
    private final RecyclerViewStorage recyclerViewStorage;

    /**
     * Keeps the activity for building dialogs, opening the database and refreshing the tab; a new
     * RecyclerViewStorage is created for each SearchTool.
     */
    public SearchTool(FragmentActivity activity) {

        this.activity = activity;
        recyclerViewStorage = new RecyclerViewStorage();
    }

    /**
     * Rebuilds the tab container through TabTool. It is called after the dialog is dismissed and
     * FilterTool has been updated, so the rebuilt tab comes after the new settings.
     */
    private void refreshTab() {

        TabTool.refreshTab(activity, R.id.containerView);
    }

    /**
     * Opens the books filter dialog: looks up every control, fills the database-backed spinners,
     * wires the listeners, restores the previous choices and shows the dialog. Restoring uses
     * setChecked and setSelection, which do not fire click listeners, so the restore helpers set
     * the enabled states themselves.
     */
    public void searchBook() {

        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.search_books);
        dialog.setTitle("Books Filter");

        books_search = dialog.findViewById(R.id.books_search);
        final Button books_reset = dialog.findViewById(R.id.books_reset);

        recyclerViewStorage.resetScrollToPosition();

        books_title_wise_spinner = dialog.findViewById(R.id.books_title_wise_spinner);
        books_series_wise_spinner = dialog.findViewById(R.id.books_series_wise_spinner);
        books_author_wise_spinner = dialog.findViewById(R.id.books_author_wise_spinner);
        books_price_wise_spinner = dialog.findViewById(R.id.books_price_wise_spinner);
        books_page_wise_spinner = dialog.findViewById(R.id.books_page_wise_spinner);
        // Index order here defines the sort options: 0 title, 1 series, 2 author, 3 price, 4
        // pages, matching sortByTableField below.
        radioSpinner = new ArrayList<>();
        radioSpinner.add(books_title_wise_spinner);
        radioSpinner.add(books_series_wise_spinner);
        radioSpinner.add(books_author_wise_spinner);
        radioSpinner.add(books_price_wise_spinner);
        radioSpinner.add(books_page_wise_spinner);

        books_title_wise = dialog.findViewById(R.id.books_title_wise);
        books_series_wise = dialog.findViewById(R.id.books_series_wise);
        books_author_wise = dialog.findViewById(R.id.books_author_wise);
        books_price_wise = dialog.findViewById(R.id.books_price_wise);
        books_page_wise = dialog.findViewById(R.id.books_page_wise);
        radioButton = new ArrayList<>();
        radioButton.add(books_title_wise);
        radioButton.add(books_series_wise);
        radioButton.add(books_author_wise);
        radioButton.add(books_price_wise);
        radioButton.add(books_page_wise);

        books_currency_select = dialog.findViewById(R.id.books_currency_select);
        books_author_select = dialog.findViewById(R.id.books_author_select);
        books_language_select = dialog.findViewById(R.id.books_language_select);
        books_product_select = dialog.findViewById(R.id.books_product_select);
        books_series_select = dialog.findViewById(R.id.books_series_select);
        books_theme_select = dialog.findViewById(R.id.books_theme_select);
        // Filter order: 0 currency, 1 author, 2 language, 3 product, 4 series, 5 theme.
        // initialSettings relies on currency sitting at 0 and product at 3.
        checkBox = new ArrayList<>();
        checkBox.add(books_currency_select);
        checkBox.add(books_author_select);
        checkBox.add(books_language_select);
        checkBox.add(books_product_select);
        checkBox.add(books_series_select);
        checkBox.add(books_theme_select);

        books_currency_select_spinner = dialog.findViewById(R.id.books_currency_select_spinner);
        books_author_select_spinner = dialog.findViewById(R.id.books_author_select_spinner);
        books_language_select_spinner = dialog.findViewById(R.id.books_language_select_spinner);
        books_product_select_spinner = dialog.findViewById(R.id.books_product_select_spinner);
        books_series_select_spinner = dialog.findViewById(R.id.books_series_select_spinner);
        books_theme_select_spinner = dialog.findViewById(R.id.books_theme_select_spinner);

        books_all_books = dialog.findViewById(R.id.books_all_books);
        books_newly_added = dialog.findViewById(R.id.books_newly_added);

        // Only the author, language and series spinners are filled from the database here; the
        // currency, product and theme spinners are not filled by this method.
        loadSpinnerData("books", "books_author", books_author_select_spinner);
        loadSpinnerData("books", "books_language", books_language_select_spinner);
        loadSpinnerData("books", "books_series", books_series_select_spinner);
        checkBoxSpinner = new ArrayList<>();
        checkBoxSpinner.add(books_currency_select_spinner);
        checkBoxSpinner.add(books_author_select_spinner);
        checkBoxSpinner.add(books_language_select_spinner);
        checkBoxSpinner.add(books_product_select_spinner);
        checkBoxSpinner.add(books_series_select_spinner);
        checkBoxSpinner.add(books_theme_select_spinner);
        // The empty entries at 0 and 3 belong to currency and product, which advancedSearch passes
        // to setBooksCurrency and setBooksProduct instead of building a WHERE fragment, so these
        // two entries are not read.
        advancedsearchTableField = new ArrayList<>();
        advancedsearchTableField.add("");
        advancedsearchTableField.add("books_author");
        advancedsearchTableField.add("books_language");
        advancedsearchTableField.add("");
        advancedsearchTableField.add("books_series");
        advancedsearchTableField.add("books_themes");

        // Entry 3 is a placeholder that sortBy replaces with the price column matching the chosen
        // currency and product.
        sortByTableField = new ArrayList<>();
        sortByTableField.add("books_title");
        sortByTableField.add("books_series");
        sortByTableField.add("books_author");
        sortByTableField.add("books_paperprice_usd");
        sortByTableField.add("books_pages");

        // Starts empty on each opening; directSearchSelect below may refill the box, and the
        // TextWatcher then copies that text back into this field.
        books_directSearchItem = "";
        books_direct_search = dialog.findViewById(R.id.books_direct_search);
        books_direct_search_imageView = dialog.findViewById(R.id.books_direct_search_imageView);
        // The search icon acts only when text has been typed. It switches FilterTool into
        // direct-search mode with that text and clears the all-books and newly-added flags,
        // leaving the saved sort and filter settings as they are.
        books_direct_search_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (books_directSearchItem.length()>0) {

                    FilterTool filterTool = new FilterTool();
                    filterTool.setBooksDirectSearch(true);
                    filterTool.setBooksDirectSearchItem(books_directSearchItem);
                    filterTool.setBooksSelectAll(false);
                    filterTool.setBooksNewlyAdded(false);

                    dialog.dismiss();
                    refreshTab();

                }
            }
        });

        // Keeps books_directSearchItem in step with the box. While the box holds text, the Search
        // button is disabled, so only the icon can apply a search; clearing the box enables Search
        // again and dims the icon.
        books_direct_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                books_directSearchItem = (editable.toString());
                if (editable.length()>0) {

                    books_direct_search_imageView.setBackgroundResource(R.drawable.direct_search_active);
                    books_search.setEnabled(false);
                } else {

                    books_direct_search_imageView.setBackgroundResource(R.drawable.direct_search_inactive);
                    books_search.setEnabled(true);
                }
            }
        });

        // Applies the filter settings with direct search switched off. With newly added checked,
        // the books variables are reset and the sort and filter controls are skipped. Otherwise
        // advancedSearch must run before sortBy, since sortBy picks its price column from the
        // currency and product that advancedSearch has just stored.
        books_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FilterTool filterTool = new FilterTool();
                filterTool.setBooksDirectSearch(false);

                if (books_all_books.isChecked()) {
                    filterTool.setBooksSelectAll(true);
                } else {
                    filterTool.setBooksSelectAll(false);
                }

                if (books_newly_added.isChecked()) {
                    filterTool.setBooksNewlyAdded(true);
                    filterTool.resetBooksVariables();
                } else {
                    filterTool.setBooksNewlyAdded(false);

                    SearchTool searchTool = SearchTool.this;
                    searchTool.advancedSearch("books", checkBox, checkBoxSpinner, advancedsearchTableField);
                    searchTool.sortBy("books", radioButton, radioSpinner, sortByTableField);
                }

                dialog.dismiss();
                refreshTab();
            }
        });

        // Clears the saved books choices and the direct-search text, then redraws the controls
        // from the cleared state. Nothing is sent to FilterTool here; the cleared choices take
        // effect only when Search is pressed. The restore helpers still apply defaults:
        // checkBoxSelect rechecks currency and product through initialSettings, and
        // radioButtonSelect checks the title option when none is saved.
        books_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // New zeroed arrays replace the static ones, so the restore calls below see
                // nothing selected and set every spinner back to position 0.
                books_sortBySpinnerItemPos = new int[5];
                books_advancedSpinnerItemPos = new int[6];
                books_advancedCheckBoxChecked = new int[6];
                books_sortByRadioButtonChecked = new int[5];
                // Clearing the text fires the TextWatcher, which enables the Search button again.
                books_direct_search.setText("");

                SearchTool searchTool = SearchTool.this;

                books_all_books.setChecked(true);
                // enableAll lifts the disabled state left by an earlier all-books or newly-added
                // choice before the options are redrawn.
                searchTool.enableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner, books_all_books, books_newly_added);

                for (int i = 0; i < radioButton.size(); i++) {
                    radioButton.get(i).setChecked(false);
                }
                searchTool.radioButtonSelect(radioButton, radioSpinner, books_sortByRadioButtonChecked, books_sortBySpinnerItemPos);

                for (int i = 0; i < checkBox.size(); i++) {
                    checkBox.get(i).setChecked(false);
                }
                searchTool.checkBoxSelect("books", checkBox, checkBoxSpinner, books_advancedCheckBoxChecked, books_advancedSpinnerItemPos);

                // Mode 0 with both boxes unchecked means the next opening starts with the sort and
                // filter controls enabled, since specialCheckBoxSelect ignores 0.
                books_special_checkBox_click = 0;
                books_all_books.setChecked(false);
                books_newly_added.setChecked(false);

            }
        });

        // Checking all books disables the sort and filter controls and the newly-added box and
        // records mode 1. Unchecking enables everything again, redraws the saved options, filters
        // and any saved direct-search text, and records mode 0.
        books_all_books.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SearchTool searchTool = SearchTool.this;

                if (books_all_books.isChecked()) {
                    searchTool.disableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner);
                    books_newly_added.setChecked(false);
                    books_newly_added.setEnabled(false);
                    books_special_checkBox_click = 1;
                } else {
                    searchTool.enableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner, books_all_books, books_newly_added);
                    searchTool.radioButtonSelect(radioButton, radioSpinner, books_sortByRadioButtonChecked, books_sortBySpinnerItemPos);
                    searchTool.checkBoxSelect("books", checkBox, checkBoxSpinner, books_advancedCheckBoxChecked, books_advancedSpinnerItemPos);
                    searchTool.directSearchSelect("books");
                    books_special_checkBox_click = 0;
                }
            }
        });

        // Mirror of the all-books listener for newly added: checking records mode 2 and disables
        // the all-books box, unchecking restores the saved choices and records mode 0.
        books_newly_added.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SearchTool searchTool = SearchTool.this;

                if (books_newly_added.isChecked()) {
                    searchTool.disableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner);
                    books_all_books.setChecked(false);
                    books_all_books.setEnabled(false);
                    books_special_checkBox_click = 2;
                } else {
                    searchTool.enableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner, books_all_books, books_newly_added);
                    searchTool.radioButtonSelect(radioButton, radioSpinner, books_sortByRadioButtonChecked, books_sortBySpinnerItemPos);
                    searchTool.checkBoxSelect("books", checkBox, checkBoxSpinner, books_advancedCheckBoxChecked, books_advancedSpinnerItemPos);
                    searchTool.directSearchSelect("books");
                    books_special_checkBox_click = 0;
                }
            }
        });

        // Restores the saved choices in this order: sort options, filters, direct-search text,
        // then the special mode last, because its disableAll must override the enabled states the
        // other helpers set, such as the title spinner radioButtonSelect may enable.
        radioButtonSelect(radioButton, radioSpinner, books_sortByRadioButtonChecked, books_sortBySpinnerItemPos);
        checkBoxSelect("books", checkBox, checkBoxSpinner, books_advancedCheckBoxChecked, books_advancedSpinnerItemPos);
        directSearchSelect("books");
        specialCheckBoxSelect(radioButton, radioSpinner, checkBox, checkBoxSpinner, books_all_books, books_newly_added, books_special_checkBox_click);

        // Keeps a single sort option selected: the clicked button enables its order spinner if it
        // is checked, while every other button is unchecked and its spinner disabled. Buttons are
        // matched by view id, so each needs a distinct id.
        View.OnClickListener radioClick = new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                for (int i = 0; i < radioButton.size(); i++) {

                    if (radioButton.get(i).getId() == view.getId()) {

                        if (radioButton.get(i).isChecked()) {
                            radioSpinner.get(i).setEnabled(true);
                        }

                    } else {
                        radioButton.get(i).setChecked(false);
                        radioSpinner.get(i).setEnabled(false);
                    }
                }
            }
        };

        for (int i = 0; i < radioButton.size(); i++) {
            radioButton.get(i).setOnClickListener(radioClick);
        }

        // Enables the clicked filter's value spinner when it becomes checked and disables it when
        // unchecked; the other filters are left alone. The return ends the search once the
        // matching box has been enabled.
        View.OnClickListener checkBoxClick = new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                for (int i = 0; i < checkBox.size(); i++) {

                    if (checkBox.get(i).getId() == view.getId()) {

                        if (checkBox.get(i).isChecked()) {
                            checkBoxSpinner.get(i).setEnabled(true);
                            return;
                        }
                        checkBoxSpinner.get(i).setEnabled(false);

                    }
                }
            }
        };

        for (int i = 0; i < checkBox.size(); i++) {
            checkBox.get(i).setOnClickListener(checkBoxClick);
        }

        dialog.show();

    }

    /**
     * Audio dialog controls. The audio layout has no page sort and no product filter, so its lists
     * are one entry shorter than the books lists.
     */
    RadioButton audio_title_wise, audio_series_wise, audio_artist_wise, audio_price_wise;
    Spinner audio_title_wise_spinner, audio_series_wise_spinner, audio_artist_wise_spinner, audio_price_wise_spinner;
    Button audio_search;
    CheckBox audio_currency_select, audio_artist_select, audio_language_select, audio_series_select, audio_theme_select;
    Spinner audio_currency_select_spinner, audio_artist_select_spinner, audio_language_select_spinner, audio_series_select_spinner, audio_theme_select_spinner;
    private CheckBox audio_all_audios;
    private CheckBox audio_newly_added;
    private String audio_directSearchItem;
    EditText audio_direct_search;
    private ImageView audio_direct_search_imageView;

    /**
     * Same flow as searchBook for the audio layout, with four sort options (title, series, artist,
     * price) and five filters (currency, artist, language, series, theme), saving its choices in
     * the audio static arrays.
     */
    public void searchAudio() {

        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.search_audios);
        dialog.setTitle("Audio Filter");

        audio_search = dialog.findViewById(R.id.audio_search);
        final Button audio_reset = dialog.findViewById(R.id.audio_reset);

        recyclerViewStorage.resetScrollToPosition();

        audio_title_wise_spinner = dialog.findViewById(R.id.audio_title_wise_spinner);
        audio_series_wise_spinner = dialog.findViewById(R.id.audio_series_wise_spinner);
        audio_artist_wise_spinner = dialog.findViewById(R.id.audio_artist_wise_spinner);
        audio_price_wise_spinner = dialog.findViewById(R.id.audio_price_wise_spinner);
        radioSpinner = new ArrayList<>();
        radioSpinner.add(audio_title_wise_spinner);
        radioSpinner.add(audio_series_wise_spinner);
        radioSpinner.add(audio_artist_wise_spinner);
        radioSpinner.add(audio_price_wise_spinner);

        audio_title_wise = dialog.findViewById(R.id.audio_title_wise);
        audio_series_wise = dialog.findViewById(R.id.audio_series_wise);
        audio_artist_wise = dialog.findViewById(R.id.audio_artist_wise);
        audio_price_wise = dialog.findViewById(R.id.audio_price_wise);
        radioButton = new ArrayList<>();
        radioButton.add(audio_title_wise);
        radioButton.add(audio_series_wise);
        radioButton.add(audio_artist_wise);
        radioButton.add(audio_price_wise);

        audio_currency_select = dialog.findViewById(R.id.audio_currency_select);
        audio_artist_select = dialog.findViewById(R.id.audio_artist_select);
        audio_language_select = dialog.findViewById(R.id.audio_language_select);
        audio_series_select = dialog.findViewById(R.id.audio_series_select);
        audio_theme_select = dialog.findViewById(R.id.audio_theme_select);
        // Currency sits at index 0, the one filter initialSettings forces on for audio.
        checkBox = new ArrayList<>();
        checkBox.add(audio_currency_select);
        checkBox.add(audio_artist_select);
        checkBox.add(audio_language_select);
        checkBox.add(audio_series_select);
        checkBox.add(audio_theme_select);

        audio_currency_select_spinner = dialog.findViewById(R.id.audio_currency_select_spinner);
        audio_artist_select_spinner = dialog.findViewById(R.id.audio_artist_select_spinner);
        audio_language_select_spinner = dialog.findViewById(R.id.audio_language_select_spinner);
        audio_series_select_spinner = dialog.findViewById(R.id.audio_series_select_spinner);
        audio_theme_select_spinner = dialog.findViewById(R.id.audio_theme_select_spinner);

        audio_all_audios = dialog.findViewById(R.id.audio_all_audios);
        audio_newly_added = dialog.findViewById(R.id.audio_newly_added);

        loadSpinnerData("audios", "audios_artist", audio_artist_select_spinner);
        loadSpinnerData("audios", "audios_language", audio_language_select_spinner);
        loadSpinnerData("audios", "audios_series", audio_series_select_spinner);
        checkBoxSpinner = new ArrayList<>();
        checkBoxSpinner.add(audio_currency_select_spinner);
        checkBoxSpinner.add(audio_artist_select_spinner);
        checkBoxSpinner.add(audio_language_select_spinner);
        checkBoxSpinner.add(audio_series_select_spinner);
        checkBoxSpinner.add(audio_theme_select_spinner);
        // Currency at index 0 is the one audio filter handled apart from the WHERE fragments, so
        // only that entry is empty.
        advancedsearchTableField = new ArrayList<>();
        advancedsearchTableField.add("");
        advancedsearchTableField.add("audios_artist");
        advancedsearchTableField.add("audios_language");
        advancedsearchTableField.add("audios_series");
        advancedsearchTableField.add("audios_themes");

        // Entry 3 is replaced by sortBy with the price column for the chosen currency.
        sortByTableField = new ArrayList<>();
        sortByTableField.add("audios_title");
        sortByTableField.add("audios_series");
        sortByTableField.add("audios_artist");
        sortByTableField.add("audios_audioprice_usd");

        audio_directSearchItem = "";
        audio_direct_search = dialog.findViewById(R.id.audio_direct_search);
        audio_direct_search_imageView = dialog.findViewById(R.id.audio_direct_search_imageView);
        // As in the books dialog, the icon applies a direct search only when text has been typed,
        // clearing the all and newly-added flags.
        audio_direct_search_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (audio_directSearchItem.length()>0) {

                    FilterTool filterTool = new FilterTool();
                    filterTool.setAudioDirectSearch(true);
                    filterTool.setAudioDirectSearchItem(audio_directSearchItem);
                    filterTool.setAudioSelectAll(false);
                    filterTool.setAudioNewlyAdded(false);

                    dialog.dismiss();
                    refreshTab();

                }
            }
        });

        // Disables Search while the box holds text and enables it again when the box is emptied,
        // keeping audio_directSearchItem current.
        audio_direct_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                audio_directSearchItem = (editable.toString());
                if (editable.length()>0) {

                    audio_direct_search_imageView.setBackgroundResource(R.drawable.direct_search_active);
                    audio_search.setEnabled(false);
                } else {

                    audio_direct_search_imageView.setBackgroundResource(R.drawable.direct_search_inactive);
                    audio_search.setEnabled(true);
                }
            }
        });

        // Same apply order as the books dialog: advancedSearch before sortBy, both skipped when
        // newly added is checked.
        audio_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FilterTool filterTool = new FilterTool();
                filterTool.setAudioDirectSearch(false);

                if (audio_all_audios.isChecked()) {
                    filterTool.setAudioSelectAll(true);
                } else {
                    filterTool.setAudioSelectAll(false);
                }

                if (audio_newly_added.isChecked()) {
                    filterTool.setAudioNewlyAdded(true);
                    filterTool.resetAudioVariables();
                } else {
                    filterTool.setAudioNewlyAdded(false);

                    SearchTool searchTool = SearchTool.this;
                    searchTool.advancedSearch("audios", checkBox, checkBoxSpinner, advancedsearchTableField);
                    searchTool.sortBy("audios", radioButton, radioSpinner, sortByTableField);
                }

                dialog.dismiss();
                refreshTab();
            }
        });

        // Zeros the saved audio choices and the direct-search text, then redraws; initialSettings
        // rechecks the currency filter and radioButtonSelect checks the title option.
        audio_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                audio_sortBySpinnerItemPos = new int[5];
                audio_advancedSpinnerItemPos = new int[6];
                audio_advancedCheckBoxChecked = new int[6];
                audio_sortByRadioButtonChecked = new int[5];
                audio_direct_search.setText("");

                SearchTool searchTool = SearchTool.this;

                searchTool.enableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner, audio_all_audios, audio_newly_added);

                for (int i = 0; i < radioButton.size(); i++) {
                    radioButton.get(i).setChecked(false);
                }
                searchTool.radioButtonSelect(radioButton, radioSpinner, audio_sortByRadioButtonChecked, audio_sortBySpinnerItemPos);

                for (int i = 0; i < checkBox.size(); i++) {
                    checkBox.get(i).setChecked(false);
                }
                searchTool.checkBoxSelect("audios", checkBox, checkBoxSpinner, audio_advancedCheckBoxChecked, audio_advancedSpinnerItemPos);

                audio_special_checkBox_click = 0;
                audio_all_audios.setChecked(false);
                audio_newly_added.setChecked(false);
            }
        });

        // Checking all audios disables the sort and filter controls and the newly-added box (mode
        // 1); unchecking redraws the saved choices (mode 0).
        audio_all_audios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SearchTool searchTool = SearchTool.this;

                if (audio_all_audios.isChecked()) {
                    searchTool.disableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner);
                    audio_newly_added.setChecked(false);
                    audio_newly_added.setEnabled(false);
                    audio_special_checkBox_click = 1;
                } else {
                    searchTool.enableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner, audio_all_audios, audio_newly_added);
                    searchTool.radioButtonSelect(radioButton, radioSpinner, audio_sortByRadioButtonChecked, audio_sortBySpinnerItemPos);
                    searchTool.checkBoxSelect("audios", checkBox, checkBoxSpinner, audio_advancedCheckBoxChecked, audio_advancedSpinnerItemPos);
                    searchTool.directSearchSelect("audios");
                    audio_special_checkBox_click = 0;
                }
            }
        });

        // Checking newly added disables the sort and filter controls and the all-audios box (mode
        // 2); unchecking redraws the saved choices (mode 0).
        audio_newly_added.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SearchTool searchTool = SearchTool.this;

                if (audio_newly_added.isChecked()) {
                    searchTool.disableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner);
                    audio_all_audios.setChecked(false);
                    audio_all_audios.setEnabled(false);
                    audio_special_checkBox_click = 2;
                } else {
                    searchTool.enableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner, audio_all_audios, audio_newly_added);
                    searchTool.radioButtonSelect(radioButton, radioSpinner, audio_sortByRadioButtonChecked, audio_sortBySpinnerItemPos);
                    searchTool.checkBoxSelect("audios", checkBox, checkBoxSpinner, audio_advancedCheckBoxChecked, audio_advancedSpinnerItemPos);
                    searchTool.directSearchSelect("audios");
                    audio_special_checkBox_click = 0;
                }
            }
        });

        // Restore order matches the books dialog, with the special mode applied last so its
        // disabling wins.
        radioButtonSelect(radioButton, radioSpinner, audio_sortByRadioButtonChecked, audio_sortBySpinnerItemPos);
        checkBoxSelect("audios", checkBox, checkBoxSpinner, audio_advancedCheckBoxChecked, audio_advancedSpinnerItemPos);
        directSearchSelect("audios");
        specialCheckBoxSelect(radioButton, radioSpinner, checkBox, checkBoxSpinner, audio_all_audios, audio_newly_added, audio_special_checkBox_click);


        // Same one-selection rule as the books radio listener, applied to the audio lists.
        View.OnClickListener audio_radioClick = new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                for (int i = 0; i < radioButton.size(); i++) {

                    if (radioButton.get(i).getId() == view.getId()) {

                        if (radioButton.get(i).isChecked()) {
                            radioSpinner.get(i).setEnabled(true);
                        }

                    } else {
                        radioButton.get(i).setChecked(false);
                        radioSpinner.get(i).setEnabled(false);
                    }
                }
            }
        };

        for (int i = 0; i < radioButton.size(); i++) {
            radioButton.get(i).setOnClickListener(audio_radioClick);
        }

        // Same spinner enabling rule as the books checkbox listener, applied to the audio lists.
        View.OnClickListener audio_checkBoxClick = new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                for (int i = 0; i < checkBox.size(); i++) {

                    if (checkBox.get(i).getId() == view.getId()) {

                        if (checkBox.get(i).isChecked()) {
                            checkBoxSpinner.get(i).setEnabled(true);
                            return;
                        }
                        checkBoxSpinner.get(i).setEnabled(false);

                    }
                }
            }
        };

        for (int i = 0; i < checkBox.size(); i++) {
            checkBox.get(i).setOnClickListener(audio_checkBoxClick);
        }

        dialog.show();
    }

    /**
     * Video controls mirror the audio ones entry for entry, including the artist sort and filter.
     */
    RadioButton video_title_wise, video_series_wise, video_artist_wise, video_price_wise;
    Spinner video_title_wise_spinner, video_series_wise_spinner, video_artist_wise_spinner, video_price_wise_spinner;
    Button video_search;
    CheckBox video_currency_select, video_artist_select, video_language_select, video_series_select, video_theme_select;
    Spinner video_currency_select_spinner, video_artist_select_spinner, video_language_select_spinner, video_series_select_spinner, video_theme_select_spinner;
    private CheckBox video_all_videos;
    private CheckBox video_newly_added;
    private String video_directSearchItem;
    EditText video_direct_search;
    private ImageView video_direct_search_imageView;

    /**
     * Same flow as searchAudio for the video layout, reading the videos table columns and saving
     * into the video static arrays.
     */
    public void searchVideo() {

        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.search_videos);
        dialog.setTitle("Video Filter");

        video_search = dialog.findViewById(R.id.video_search);
        final Button video_reset = dialog.findViewById(R.id.video_reset);

        recyclerViewStorage.resetScrollToPosition();

        video_title_wise_spinner = dialog.findViewById(R.id.video_title_wise_spinner);
        video_series_wise_spinner = dialog.findViewById(R.id.video_series_wise_spinner);
        video_artist_wise_spinner = dialog.findViewById(R.id.video_artist_wise_spinner);
        video_price_wise_spinner = dialog.findViewById(R.id.video_price_wise_spinner);
        radioSpinner = new ArrayList<>();
        radioSpinner.add(video_title_wise_spinner);
        radioSpinner.add(video_series_wise_spinner);
        radioSpinner.add(video_artist_wise_spinner);
        radioSpinner.add(video_price_wise_spinner);

        video_title_wise = dialog.findViewById(R.id.video_title_wise);
        video_series_wise = dialog.findViewById(R.id.video_series_wise);
        video_artist_wise = dialog.findViewById(R.id.video_artist_wise);
        video_price_wise = dialog.findViewById(R.id.video_price_wise);
        radioButton = new ArrayList<>();
        radioButton.add(video_title_wise);
        radioButton.add(video_series_wise);
        radioButton.add(video_artist_wise);
        radioButton.add(video_price_wise);

        video_currency_select = dialog.findViewById(R.id.video_currency_select);
        video_artist_select = dialog.findViewById(R.id.video_artist_select);
        video_language_select = dialog.findViewById(R.id.video_language_select);
        video_series_select = dialog.findViewById(R.id.video_series_select);
        video_theme_select = dialog.findViewById(R.id.video_theme_select);
        checkBox = new ArrayList<>();
        checkBox.add(video_currency_select);
        checkBox.add(video_artist_select);
        checkBox.add(video_language_select);
        checkBox.add(video_series_select);
        checkBox.add(video_theme_select);

        video_currency_select_spinner = dialog.findViewById(R.id.video_currency_select_spinner);
        video_artist_select_spinner = dialog.findViewById(R.id.video_artist_select_spinner);
        video_language_select_spinner = dialog.findViewById(R.id.video_language_select_spinner);
        video_series_select_spinner = dialog.findViewById(R.id.video_series_select_spinner);
        video_theme_select_spinner = dialog.findViewById(R.id.video_theme_select_spinner);

        video_all_videos = dialog.findViewById(R.id.video_all_videos);
        video_newly_added = dialog.findViewById(R.id.video_newly_added);

        loadSpinnerData("videos", "videos_artist", video_artist_select_spinner);
        loadSpinnerData("videos", "videos_language", video_language_select_spinner);
        loadSpinnerData("videos", "videos_series", video_series_select_spinner);
        checkBoxSpinner = new ArrayList<>();
        checkBoxSpinner.add(video_currency_select_spinner);
        checkBoxSpinner.add(video_artist_select_spinner);
        checkBoxSpinner.add(video_language_select_spinner);
        checkBoxSpinner.add(video_series_select_spinner);
        checkBoxSpinner.add(video_theme_select_spinner);
        // Entry 0 is empty for the currency filter, which goes to setVideoCurrency instead of a
        // WHERE fragment.
        advancedsearchTableField = new ArrayList<>();
        advancedsearchTableField.add("");
        advancedsearchTableField.add("videos_artist");
        advancedsearchTableField.add("videos_language");
        advancedsearchTableField.add("videos_series");
        advancedsearchTableField.add("videos_themes");

        // Entry 3 is replaced by sortBy with the video price column for the chosen currency.
        sortByTableField = new ArrayList<>();
        sortByTableField.add("videos_title");
        sortByTableField.add("videos_series");
        sortByTableField.add("videos_artist");
        sortByTableField.add("videos_videoprice_usd");

        video_directSearchItem = "";
        video_direct_search = dialog.findViewById(R.id.video_direct_search);
        video_direct_search_imageView = dialog.findViewById(R.id.video_direct_search_imageView);
        // Applies a direct video search only when text has been typed, clearing the all and
        // newly-added flags.
        video_direct_search_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (video_directSearchItem.length()>0) {

                    FilterTool filterTool = new FilterTool();
                    filterTool.setVideoDirectSearch(true);
                    filterTool.setVideoDirectSearchItem(video_directSearchItem);
                    filterTool.setVideoSelectAll(false);
                    filterTool.setVideoNewlyAdded(false);

                    dialog.dismiss();
                    refreshTab();

                }
            }
        });

        video_direct_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                video_directSearchItem = (editable.toString());
                if (editable.length()>0) {

                    video_direct_search_imageView.setBackgroundResource(R.drawable.direct_search_active);
                    video_search.setEnabled(false);
                } else {

                    video_direct_search_imageView.setBackgroundResource(R.drawable.direct_search_inactive);
                    video_search.setEnabled(true);
                }
            }
        });

        // advancedSearch runs before sortBy so the currency it stores is there when sortBy chooses
        // the price column; newly added skips both.
        video_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FilterTool filterTool = new FilterTool();
                filterTool.setVideoDirectSearch(false);

                if (video_all_videos.isChecked()) {
                    filterTool.setVideoSelectAll(true);
                } else {
                    filterTool.setVideoSelectAll(false);
                }

                if (video_newly_added.isChecked()) {
                    filterTool.setVideoNewlyAdded(true);
                    filterTool.resetVideoVariables();
                } else {
                    filterTool.setVideoNewlyAdded(false);

                    SearchTool searchTool = SearchTool.this;
                    searchTool.advancedSearch("videos", checkBox, checkBoxSpinner, advancedsearchTableField);
                    searchTool.sortBy("videos", radioButton, radioSpinner, sortByTableField);
                }

                dialog.dismiss();
                refreshTab();
            }
        });

        // Zeros the saved video choices and the direct-search text, then redraws with the defaults
        // that initialSettings and radioButtonSelect apply.
        video_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                video_sortBySpinnerItemPos = new int[5];
                video_advancedSpinnerItemPos = new int[6];
                video_advancedCheckBoxChecked = new int[6];
                video_sortByRadioButtonChecked = new int[5];
                video_direct_search.setText("");

                SearchTool searchTool = SearchTool.this;

                searchTool.enableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner, video_all_videos, video_newly_added);

                for (int i = 0; i < radioButton.size(); i++) {
                    radioButton.get(i).setChecked(false);
                }
                searchTool.radioButtonSelect(radioButton, radioSpinner, video_sortByRadioButtonChecked, video_sortBySpinnerItemPos);

                for (int i = 0; i < checkBox.size(); i++) {
                    checkBox.get(i).setChecked(false);
                }
                searchTool.checkBoxSelect("videos", checkBox, checkBoxSpinner, video_advancedCheckBoxChecked, video_advancedSpinnerItemPos);

                video_special_checkBox_click = 0;
                video_all_videos.setChecked(false);
                video_newly_added.setChecked(false);
            }
        });

        // Checking all videos disables the other controls and the newly-added box (mode 1);
        // unchecking redraws the saved choices (mode 0).
        video_all_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SearchTool searchTool = SearchTool.this;

                if (video_all_videos.isChecked()) {
                    searchTool.disableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner);
                    video_newly_added.setChecked(false);
                    video_newly_added.setEnabled(false);
                    video_special_checkBox_click = 1;
                } else {
                    searchTool.enableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner, video_all_videos, video_newly_added);
                    searchTool.radioButtonSelect(radioButton, radioSpinner, video_sortByRadioButtonChecked, video_sortBySpinnerItemPos);
                    searchTool.checkBoxSelect("videos", checkBox, checkBoxSpinner, video_advancedCheckBoxChecked, video_advancedSpinnerItemPos);
                    searchTool.directSearchSelect("videos");
                    video_special_checkBox_click = 0;
                }
            }
        });

        // Checking newly added disables the other controls and the all-videos box (mode 2);
        // unchecking redraws the saved choices (mode 0).
        video_newly_added.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SearchTool searchTool = SearchTool.this;

                if (video_newly_added.isChecked()) {
                    searchTool.disableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner);
                    video_all_videos.setChecked(false);
                    video_all_videos.setEnabled(false);
                    video_special_checkBox_click = 2;
                } else {
                    searchTool.enableAll(radioButton, radioSpinner, checkBox, checkBoxSpinner, video_all_videos, video_newly_added);
                    searchTool.radioButtonSelect(radioButton, radioSpinner, video_sortByRadioButtonChecked, video_sortBySpinnerItemPos);
                    searchTool.checkBoxSelect("videos", checkBox, checkBoxSpinner, video_advancedCheckBoxChecked, video_advancedSpinnerItemPos);
                    searchTool.directSearchSelect("videos");
                    video_special_checkBox_click = 0;
                }
            }
        });

        // Special mode is applied last so its disableAll overrides the enabled states set by the
        // earlier restore calls.
        radioButtonSelect(radioButton, radioSpinner, video_sortByRadioButtonChecked, video_sortBySpinnerItemPos);
        checkBoxSelect("videos", checkBox, checkBoxSpinner, video_advancedCheckBoxChecked, video_advancedSpinnerItemPos);
        directSearchSelect("videos");
        specialCheckBoxSelect(radioButton, radioSpinner, checkBox, checkBoxSpinner, video_all_videos, video_newly_added, video_special_checkBox_click);


        // Keeps a single video sort option selected, enabling the clicked option's spinner and
        // disabling the rest.
        View.OnClickListener video_radioClick = new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                for (int i = 0; i < radioButton.size(); i++) {

                    if (radioButton.get(i).getId() == view.getId()) {

                        if (radioButton.get(i).isChecked()) {
                            radioSpinner.get(i).setEnabled(true);
                        }

                    } else {
                        radioButton.get(i).setChecked(false);
                        radioSpinner.get(i).setEnabled(false);
                    }
                }
            }
        };

        for (int i = 0; i < radioButton.size(); i++) {
            radioButton.get(i).setOnClickListener(video_radioClick);
        }

        // Enables or disables the clicked video filter's spinner to follow its checked state.
        View.OnClickListener video_checkBoxClick = new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                for (int i = 0; i < checkBox.size(); i++) {

                    if (checkBox.get(i).getId() == view.getId()) {

                        if (checkBox.get(i).isChecked()) {
                            checkBoxSpinner.get(i).setEnabled(true);
                            return;
                        }
                        checkBoxSpinner.get(i).setEnabled(false);

                    }
                }
            }
        };

        for (int i = 0; i < checkBox.size(); i++) {
            checkBox.get(i).setOnClickListener(video_checkBoxClick);
        }

        dialog.show();
    }

    /**
     * Turns the checked filters into FilterTool settings for the given type and records each
     * filter's checked flag and spinner position for the next opening. The type's variables are
     * reset first so filters no longer checked drop out. Boxes are recognised by comparing view
     * ids with the fields set by the matching search method, so that method must have run first. A
     * type other than books, audios or videos changes nothing.
     */
    protected void advancedSearch(String type, ArrayList<CheckBox> checkBox, ArrayList<Spinner> checkBoxSpinner, ArrayList<String> advancedsearchTableField) {

        FilterTool filterTool = new FilterTool();

        if (type.equals("books")) {

            filterTool.resetBooksVariables();

            String where, field, column;
            for (int i = 0; i < checkBox.size(); i++) {

                if (checkBox.get(i).isChecked()) {

                    // Saved so checkBoxSelect can restore this filter later; the selected item id
                    // is stored and later passed to setSelection as a position.
                    books_advancedCheckBoxChecked[i] = 1;
                    books_advancedSpinnerItemPos[i] = (int) checkBoxSpinner.get(i).getSelectedItemId();

                    // Currency and product are passed as plain values rather than WHERE fragments;
                    // sortBy reads them back to choose the price column.
                    if (checkBox.get(i).getId() == books_currency_select.getId() || checkBox.get(i).getId() == books_product_select.getId()) {

                        if (checkBox.get(i).getId() == books_currency_select.getId()) {
                            filterTool.setBooksCurrency(checkBoxSpinner.get(i).getSelectedItem().toString());
                        }
                        if (checkBox.get(i).getId() == books_product_select.getId()) {
                            filterTool.setBooksProduct(checkBoxSpinner.get(i).getSelectedItem().toString());
                        }

                    } else {
                        // quotes are doubled so the value stays inside the SQL literal
                        field = checkBoxSpinner.get(i).getSelectedItem().toString().replace("'", "''");
                        column = advancedsearchTableField.get(i);

                        // Theme uses LIKE with % on both sides, so a stored value containing the
                        // selection anywhere matches, while the other columns must match exactly.
                        // Example: language English gives " AND books_language = 'English'", and
                        // theme Science gives " AND books_themes LIKE '%Science%'".
                        if (checkBox.get(i).getId() == books_theme_select.getId()) {
                            where = (" AND " + column + " LIKE" + " '%" + field + "%'");
                        } else {
                            where = (" AND " + column + " = '" + field + "'");
                        }
                        // Called once per checked filter, each time with that filter's own
                        // fragment.
                        filterTool.setBooksWhere(where);
                    }
                } else {
                    // An unchecked filter keeps its saved spinner position; only its checked flag
                    // is cleared.
                    books_advancedCheckBoxChecked[i] = 0;
                }
            }
        }

        if (type.equals("audios")) {

            filterTool.resetAudioVariables();

            String where, field, column;
            for (int i = 0; i < checkBox.size(); i++) {

                if (checkBox.get(i).isChecked()) {

                    audio_advancedCheckBoxChecked[i] = 1;
                    audio_advancedSpinnerItemPos[i] = (int) checkBoxSpinner.get(i).getSelectedItemId();

                    // Currency is the one audio filter passed as a plain value; sortBy reads it to
                    // choose the audio price column.
                    if (checkBox.get(i).getId() == audio_currency_select.getId()) {

                        if (checkBox.get(i).getId() == audio_currency_select.getId()) {
                            filterTool.setAudioCurrency(checkBoxSpinner.get(i).getSelectedItem().toString());
                        }

                    } else {
                        field = checkBoxSpinner.get(i).getSelectedItem().toString().replace("'", "''");
                        column = advancedsearchTableField.get(i);

                        // Same matching rule as books: theme by substring, the other columns by
                        // exact value.
                        if (checkBox.get(i).getId() == audio_theme_select.getId()) {
                            where = (" AND " + column + " LIKE" + " '%" + field + "%'");
                        } else {
                            where = (" AND " + column + " = '" + field + "'");
                        }
                        filterTool.setAudioWhere(where);
                    }
                } else {
                    audio_advancedCheckBoxChecked[i] = 0;
                }
            }
        }

        if (type.equals("videos")) {

            filterTool.resetVideoVariables();

            String where, field, column;
            for (int i = 0; i < checkBox.size(); i++) {

                if (checkBox.get(i).isChecked()) {

                    video_advancedCheckBoxChecked[i] = 1;
                    video_advancedSpinnerItemPos[i] = (int) checkBoxSpinner.get(i).getSelectedItemId();

                    // Currency is the one video filter passed as a plain value; the others become
                    // WHERE fragments below.
                    if (checkBox.get(i).getId() == video_currency_select.getId()) {

                        if (checkBox.get(i).getId() == video_currency_select.getId()) {
                            filterTool.setVideoCurrency(checkBoxSpinner.get(i).getSelectedItem().toString());
                        }

                    } else {
                        field = checkBoxSpinner.get(i).getSelectedItem().toString().replace("'", "''");
                        column = advancedsearchTableField.get(i);

                        if (checkBox.get(i).getId() == video_theme_select.getId()) {
                            where = (" AND " + column + " LIKE" + " '%" + field + "%'");
                        } else {
                            where = (" AND " + column + " = '" + field + "'");
                        }
                        filterTool.setVideoWhere(where);
                    }
                } else {
                    video_advancedCheckBoxChecked[i] = 0;
                }
            }
        }
    }

    /**
     * Forces the filters that must be present: currency (index 0) for every type, plus product
     * (index 3) for books. A filter not marked checked is checked with a fixed spinner position, 1
     * for currency and 0 for product; one already checked keeps its saved position. It writes the
     * static arrays directly, which are the same arrays callers hand to checkBoxSelect, so even
     * after a reset these filters come back on.
     */
    private void initialSettings(String type, ArrayList<CheckBox> checkBox) {

        if (type.equals("books")) {

            if (books_advancedCheckBoxChecked[0] != 1) {
                books_advancedCheckBoxChecked[0] = 1;
                checkBox.get(0).setChecked(true);
                books_advancedSpinnerItemPos[0] = 1;
            }
            if (books_advancedCheckBoxChecked[3] != 1) {
                books_advancedCheckBoxChecked[3] = 1;
                checkBox.get(3).setChecked(true);
                books_advancedSpinnerItemPos[3] = 0;
            }
        }

        if (type.equals("audios")) {

            if (audio_advancedCheckBoxChecked[0] != 1) {
                audio_advancedCheckBoxChecked[0] = 1;
                checkBox.get(0).setChecked(true);
                audio_advancedSpinnerItemPos[0] = 1;
            }
        }

        if (type.equals("videos")) {

            if (video_advancedCheckBoxChecked[0] != 1) {
                video_advancedCheckBoxChecked[0] = 1;
                checkBox.get(0).setChecked(true);
                video_advancedSpinnerItemPos[0] = 1;
            }
        }
    }

    /**
     * Disables each sort button with its spinner and each filter box with its spinner. Pairs are
     * taken by index, so rs must be at least as long as r and cs as long as c. Checked states are
     * left untouched, so they reappear when enableAll runs.
     */
    protected void disableAll(ArrayList<RadioButton> r, ArrayList<Spinner> rs, ArrayList<CheckBox> c, ArrayList<Spinner> cs) {

        for (int i = 0; i < r.size(); i++) {
            r.get(i).setEnabled(false);
            rs.get(i).setEnabled(false);
        }
        for (int i = 0; i < c.size(); i++) {
            c.get(i).setEnabled(false);
            cs.get(i).setEnabled(false);
        }
    }

    /**
     * Re-enables what disableAll turned off, plus both special checkboxes, which the all and
     * newly-added listeners disable. Spinners of unchecked options end up enabled as well, so
     * callers follow this with radioButtonSelect and checkBoxSelect to disable them again.
     */
    protected void enableAll(ArrayList<RadioButton> r, ArrayList<Spinner> rs, ArrayList<CheckBox> c, ArrayList<Spinner> cs, CheckBox selectAll, CheckBox newlyAdded) {

        for (int i = 0; i < r.size(); i++) {
            r.get(i).setEnabled(true);
            rs.get(i).setEnabled(true);
        }
        for (int i = 0; i < c.size(); i++) {
            c.get(i).setEnabled(true);
            cs.get(i).setEnabled(true);
        }
        selectAll.setEnabled(true);
        newlyAdded.setEnabled(true);

    }

    /**
     * Applies a saved special mode to a freshly built dialog: 1 checks select-all, 2 checks newly
     * added, and either one disables the sort and filter controls and the other special box. Any
     * other value, such as 0, leaves the dialog as the restore helpers left it.
     */
    private void specialCheckBoxSelect(ArrayList<RadioButton> r, ArrayList<Spinner> rs, ArrayList<CheckBox> c, ArrayList<Spinner> cs, CheckBox selectAll, CheckBox newlyAdded, int special_checkBox_click) {

        if (special_checkBox_click == 1) {
            selectAll.setChecked(true);

            disableAll(r, rs, c, cs);
            newlyAdded.setEnabled(false);

        } else {
            if (special_checkBox_click == 2) {
                newlyAdded.setChecked(true);

                disableAll(r, rs, c, cs);
                selectAll.setEnabled(false);

            }
        }
    }

    /**
     * Redraws the filters from the saved arrays after initialSettings has forced its defaults.
     * Every spinner gets its saved position; a saved filter is checked with its spinner left as it
     * is, an unsaved one is unchecked with its spinner disabled. Example: all-zero books arrays
     * after a reset give currency checked at position 1, product checked at position 0, and the
     * other four unchecked with disabled spinners.
     */
    private void checkBoxSelect(String type, ArrayList<CheckBox> checkBox, ArrayList<Spinner> checkBoxSpinner, int[] advancedCheckBoxChecked, int[] advancedSpinnerItemPos) {

        this.initialSettings(type, checkBox);

        for (int i = 0; i < checkBox.size(); i++) {
            checkBoxSpinner.get(i).setSelection(advancedSpinnerItemPos[i]);

            if (advancedCheckBoxChecked[i] == 1) {
                checkBox.get(i).setChecked(true);
            } else {
                checkBox.get(i).setChecked(false);
                checkBoxSpinner.get(i).setEnabled(false);
            }
        }
    }

    /**
     * Fills a spinner with the labels DBController returns for one column of one table, using the
     * platform's simple spinner layouts. A new DBController is created for each call, three times
     * per dialog opening.
     */
    private void loadSpinnerData(String tableName, String fieldName, Spinner spinner) {
        DBController db = new DBController(activity);
        List<String> labels = db.getDataForSpinner(tableName, fieldName);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, labels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);
    }

    /**
     * Puts the last direct-search text back into the box when FilterTool is still in direct-search
     * mode for that type. setText fires the TextWatcher registered earlier, so the text is copied
     * into the matching directSearchItem field and the Search button is disabled. Outside
     * direct-search mode the box is left as it is.
     */
    private void directSearchSelect(String type) {

        FilterTool filterTool = new FilterTool();

        if (type.equals("books")) {
            if (filterTool.getBooksDirectSearch()) {
                books_direct_search.setText(filterTool.getBooksDirectSearchItem());
            }
        }

        if (type.equals("audios")) {
            if (filterTool.getAudioDirectSearch()) {
                audio_direct_search.setText(filterTool.getAudioDirectSearchItem());
            }
        }

        if (type.equals("videos")) {
            if (filterTool.getVideoDirectSearch()) {
                video_direct_search.setText(filterTool.getVideoDirectSearchItem());
            }
        }

    }

    /**
     * Chooses the price column and stores it in FilterTool, then turns the checked sort option
     * into an ORDER BY clause, recording each option's checked flag and spinner position for the
     * next opening. A spinner id equal to FilterTool.ASC or FilterTool.DESC sorts by that option's
     * column in that direction; any other id falls back to ORDER BY updated_on DESC.
     */
    protected void sortBy(String type, ArrayList<RadioButton> radioButton, ArrayList<Spinner> radioSpinner, ArrayList<String> sortByTableField) {

        FilterTool filterTool = new FilterTool();

        if (type.equals("books")) {

            String pricefield;
            // Example: IndianRupees with Paperback picks books_paperprice_inr. Any combination not
            // listed, such as IndianRupees with E-book, falls through to books_ebookprice_inr.
            if ((filterTool.getBooksCurrency()).equals("USDollars") && (filterTool.getBooksProduct()).equals("Paperback")) {
                pricefield = "books_paperprice_usd";
            } else if ((filterTool.getBooksCurrency()).equals("IndianRupees") && (filterTool.getBooksProduct()).equals("Paperback")) {
                pricefield = "books_paperprice_inr";
            } else if ((filterTool.getBooksCurrency()).equals("USDollars") && (filterTool.getBooksProduct()).equals("E-book")) {
                pricefield = "books_ebookprice_usd";
            } else {
                pricefield = "books_ebookprice_inr";
            }

            // Index 3 is the price sort option, so sorting by price uses the column for the chosen
            // currency and product.
            sortByTableField.set(3, pricefield);
            filterTool.setBooksPriceFrom(pricefield);

            // Should more than one button be checked, the last one sets the order; the radio click
            // listener keeps it to one.
            for (int i = 0; i < radioButton.size(); i++) {

                if (radioButton.get(i).isChecked()) {

                    books_sortByRadioButtonChecked[i] = 1;
                    books_sortBySpinnerItemPos[i] = (int) radioSpinner.get(i).getSelectedItemId();

                    if (radioSpinner.get(i).getSelectedItemId() == FilterTool.ASC) {
                        filterTool.setBooksOrderBy("ORDER BY " + sortByTableField.get(i) + " ASC");
                    } else if (radioSpinner.get(i).getSelectedItemId() == FilterTool.DESC) {
                        filterTool.setBooksOrderBy("ORDER BY " + sortByTableField.get(i) + " DESC");
                    } else {
                        filterTool.setBooksOrderBy("ORDER BY updated_on DESC");
                    }

                } else {
                    books_sortByRadioButtonChecked[i] = 0;
                }
            }
        }

        if (type.equals("audios")) {

            String pricefield = null;
            // Audio prices depend on the currency alone, with no product type.
            if ((filterTool.getAudioCurrency()).equals("USDollars")) {
                pricefield = "audios_audioprice_usd";
            } else if ((filterTool.getAudioCurrency()).equals("IndianRupees")) {
                pricefield = "audios_audioprice_inr";
            }

            sortByTableField.set(3, pricefield);
            filterTool.setAudioPriceFrom(pricefield);

            for (int i = 0; i < radioButton.size(); i++) {

                if (radioButton.get(i).isChecked()) {

                    audio_sortByRadioButtonChecked[i] = 1;
                    audio_sortBySpinnerItemPos[i] = (int) radioSpinner.get(i).getSelectedItemId();

                    if (radioSpinner.get(i).getSelectedItemId() == FilterTool.ASC) {
                        filterTool.setAudioOrderBy("ORDER BY " + sortByTableField.get(i) + " ASC");
                    } else if (radioSpinner.get(i).getSelectedItemId() == FilterTool.DESC) {
                        filterTool.setAudioOrderBy("ORDER BY " + sortByTableField.get(i) + " DESC");
                    } else {
                        filterTool.setAudioOrderBy("ORDER BY updated_on DESC");
                    }

                } else {
                    audio_sortByRadioButtonChecked[i] = 0;
                }
            }
        }

        if (type.equals("videos")) {

            String pricefield = null;
            // Video prices likewise depend on the currency alone.
            if ((filterTool.getVideoCurrency()).equals("USDollars")) {
                pricefield = "videos_videoprice_usd";
            } else if ((filterTool.getVideoCurrency()).equals("IndianRupees")) {
                pricefield = "videos_videoprice_inr";
            }

            sortByTableField.set(3, pricefield);
            filterTool.setVideoPriceFrom(pricefield);

            for (int i = 0; i < radioButton.size(); i++) {

                if (radioButton.get(i).isChecked()) {

                    video_sortByRadioButtonChecked[i] = 1;
                    video_sortBySpinnerItemPos[i] = (int) radioSpinner.get(i).getSelectedItemId();

                    if (radioSpinner.get(i).getSelectedItemId() == FilterTool.ASC) {
                        filterTool.setVideoOrderBy("ORDER BY " + sortByTableField.get(i) + " ASC");
                    } else if (radioSpinner.get(i).getSelectedItemId() == FilterTool.DESC) {
                        filterTool.setVideoOrderBy("ORDER BY " + sortByTableField.get(i) + " DESC");
                    } else {
                        filterTool.setVideoOrderBy("ORDER BY updated_on DESC");
                    }

                } else {
                    video_sortByRadioButtonChecked[i] = 0;
                }
            }
        }
    }

    /**
     * Redraws the sort options from the saved arrays: every spinner gets its saved position, saved
     * options are checked, and the rest are unchecked with disabled spinners. When nothing is
     * saved, the first option, title, is checked and its spinner enabled, so a zeroed array after
     * a reset shows title selected in ascending-or-default position 0.
     */
    private void radioButtonSelect(ArrayList<RadioButton> radioButton, ArrayList<Spinner> radioSpinner, int[] sortByRadioButtonChecked, int[] sortBySpinnerItemPos) {

        boolean anyChecked = false;
        for (int i = 0; i < radioButton.size(); i++) {
            radioSpinner.get(i).setSelection(sortBySpinnerItemPos[i]);

            if (sortByRadioButtonChecked[i] == 1) {
                radioButton.get(i).setChecked(true);
                anyChecked = true;
            } else {
                radioSpinner.get(i).setEnabled(false);
                radioButton.get(i).setChecked(false);
            }
        }
        if (!anyChecked) {
            radioButton.get(0).setChecked(true);
            radioSpinner.get(0).setEnabled(true);
        }
    }
}
