/*
 * dp rounds to the nearest pixel using the system display density; at density 2.75, dp(6) is 16.5,
 * which rounds to 17.
 */
package unnamed;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** dp to pixels, and the one shared date format. */
public final class DimensionUtils {
    /** Shared by every caller, which sets the pattern it needs. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);

    public static int dp(float value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }
}
