/*
 * Base of the MP4 box types, holding the 32-bit code every box is known by.
 */
package app.core;

/** A box of an MP4 stream, known by its four-character type code. */
public abstract class EntryBase {
    public final int type;

    public EntryBase(int type) {
        this.type = type;
    }

    /** The type code as its four characters. */
    public static String typeName(int type) {
        // Each byte, high to low, becomes one character: 0x6D6F6F76 gives "moov".
        return "" + (char) ((type >> 24) & 0xFF) + (char) ((type >> 16) & 0xFF)
                + (char) ((type >> 8) & 0xFF) + (char) (type & 0xFF);
    }

    @Override
    public String toString() {
        return typeName(this.type);
    }
}
