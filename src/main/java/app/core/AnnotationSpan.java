/*
 * Immutable text and position pair. The keys are 0 and 1 written in base 36, which are simply "0"
 * and "1".
 */
package app.core;

/**
 * Ruby annotation over a run of cue text: the annotation text and where it sits (over, under).
 */
public final class AnnotationSpan {
    public static final String KEY_TEXT = Integer.toString(0, Character.MAX_RADIX);
    public static final String KEY_POSITION = Integer.toString(1, Character.MAX_RADIX);

    public final String text;
    public final int position;

    public AnnotationSpan(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
