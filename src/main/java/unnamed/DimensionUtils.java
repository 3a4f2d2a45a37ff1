package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Strings from resources, dp to pixels, and the one shared date format. */
public final class DimensionUtils {
    /** Shared by every caller, which sets the pattern it needs. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);

    public static String getString(Context context, int res) {
        return context.getString(res);
    }

    public static String getText(Context context, int res) {
        return context.getText(res).toString();
    }

    public static int dp(float value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }
}
