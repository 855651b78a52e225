/*
 * Lets a media source tell its caller about each new timeline.
 */
package app.core;

/** A caller that prepared a media source and hears each new timeline it publishes. */
public interface EventHandler {
    void onSourceInfoRefreshed(BaseSource2 source, Timeline2 timeline);
}
