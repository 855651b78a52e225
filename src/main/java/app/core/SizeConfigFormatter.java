/*
 * A size of 4096 with ARGB_8888 gives "[4096](ARGB_8888)", and a null config prints as "(null)".
 */
package app.core;

import android.graphics.Bitmap;

/** Log text of a bitmap pool key: the byte size in brackets, then the config in parentheses. */
public final class SizeConfigFormatter {
    private SizeConfigFormatter() {
    }

    public static String format(int size, Bitmap.Config config) {
        return "[" + size + "](" + config + ")";
    }
}
