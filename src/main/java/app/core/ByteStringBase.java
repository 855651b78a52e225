package app.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okio.Buffer;

/**
 * An immutable sequence of bytes. The hash and the UTF-8 text are computed once and cached;
 * subclasses that hold their bytes elsewhere override the reading methods.
 */
public class ByteStringBase {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public final byte[] data;
    public transient int cachedHashCode;
    public transient String utf8;

    public ByteStringBase(byte[] data) {
        this.data = data;
    }

    /** The bytes decoded as UTF-8. */
    public String utf8() {
        String result = this.utf8;
        if (result == null) {
            result = new String(this.data, StandardCharsets.UTF_8);
            this.utf8 = result;
        }
        return result;
    }

    public byte getByte(int pos) {
        return this.data[pos];
    }

    public int size() {
        return this.data.length;
    }

    /** The bytes in standard Base64 with padding. */
    public String base64() {
        return okio.ByteString.of(this.data, 0, this.data.length).base64();
    }

    /** The bytes as lower-case hexadecimal, two digits each. */
    public String hex() {
        byte[] data = this.data;
        char[] result = new char[data.length * 2];
        int c = 0;
        for (byte b : data) {
            result[c++] = HEX_DIGITS[(b >> 4) & 0xF];
            result[c++] = HEX_DIGITS[b & 0xF];
        }
        return new String(result);
    }

    /** A copy with A-Z turned to a-z; returns this when nothing changes. */
    public ByteStringBase toAsciiLowercase() {
        return convertCase('A', 'Z', 'a' - 'A');
    }

    /** A copy with a-z turned to A-Z; returns this when nothing changes. */
    public ByteStringBase toAsciiUppercase() {
        return convertCase('a', 'z', 'A' - 'a');
    }

    private ByteStringBase convertCase(char first, char last, int shift) {
        byte[] data = this.data;
        for (int i = 0; i < data.length; i++) {
            byte c = data[i];
            if (c < first || c > last) {
                continue;
            }
            // The first byte to change starts the copy; the rest is converted in place there.
            byte[] lowered = data.clone();
            lowered[i++] = (byte) (c + shift);
            for (; i < lowered.length; i++) {
                c = lowered[i];
                if (c >= first && c <= last) {
                    lowered[i] = (byte) (c + shift);
                }
            }
            return new ByteStringBase(lowered);
        }
        return this;
    }

    /**
     * True when byteCount bytes from offset equal other's bytes from otherOffset. Out-of-range
     * arguments give false.
     */
    public boolean rangeEquals(int offset, int otherOffset, int byteCount, byte[] other) {
        if (offset < 0 || offset > this.data.length - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        for (int i = 0; i < byteCount; i++) {
            if (this.data[offset + i] != other[otherOffset + i]) {
                return false;
            }
        }
        return true;
    }

    /** True when the first byteCount bytes of this and other are equal. */
    public boolean contentEquals(ByteStringBase other, int byteCount) {
        return other.rangeEquals(0, 0, byteCount, this.data);
    }

    /** Appends all bytes to buffer. */
    public void write(Buffer buffer) {
        buffer.write(this.data, 0, this.data.length);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof ByteStringBase
                && ((ByteStringBase) other).size() == this.data.length
                && ((ByteStringBase) other).rangeEquals(0, 0, this.data.length, this.data);
    }

    @Override
    public int hashCode() {
        int result = this.cachedHashCode;
        if (result != 0) {
            return result;
        }
        result = Arrays.hashCode(this.data);
        this.cachedHashCode = result;
        return result;
    }

    @Override
    public String toString() {
        return "[size=" + this.data.length + " hex=" + hex() + "]";
    }
}
