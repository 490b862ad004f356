/*
 * Shows a dialog where four spinners pick theme, font, text size and text style, and redraws a
 * live preview on every selection. Picks are stored in static fields shared by every instance,
 * which changePreview reads back. The change button commits those positions as decimal strings to
 * default shared preferences, closes the dialog and restarts the activity.
 * onActivityCreateSetTheme maps the same four positions onto the style arrays.
 */
package util;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import quaneria.com.productstand.R;

public class PreferenceTool  {

    /**
     * Style resources indexed by the stored positions: theme 0..1, font 0..2, size 0..4, style
     * 0..3. An index outside these ranges throws ArrayIndexOutOfBoundsException in
     * onActivityCreateSetTheme.
     */
    public static int[] styleTheme = {R.style.Light, R.style.Dark};
    public static int[] styleFont = {R.style.sans_serif, R.style.serif, R.style.monospace};
    public static int[] styleFontSize = {R.style.twelve, R.style.fourteen, R.style.sixteen, R.style.eighteen, R.style.twenty};
    /**
     * Order follows the Typeface style constants (normal 0, bold 1, italic 2, bold italic 3), so
     * fontStylePosition can be passed straight to setTypeface in the preview.
     */
    public static int[] styleFontStyle = {R.style.normal, R.style.bold, R.style.italic, R.style.bold_italic};

    /**
     * Static, so the last positions picked in any dialog outlive the instance and are what the
     * change button saves. fontPosition starts at 1 and fontSizePosition at 3 until the listener
     * overwrites them.
     */
    static int themePosition;
    static int fontPosition=1;
    static int fontStylePosition;

    static int fontSizePosition=3;

  public Typeface[] fonts = {Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};

    static int fontColor, bgColor;
    static int fontSize=16;

    static Typeface font;

    SharedPreferences sharedpreferences;
    int preference_theme, preference_font, preference_font_size, preference_font_style;

    TextView preferences_preview;
    Spinner preferences_theme_spinner, preferences_font_spinner, preferences_font_size_spinner, preferences_font_style_spinner;

    /**
     * Replaced in settings by the four values read from preferences, in spinner order theme, font,
     * size, style. The change button later overwrites it with the spinners' selected item ids.
     */
    static int[] preference_spinnerItemPos = new int[4];
    ArrayList<Spinner> preferenceSpinner;


    public PreferenceTool() {  }


    public void settings(Activity context) {


        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.preferences);
        dialog.setTitle("FreeReading Preferences");
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each preference is a decimal string parsed here, with defaults theme 0, font 1, size 1
        // and style 0. A non-numeric stored value throws NumberFormatException before the dialog
        // is shown.
        this.preference_theme = Integer.parseInt(sharedpreferences.getString("prefThemeAdvancedRead", "0"));
        preference_font = Integer.parseInt(sharedpreferences.getString("prefFontAdvancedRead", "1"));
        preference_font_size = Integer.parseInt(sharedpreferences.getString("prefFontSizeAdvancedRead", "1"));
        preference_font_style = Integer.parseInt(sharedpreferences.getString("prefFontStyleAdvancedRead", "0"));
        preference_spinnerItemPos = new int[]{preference_theme, preference_font, preference_font_size, preference_font_style};

        preferences_theme_spinner = dialog.findViewById(R.id.preferences_theme_spinner);
        preferences_font_spinner = dialog.findViewById(R.id.preferences_font_spinner);
        preferences_font_size_spinner = dialog.findViewById(R.id.preferences_font_size_spinner);
        preferences_font_style_spinner = dialog.findViewById(R.id.preferences_font_style_spinner);
        preferences_preview = dialog.findViewById(R.id.preferences_preview);
        // Only the size spinner gets its entries here; the preview size is parsed from this array
        // by position, e.g. position 3 gives "18" and so 18.
        String[] font_size = new String[]{"12", "14", "16", "18", "20"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, font_size);
        preferences_font_size_spinner.setAdapter(adapter);

        preferenceSpinner = new ArrayList<Spinner>();
        preferenceSpinner.add(preferences_theme_spinner);
        preferenceSpinner.add(preferences_font_spinner);
        preferenceSpinner.add(preferences_font_size_spinner);
        preferenceSpinner.add(preferences_font_style_spinner);

