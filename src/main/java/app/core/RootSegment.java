/*
 * Segment subclass that reports a length of zero.
 */
package app.core;

/**
 * The segment of helper references, where walks of the dependency graph stop.
 */
public class RootSegment extends MediaSource {
    @Override
    public long length() {
        return 0;
    }
}
