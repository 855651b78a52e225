/*
 * parseLength turns the first byte's marker bit into a byte count. readUnsignedVarint then reads
 * that many bytes into a per-instance eight-byte scratch buffer and folds them big-endian into a
 * long. scratch and lastLength are rewritten on every read, so one reader keeps state between
 * calls.
 */
package app.core;

/**
 * Reads EBML variable-length integers: the count of leading zero bits of the first byte gives
 * the number of bytes that follow. lastLength holds the length of the last varint read.
 */
public final class VarintReader {
    private final byte[] scratch = new byte[8];
    public int lastLength;

    /** The encoded length from the first byte, or -1 if no length bit is within maxLength. */
    public static int parseLength(int firstByte, int maxLength) {
        for (int i = 0; i < maxLength; i++) {
            // Bits are tested from the top down; for a first byte of 0x1A the first set bit is bit
            // 4 (i = 3), so the length is 4.
            if ((firstByte & (1 << (7 - i))) != 0) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Reads one varint. removeLengthMask drops the length marker bit from the value; allowEndOfInput
     * is accepted for the callers' shape (the source throws at its end either way).
     */
    public long readUnsignedVarint(ExtractorSource input, boolean allowEndOfInput, boolean removeLengthMask, int maxLength) throws BaseMessage {
        input.readFully(scratch, 0, 1);
        // maxLength caps the search, so a first byte of 0x00, or one whose marker lies past
        // maxLength, yields -1 and the read fails as malformed.
        int length = parseLength(scratch[0] & 0xff, maxLength);
        if (length == -1) {
            throw BaseMessage.malformed(null, "No valid varint length mask found");
        }
        // A one-byte varint needs no further read; longer ones fill scratch from index 1, after
        // the first byte.
        if (length > 1) {
            input.readFully(scratch, 1, length - 1);
        }
        // lastLength is set only after a valid length is found and all its bytes are read, so a
        // failed read leaves the previous value.
        lastLength = length;
        long value = scratch[0] & 0xffL;
        if (removeLengthMask) {
            // The marker sits at bit 8 - length of the first byte; with length 2 and first byte
            // 0x40, masking leaves 0, so the second byte alone forms the value.
            value &= ~(1L << (8 - length));
        }
        for (int i = 1; i < length; i++) {
            // Each following byte is shifted in below the earlier ones; bytes are masked with 0xff
            // so that negative Java bytes do not sign-extend.
            value = value << 8 | (scratch[i] & 0xffL);
        }
        return value;
    }
}
