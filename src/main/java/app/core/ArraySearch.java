/*
 * Static media helpers grouped in one place: the SDK level under several names, null-safe
 * equality, clamps, millisecond-to-microsecond conversion, PCM frame sizes, device comparison, two
 * binary searches over sorted arrays, and base-36 bundle keys. The CRC-8 table is filled once when
 * the class loads.
 */
package app.core;

import android.media.AudioDeviceInfo;
import android.os.Build;

import java.util.Arrays;
import java.util.Objects;

/** Media helpers: SDK level, null-safe equality, clamping, sorted-array search, bundle keys. */
public final class ArraySearch {
    /**
     * Read once at class load; all four fields hold the same value.
     */
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    public static final int sdkInt = SDK_INT;
    public static final int version = SDK_INT;
    public static final int defaultValue = SDK_INT;
    /**
     * One zero-length array shared by every user.
     */
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    /** CRC-8 table for the polynomial 0x07. */
    public static final int[] CRC8_TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                // Each byte is shifted left eight times, XORing 0x07 whenever the top bit was set,
                // and kept to eight bits. For i = 1 the top bit is set only before the eighth
                // shift, which gives 7.
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
            CRC8_TABLE[i] = crc;
        }
    }

    private ArraySearch() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Bundle field key for an id: the id in base 36. */
    public static String fieldKey(int id) {
        // For example, 35 gives "z" and 36 gives "10"; a negative id keeps its leading minus sign.
        return Integer.toString(id, Character.MAX_RADIX);
    }

    public static String check(int id) {
        return fieldKey(id);
    }

    public static String checkValue(int id) {
        return fieldKey(id);
    }

    public static String register(int id) {
        return fieldKey(id);
    }

    public static String create(int id) {
        return fieldKey(id);
    }

    public static float clamp(float value, float min, float max) {
        // If min exceeds max, min is returned. For example, clamp(5, 0, 3) gives 3 and clamp(-1,
        // 0, 3) gives 0.
        return Math.max(min, Math.min(value, max));
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static int constrainValue(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long msToUs(long timeMs) {
        // The two lowest long values are returned unchanged. Any other value is multiplied by
        // 1000, so 5 ms gives 5000 µs.
        return timeMs == Long.MIN_VALUE + 1 || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000;
    }

    /** Bytes per PCM frame for an AudioFormat encoding and channel count. */
    public static int getPcmFrameSize(int pcmEncoding, int channelCount) {
        // For example, 16-bit stereo gives 2 × 2 = 4 bytes; any encoding not listed throws.
        switch (pcmEncoding) {
            case 3: // ENCODING_PCM_8BIT
                return channelCount;
            case 2: // ENCODING_PCM_16BIT
            case 0x10000000: // big-endian 16 bit
                return channelCount * 2;
            case 0x20000000: // 24 bit
            case 0x50000000: // big-endian 24 bit
                return channelCount * 3;
            case 0x30000000: // 32 bit
            case 0x60000000: // big-endian 32 bit
            case 4: // ENCODING_PCM_FLOAT
                return channelCount * 4;
            default:
                throw new IllegalArgumentException("unsupported PCM encoding " + pcmEncoding);
        }
    }

    /** Whether two audio device infos name the same device (same id). */
    public static boolean isSameDevice(AudioDeviceInfo a, AudioDeviceInfo b) {
        // Two nulls count as the same device; one null never matches.
        if (a == null || b == null) {
            return a == b;
        }
        return a.getId() == b.getId();
    }

    /** Index of key in the first count sorted keys, or ~insertionPoint when absent. */
    public static int binarySearch(int count, int key, int[] keys) {
        int lo = 0;
        int hi = count - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even when lo + hi overflows an int.
            int mid = (lo + hi) >>> 1;
            int value = keys[mid];
            if (value < key) {
                lo = mid + 1;
            } else if (value > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // For example, with keys {2, 5, 9} and key 6, lo moves to 2 and hi to 1, giving ~2 = -3. A
        // caller recovers the insertion point with ~result.
        return ~lo;
    }

    /**
     * Index of the last element not greater than value (the first of equal ones counts); -1 when
     * all are greater, or 0 when stayInBounds.
     */
    public static int binarySearchFloor(long[] array, long value, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            // Arrays.binarySearch returns -(insertion point) - 1, so this yields insertion point -
            // 1. For {10, 20, 30}, value 25 gives 1 and value 5 gives -1.
            index = -(index + 2);
        } else {
            // Arrays.binarySearch may land on any of several equal elements, so this steps back to
            // the first of them.
            while (index > 0 && array[index - 1] == value) {
                index--;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    public static int floorIndex(long[] array, long value, boolean stayInBounds) {
        return binarySearchFloor(array, value, stayInBounds);
    }

    public static int search(long[] array, long value, boolean stayInBounds) {
        return binarySearchFloor(array, value, stayInBounds);
    }
}
