package app.core;

import androidx.media3.common.util.ParsableByteArray;

/**
 * Pairs the int handed to EntryBase with a ParsableByteArray; both are fixed at construction.
 */
public final class StateEntry extends EntryBase
{
    public final ParsableByteArray state;
    
    public StateEntry(final int n, final ParsableByteArray state) {
        super(n);
        this.state = state;
    }
}
