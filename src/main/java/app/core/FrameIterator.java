/*
 * A lazy iterator over a chain of coroutine stack frames; it holds only the next frame, so the
 * chain is read one link at a time as next is called.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

/** Walks a coroutine's stack frames: the first frame, then each frame's caller until there is none. */
public final class FrameIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public CoroutineStackFrame next;

    public FrameIterator(CoroutineStackFrame first) {
        this.next = first;
    }

    @Override
    public boolean hasNext() {
        return this.next != null;
    }

    @Override
    public Object next() {
        CoroutineStackFrame frame = this.next;
        if (frame == null) {
            // Calling next after the last frame throws.
            throw new NoSuchElementException();
        }
        // Moves to the caller before returning, so a frame without a caller ends the walk.
        this.next = frame.getCallerFrame();
        return frame;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
