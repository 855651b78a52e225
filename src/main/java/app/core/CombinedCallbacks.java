package app.core;

/**
 * One type for objects that receive int values, media events and DRM events.
 */
public interface CombinedCallbacks extends IntSink, MediaEventListener, DrmEventListener {
}
