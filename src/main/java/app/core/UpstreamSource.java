/*
 * MediaSource whose length is the last assigned size; size starts at 0.
 */
package app.core;

/**
 * The vertical segment of a widget; its size node starts with kind 3.
 */
public class UpstreamSource extends MediaSource {
    public long size;

    @Override
    public long length() {
        return size;
    }
}
