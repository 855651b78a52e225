/*
 * Lazy slice of another sequence, bounded by start and end indexes that the constructor validates.
 * take and drop narrow those bounds arithmetically rather than wrapping this sequence again, and
 * iteration is handed to NotifyTableSettingsChanged, constructed with this range.
 */
package app.core;

import java.util.Iterator;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

// View of the source items from startIndex (inclusive) to endIndex (exclusive).
public final class IndexRangeSequence implements Sequence, DropTakeSequence {
    public final Sequence source;
    public final int startIndex;
    public final int endIndex;

    public IndexRangeSequence(Sequence source, int start, int end) {
        this.source = source;
        this.startIndex = start;
        this.endIndex = end;
        // Negative bounds, or an end below the start, are rejected through
        // Checks.throwIllegalArgument, so every instance keeps 0 <= start <= end.
        if (start < 0) {
            Checks.throwIllegalArgument(StringBuilderUtils.prefixInt(start, "startIndex should be non-negative, but is "));
            throw null;
        }
        if (end < 0) {
            Checks.throwIllegalArgument(StringBuilderUtils.prefixInt(end, "endIndex should be non-negative, but is "));
            throw null;
        }
        if (end < start) {
            Checks.throwIllegalArgument(ErrorReporter.joinWithSeparators("endIndex should be not less than startIndex, but was ", end, start, " < "));
            throw null;
        }
    }

    @Override
    public Sequence take(int i) {
        // With start 2 and end 7 (five items), take(3) gives 2..5, while take(5) or more returns
        // this unchanged; a negative count makes end fall below start, and the constructor rejects
        // it.
        return i >= endIndex - startIndex ? this : new IndexRangeSequence(source, startIndex, startIndex + i);
    }

    @Override
    public Sequence drop(int i) {
        // With start 2 and end 7, drop(3) gives 5..7, and drop(5) or more gives the empty
        // sequence.
        return i >= endIndex - startIndex ? EmptyIterable.INSTANCE : new IndexRangeSequence(source, startIndex + i, endIndex);
    }

    @Override
    public Iterator iterator() {
        return new NotifyTableSettingsChanged(this);
    }
}
