/*
 * Holds one immutable subtitle cue, along with the short Bundle keys under which its fields are
 * stored. The constructor only enforces that a cue has text or a bitmap, never both. Every other
 * value, including the absent markers, is stored as given, with no range checks. Each Bundle key
 * is derived from a fixed number of its own.
 */
package app.core;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * One subtitle cue: text (with its spans) or a bitmap, and where and how large it is shown. The
 * KEY_ names are its Bundle keys. Absent floats are -Float.MAX_VALUE and absent ints
 * Integer.MIN_VALUE.
 */
public final class Caption {
    /**
     * Integer.toString in radix 36 turns 0 to 9 into "0" to "9" and turns 10 and up into lowercase
     * letters, so KEY_TEXT_SIZE is "a" and KEY_BITMAP_BYTES is "i". Reusing a number would make
     * two fields share one Bundle entry.
     */
    public static final String KEY_TEXT = Integer.toString(0, Character.MAX_RADIX);
    public static final String KEY_TEXT_ALIGNMENT = Integer.toString(1, Character.MAX_RADIX);
    public static final String KEY_MULTI_ROW_ALIGNMENT = Integer.toString(2, Character.MAX_RADIX);
    public static final String KEY_BITMAP_PARCELABLE = Integer.toString(3, Character.MAX_RADIX);
    public static final String KEY_LINE = Integer.toString(4, Character.MAX_RADIX);
    public static final String KEY_LINE_TYPE = Integer.toString(5, Character.MAX_RADIX);
    public static final String KEY_LINE_ANCHOR = Integer.toString(6, Character.MAX_RADIX);
    public static final String KEY_POSITION = Integer.toString(7, Character.MAX_RADIX);
    public static final String KEY_POSITION_ANCHOR = Integer.toString(8, Character.MAX_RADIX);
    public static final String KEY_TEXT_SIZE_TYPE = Integer.toString(9, Character.MAX_RADIX);
    public static final String KEY_TEXT_SIZE = Integer.toString(10, Character.MAX_RADIX);
    public static final String KEY_SIZE = Integer.toString(11, Character.MAX_RADIX);
    public static final String KEY_BITMAP_HEIGHT = Integer.toString(12, Character.MAX_RADIX);
    public static final String KEY_WINDOW_COLOR = Integer.toString(13, Character.MAX_RADIX);
    public static final String KEY_WINDOW_COLOR_SET = Integer.toString(14, Character.MAX_RADIX);
    public static final String KEY_VERTICAL_TYPE = Integer.toString(15, Character.MAX_RADIX);
    public static final String KEY_SHEAR_DEGREES = Integer.toString(16, Character.MAX_RADIX);
    /**
     * KEY_CUSTOM_SPANS and KEY_BITMAP_BYTES have no field of their own in this class.
     */
    public static final String KEY_CUSTOM_SPANS = Integer.toString(17, Character.MAX_RADIX);
    public static final String KEY_BITMAP_BYTES = Integer.toString(18, Character.MAX_RADIX);

    /**
     * Null for a bitmap cue. For a text cue it is the very CharSequence passed in, spans included.
     */
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    /**
     * Null for a text cue; the constructor makes it non-null exactly when text is null.
     */
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    /**
     * Kept as a flag next to windowColor because any int is a possible colour, so no colour value
     * can mark it as unset.
     */
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float shearDegrees;

    /** A cue is either text or a bitmap: exactly one of the two is given. */
    public Caption(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment,
            Bitmap bitmap, float line, int lineType, int lineAnchor, float position, int positionAnchor,
            int textSizeType, float textSize, float size, float bitmapHeight, boolean windowColorSet,
            int windowColor, int verticalType, float shearDegrees) {
        // Both null throws NullPointerException and both present throws IllegalArgumentException.
        // After construction, exactly one of text and bitmap is non-null.
        if (text == null) {
            if (bitmap == null) {
                throw new NullPointerException("a cue needs text or a bitmap");
            }
        } else if (bitmap != null) {
            throw new IllegalArgumentException("a cue has text or a bitmap, not both");
        }
        // No other argument is checked, so -Float.MAX_VALUE and Integer.MIN_VALUE markers pass
        // through unchanged.
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }
}
