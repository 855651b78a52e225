/*
 * A plain holder whose fields are set once, in the constructor. items is kept as the list passed
 * in, so later changes to that list show here.
 */
package app.core;

import java.util.List;

/**
 * What a motion photo's XMP says: the photo's presentation time (microseconds, or unset) and the
 * container items (TimeRange: mime, length, padding) in file order.
 */
public final class MotionPhotoInfo {
    /** Which description this is (2: read from the XMP packet). */
    public final int kind;
    public final long photoPresentationTimestampUs;
    public final List items;

    public MotionPhotoInfo(int kind, long photoPresentationTimestampUs, List items) {
        this.kind = kind;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.items = items;
    }
}
