package app.core;

import java.util.Iterator;

public final class FrameIterable implements Iterable, kotlin.jvm.internal.markers.KMappedMarker {
    public final FrameSource source;

    public FrameIterable(FrameSource frameSource) {
        this.source = frameSource;
    }

    @Override
    public final Iterator iterator() {
        return new FrameIterator(this.source);
    }
}
