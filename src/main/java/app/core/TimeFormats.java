package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Per-day display counts of home popups, kept in shared preferences under "<day>|<popup id>",
 * where day is today's date as formatted by formatter.
 */
public final class TimeFormats {
    /**
     * SimpleDateFormat is not thread-safe, and this one is shared by every instance, hence the
     * lock in keyFor.
     */
    public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public final SharedPreferences preferences;

    public TimeFormats(Context context) {
        // The application context is used, so holding preferences never keeps a screen's context
        // alive.
        this.preferences = context.getApplicationContext().getSharedPreferences("home_popup_daily_hits", Context.MODE_PRIVATE);
    }

    private static String keyFor(String popupId) {
        String day;
        synchronized (formatter) {
            day = formatter.format(new Date());
        }
        // Because the key carries the day, a new day reads 0 for every popup, and earlier days'
        // keys stay in the file.
        return day + "|" + popupId;
    }

    /** How often the popup was shown today. */
    public final int displayCount(String popupId) {
        return preferences.getInt(keyFor(popupId), 0);
    }

    /** Counts one more display of the popup today. */
    public final void recordDisplay(String popupId) {
        String key = keyFor(popupId);
        // The count is read and rewritten here; apply stores it in memory at once and writes to
        // disk in the background.
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
