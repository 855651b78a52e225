package app.core;

/**
 * Pairs the int handed to EntryBase with a BinaryReader; both are fixed at construction.
 */
public final class StateEntry extends EntryBase
{
    public final BinaryReader state;
    
    public StateEntry(final int n, final BinaryReader state) {
        super(n);
        this.state = state;
    }
}
