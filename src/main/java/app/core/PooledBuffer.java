/*
 * Wraps a media3 decoder output buffer around another SubtitleResult and shifts every time between
 * the stream timeline and the subtitle's own timeline by subsampleOffsetUs. Release returns the
 * buffer to whichever owner it was built for.
 */
package app.core;

import java.util.List;

public final class PooledBuffer extends androidx.media3.decoder.DecoderOutputBuffer implements SubtitleResult {
    public int ownerKind;
    public Object owner;
    /**
     * Must be set before any query method is called; clear sets it back to null, after which
     * queries throw NullPointerException through getClass.
     */
    public SubtitleResult subtitle;
    public long subsampleOffsetUs;

    public PooledBuffer(PoolOwner owner) {
        this();
        this.ownerKind = 1;
        this.owner = owner;
    }

    @Override
    public final int indexForTime(long timeUs) {
        SubtitleResult subtitleResult = this.subtitle;
        subtitleResult.getClass();
        // Stream time is turned into subtitle time by subtracting the offset: with an offset of
        // 1000, indexForTime(5000) asks the subtitle for 4000, and getTimeUs adds the 1000 back.
        return subtitleResult.indexForTime(timeUs - this.subsampleOffsetUs);
    }

    @Override
    public final void release() {
        int i = this.ownerKind;
        Object obj = this.owner;
        switch (i) {
            case 0:
                // Owner kind 0 clears the buffer and puts it in the recycler's pool; any other
                // kind hands it to the owner's recycleBuffer.
                Recycler recycler = (Recycler) ((DelegatingListener) obj).target;
                clear();
                recycler.pool.add(this);
                return;
            default:
                ((PoolOwner) obj).recycleBuffer(this);
                return;
        }
    }

    @Override
    public final void clear() {
        super.clear();
        this.subtitle = null;
    }

    @Override
    public final long getTimeUs(int i) {
        SubtitleResult subtitleResult = this.subtitle;
        subtitleResult.getClass();
        return subtitleResult.getTimeUs(i) + this.subsampleOffsetUs;
    }

    @Override
    public final List getCues(long j) {
        SubtitleResult subtitleResult = this.subtitle;
        subtitleResult.getClass();
        return subtitleResult.getCues(j - this.subsampleOffsetUs);
    }

    @Override
    public final int getNextIndex() {
        SubtitleResult subtitleResult = this.subtitle;
        subtitleResult.getClass();
        return subtitleResult.getNextIndex();
    }

    public PooledBuffer() {
    }

    public PooledBuffer(DelegatingListener manager) {
        this();
        this.ownerKind = 0;
        this.owner = manager;
    }
}
