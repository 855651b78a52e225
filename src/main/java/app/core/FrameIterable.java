/*
 * Presents a coroutine stack frame as an Iterable. Each iterator call starts a new FrameIterator
 * from the same source frame, so the frames can be walked more than once.
 */
package app.core;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class FrameIterable implements Iterable, kotlin.jvm.internal.markers.KMappedMarker {
    public final CoroutineStackFrame source;

    public FrameIterable(CoroutineStackFrame frameSource) {
        this.source = frameSource;
    }

    @Override
    public final Iterator iterator() {
        return new FrameIterator(this.source);
    }
}
