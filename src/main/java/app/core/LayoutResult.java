/*
 * A reusable result object. reset returns both fields to 0 and false so one instance can serve
 * each child in turn.
 */
package app.core;

/**
 * What adding one child to a pivot layout gave: the space it consumed along the main axis, and
 * whether the fill has to stop after it.
 */
public final class LayoutResult {
    public int consumed;
    public boolean finished;

    public void reset() {
        consumed = 0;
        finished = false;
    }
}
