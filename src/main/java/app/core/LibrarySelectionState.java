/*
 * A static holder with no instances. Each field is its own volatile, so writes are seen across
 * threads but not as one unit. Before any selection, lastSelection is null.
 */
package app.core;

/**
 * The game library's last filter selection, kept for the whole process so that a recreated
 * library screen can start from it.
 */
public final class LibrarySelectionState {
    public static volatile GameLibraryFilterSelection lastSelection;
    /** Index of the filter group the last selection was made in. */
    public static volatile int lastGroup;
    /** False until a filter has been selected in this process. */
    public static volatile boolean hasSelection;

    private LibrarySelectionState() {
    }
}
