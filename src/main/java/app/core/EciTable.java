/*
 * Holds the encoder array as given. No copy is made, so changes to that array show through here.
 */
package app.core;

import java.nio.charset.CharsetEncoder;

/**
 * The charsets a QR segmentation may switch between; a segment's charsetIndex is an index into
 * entries, and index 0 is the default charset.
 */
public final class EciTable {
    public final CharsetEncoder[] entries;

    public EciTable(CharsetEncoder[] entries) {
        this.entries = entries;
    }
}
