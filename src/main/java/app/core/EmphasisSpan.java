/*
 * Immutable emphasis settings, with the keys used to store each of the three fields.
 */
package app.core;

/**
 * Emphasis marks over a run of cue text: the mark shape, whether it is filled or open, and
 * where the marks sit.
 */
public final class EmphasisSpan {
    /**
     * Each key is the field's index written in base 36, so the keys are "0", "1" and "2".
     */
    public static final String KEY_MARK_SHAPE = Integer.toString(0, Character.MAX_RADIX);
    public static final String KEY_MARK_FILL = Integer.toString(1, Character.MAX_RADIX);
    public static final String KEY_POSITION = Integer.toString(2, Character.MAX_RADIX);

    public final int markShape;
    public final int markFill;
    public final int position;

    public EmphasisSpan(int markShape, int markFill, int position) {
        this.markShape = markShape;
        this.markFill = markFill;
        this.position = position;
    }
}
