/*
 * Two-level comparator: the SortComparator delegate decides first, and only on a tie does a
 * secondary key apply, chosen by kind. Kind 0 orders GameDownloadTask items by enqueue time. Any
 * other kind orders GameLibraryGameSnapshot items by title, ignoring case.
 */
package app.core;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
    public final int kind;
    public final Comparator delegate;

    public ChainedComparator(Comparator comparator, int i) {
        this.kind = i;
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        // Ties of the delegate are broken per kind.
        switch (this.kind) {
            case 0:
                {
                    // The delegate must be a SortComparator and both items must be of the kind's
                    // type, otherwise a ClassCastException is thrown.
                    SortComparator sortComparator = (SortComparator) this.delegate;
                    int compare = sortComparator.compare(obj1, obj2);
                    if (compare != 0) {
                        return compare;
                    }
                    GameDownloadTask gameDownloadTask = (GameDownloadTask) obj1;
                    GameDownloadTask gameDownloadTask2 = (GameDownloadTask) obj2;
                    return MediaUtils.compareNullable(Long.valueOf(gameDownloadTask.getEnqueuedAt()), Long.valueOf(gameDownloadTask2.getEnqueuedAt()));
                }
            default:
                {
                    SortComparator sortComparator = (SortComparator) this.delegate;
                    int compare = sortComparator.compare(obj1, obj2);
                    if (compare != 0) {
                        return compare;
                    }
                    GameLibraryGameSnapshot gameLibraryGameSnapshot = (GameLibraryGameSnapshot) obj1;
                    GameLibraryGameSnapshot gameLibraryGameSnapshot2 = (GameLibraryGameSnapshot) obj2;
                    // For example, equal delegate results with titles "alpha" and "Beta" give a
                    // negative result, so "alpha" sorts first.
                    return String.CASE_INSENSITIVE_ORDER.compare(gameLibraryGameSnapshot.title, gameLibraryGameSnapshot2.title);
                }
        }
    }
}
