/*
 * Plain holder of three int emphasis codes, fixed at construction. It defines no equality, so two
 * holders compare by identity.
 */
package app.core;

/** Text emphasis of a subtitle style: mark shape, mark fill and position of the marks. */
public final class TextShadow {
    public final int markShape;
    public final int markFill;
    public final int position;

    public TextShadow(int markShape, int markFill, int position) {
        this.markShape = markShape;
        this.markFill = markFill;
        this.position = position;
    }
}
