/*
 * Holds a deferred fill as immutable fields; nothing here runs fill or poster, it only keeps them
 * with the page's key and index.
 */
package app.core;

/** A lobby tab page waiting to fill its content: its key, pager index, the poster and the fill. */
public final class PendingFillData {
    public final String key;
    public final int pageIndex;
    public final EditorWriter poster;
    public final Task fill;

    public PendingFillData(String key, int pageIndex, EditorWriter poster, Task fill) {
        this.key = key;
        this.pageIndex = pageIndex;
        this.poster = poster;
        this.fill = fill;
    }
}
