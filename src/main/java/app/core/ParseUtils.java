/*
 * Holds two parsers over a substring range that report bad input as null, so callers test the
 * result instead of catching. Both check the range before touching the string.
 */
package app.core;

/** Parses fields of a controller packet in place, by start and end index, without throwing. */
public final class ParseUtils {
    private ParseUtils() {
    }

    /** The decimal int in text[start, end), or null when that range is empty or not a number. */
    public static Integer parseIntOrNull(String text, int start, int end) {
        // Checking bounds first means substring never throws. start == end counts as empty.
        if (start < 0 || end > text.length() || start >= end) {
            return null;
        }
        try {
            // Only the whole trimmed substring counts: " 42 " gives 42, while "4x" and
            // "2147483648" (beyond int range) give null.
            return Integer.valueOf(text.substring(start, end).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The comma-separated floats in text[start, end) (for example "0.1,-2,9.8"), or null when the
     * range is empty or any value is not a finite number.
     */
    public static float[] parseFloatsOrNull(String text, int start, int end) {
        if (start < 0 || end > text.length() || start >= end) {
            return null;
        }
        // A limit of -1 keeps trailing empty parts, so "1,2," has an empty last part that fails to
        // parse and makes the whole result null.
        String[] parts = text.substring(start, end).split(",", -1);
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                float value = Float.parseFloat(parts[i].trim());
                // parseFloat accepts "NaN" and "Infinity", and "1e40" overflows to infinity; all
                // three are rejected here.
                if (Float.isNaN(value) || Float.isInfinite(value)) {
                    return null;
                }
                values[i] = value;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return values;
    }
}
