package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ProductPages.open;
import static support.ProductPages.page;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import quaneria.com.productstand.R;
import support.ProductPages;
import support.Store;
import util.PreferenceTool;

/**
 * "Read" opens the book's preview, whose reading preferences are changed in PreferenceTool's
 * dialog and restart the page in them.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksPreviewPageTest {

    @Rule
    public Store store = new Store();

    @Before
    public void sync() throws Exception {
        ProductPages.sync();
    }

    @After
    public void resetDialogChoices() {
        // PreferenceTool keeps the dialog's last choices, which Change saves, in statics.
        ReflectionHelpers.setStaticField(PreferenceTool.class, "themePosition", 0);
        ReflectionHelpers.setStaticField(PreferenceTool.class, "fontPosition", 1);
        ReflectionHelpers.setStaticField(PreferenceTool.class, "fontSizePosition", 3);
        ReflectionHelpers.setStaticField(PreferenceTool.class, "fontStylePosition", 0);
    }

    @Test
    public void readOpensThePreviewAndItsPreferencesRestartIt() {
        BooksProductPage book = open(BooksProductPage.class, 0, 1);
        page(book, 0).findViewById(R.id.fab_add).performClick();
        page(book, 0).findViewById(R.id.fab_read).performClick();
        BooksPreviewPage preview = Robolectric.buildActivity(BooksPreviewPage.class, shadowOf(book).getNextStartedActivity()).setup().get();
        assertEquals("The River Path", ((TextView) preview.findViewById(R.id.preview_title)).getText().toString());
        Spanned text = (Spanned) ((TextView) preview.findViewById(R.id.bookp_preview)).getText();
        assertEquals("Chapter One\nThe river begins in the hills, far from the town.", text.toString());
        StyleSpan heading = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, heading.getStyle());
        assertEquals(11, text.getSpanEnd(heading));

        shadowOf(preview).clickMenuItem(R.id.free_read_preference);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.preferences_theme_spinner)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.preferences_font_spinner)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.preferences_font_size_spinner)).setSelection(4);
        ((Spinner) dialog.findViewById(R.id.preferences_font_style_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView sample = dialog.findViewById(R.id.preferences_preview);
        assertEquals(Color.WHITE, sample.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) sample.getBackground()).getColor());
        assertEquals(Typeface.BOLD, sample.getTypeface().getStyle());

        dialog.findViewById(R.id.preferences_change).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preview);
        assertEquals("1", prefs.getString("prefThemeAdvancedRead", null));
        assertEquals("2", prefs.getString("prefFontAdvancedRead", null));
        assertEquals("4", prefs.getString("prefFontSizeAdvancedRead", null));
        assertEquals("1", prefs.getString("prefFontStyleAdvancedRead", null));
        assertTrue(preview.isFinishing());
        BooksPreviewPage restarted = Robolectric.buildActivity(BooksPreviewPage.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        TextView body = restarted.findViewById(R.id.bookp_preview);
        assertEquals(20f, body.getTextSize(), 0);
        assertEquals(Typeface.BOLD, body.getTypeface().getStyle());
    }
}
