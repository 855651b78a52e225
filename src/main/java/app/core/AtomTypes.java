/*
 * Bit helpers for MP4 box headers, taking 32-bit words already read from the stream.
 */
package app.core;

/** MP4 box (atom) header helpers. */
public final class AtomTypes {
    private AtomTypes() {
    }

    /** The four characters of a box type, e.g. 0x70737368 gives "pssh". */
    public static String toTypeString(int type) {
        return new String(new char[]{(char) ((type >> 24) & 0xFF), (char) ((type >> 16) & 0xFF),
                (char) ((type >> 8) & 0xFF), (char) (type & 0xFF)});
    }

    /** The version byte of a full box header (the top 8 bits of its first word). */
    public static int parseFullAtomVersion(int fullAtomHeader) {
        // A full box header word packs an 8-bit version above 24 flag bits, so 0x01000000 gives
        // version 1 and 0x00000001 gives version 0.
        return (fullAtomHeader >> 24) & 0xFF;
    }
}
