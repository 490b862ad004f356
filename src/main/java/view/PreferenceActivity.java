package view;

import android.os.Bundle;

import quaneria.com.productstand.R;

/**
 * The drawer's preference screen. It stores the theme, font, style and size as the index strings
 * that PreferenceTool's style tables are read with, and the grid and image settings.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_screen);
    }
}