        // Selections are applied before the listener is attached below, so these calls do not
        // write the static fields themselves.
        for (int i = 0; i < preferenceSpinner.size(); i++) {
            preferenceSpinner.get(i).setSelection(preference_spinnerItemPos[i]);
        }



        AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (parent.getId()) {
                    case R.id.preferences_theme_spinner:
                        System.out.println("preferences_theme_spinner");
                        // Position 0 gives black text on white and 1 gives white text on black.
                        // Any other position keeps the previous colours but is still recorded as
                        // themePosition.
                        if (position == 0) {
                            fontColor = ContextCompat.getColor(context, R.color.black);
                            bgColor = ContextCompat.getColor(context, R.color.white);
                        } else
                        if (position == 1) {
                            fontColor = ContextCompat.getColor(context, R.color.white);
                            bgColor = ContextCompat.getColor(context, R.color.black);
                        }themePosition = position;

                        break;
                    case R.id.preferences_font_spinner:
                       font= fonts[position];
                        fontPosition = position;
                        System.out.println("preferences_font_spinner");
                        break;
                    case R.id.preferences_font_size_spinner:
                        fontSize = Integer.parseInt(font_size[position]);
                        fontSizePosition = position;
                        break;
                    case R.id.preferences_font_style_spinner:
                        fontStylePosition = position;
                        System.out.println("preferences_font_style_spinner");
                        break;
                }
             // The preview is rebuilt from all static values, not only the one that changed.
             // Values not yet reported keep their initial state (colours 0, font null).
             changePreview(fontColor, bgColor, fontSize, fontStylePosition,font);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        // Setting Listener for all spinners
        for (int k = 0; k < preferenceSpinner.size(); k++) {
            preferenceSpinner.get(k).setOnItemSelectedListener(selectedListener);
        }

        Button preferences_change = dialog.findViewById(R.id.preferences_change);
        preferences_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the local preferences from settings. The positions come from the static
                // fields, which hold whatever the listener last recorded in this process.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("prefThemeAdvancedRead", String.valueOf(themePosition));
                editor.putString("prefFontAdvancedRead", String.valueOf(fontPosition));
                editor.putString("prefFontSizeAdvancedRead", String.valueOf(fontSizePosition));
                editor.putString("prefFontStyleAdvancedRead", String.valueOf(fontStylePosition));
                editor.commit();
                for (int i = 0; i < preferenceSpinner.size(); i++) {
                    // For an ArrayAdapter the item id equals the position, so this copies each
                    // spinner's selected position, again in theme, font, size, style order.
                    preference_spinnerItemPos[i]= (int) preferenceSpinner.get(i).getSelectedItemId();
                }




                dialog.dismiss();
                new Utils().restartActivity(context);
            }
        });

        dialog.show();
    }

    private void changePreview(int textColor, int bgdColor, int fontsize, int fontStyle,Typeface font) {
        System.out.println("hi" + bgdColor + " ," + textColor);
        preferences_preview.setText("Aa Bb Cc Dd ");
        preferences_preview.setTypeface(font, fontStyle);
        preferences_preview.setTextSize(fontsize);
        preferences_preview.setTextColor(textColor);
        preferences_preview.setBackgroundColor(bgdColor);

    }

    /**
     * Applies four styles in the order font, style, size, theme. Each setTheme call applies its
     * style over the current theme, so later calls win where attributes overlap. Arguments are
     * positions in the ranges of the style arrays, and the call has to come before the activity's
     * views are inflated.
     */
    public static void onActivityCreateSetTheme(Activity activity, int theme, int font, int fontsize, int fontStyle) {

        System.out.println("prference_theme " + theme);
        System.out.println("prference_font " + font);
        System.out.println("prference_font_size " + fontsize);
        System.out.println("prference_font_style " + fontStyle);

        activity.setTheme(styleFont[font]);//font
        activity.setTheme(styleFontStyle[fontStyle]);//font_style
        activity.setTheme(styleFontSize[fontsize]);//font_size
        activity.setTheme(styleTheme[theme]);//theme

    }
}
