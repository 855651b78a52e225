/*
 * Reports its length straight from the mutable size field, which is 0 until set.
 */
package app.core;

/**
 * The horizontal segment of a widget; its size node starts with kind 2.
 */
public class PrimarySource extends MediaSource {
    public long size;

    @Override
    public long length() {
        return size;
    }
}
