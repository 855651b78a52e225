/*
 * Abstract base with a protected constructor, so only subclasses are ever created.
 */
package app.core;

/** Media shown in the detail hero area or its preview: an ImageItem or a VideoItem. */
public abstract class MediaItem {
    protected MediaItem() {
    }
}
