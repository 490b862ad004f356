/*
 * Checks that UtilsLib.SQLiteDateFormat turns an English feed date such as "Mon, 05 Jan 2026
 * 10:00:00 GMT" into "2026-01-05 10:00:00" while the default locale is French.
 */
package quaneria.com.utils_library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Feed dates become SQLite dates on a device in any language.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsLibTest {

    @Test
    public void anEnglishFeedDateReadsOnAFrenchDevice() {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        // Locale and time zone defaults are JVM-wide, so finally restores them even when the
        // assertion fails, leaving later tests unaffected.
        try {
            Locale.setDefault(Locale.FRANCE);
            // With a GMT default zone, the 10:00 GMT hour is expected back unchanged.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            assertEquals("2026-01-05 10:00:00", UtilsLib.SQLiteDateFormat("Mon, 05 Jan 2026 10:00:00 GMT"));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }
}
