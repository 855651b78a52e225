package app.core;

import android.view.View;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;

/** Null-safe equality and Kotlin-style failure helpers. */
public class ObjectUtils {
    /** Privacy consent known to be stored (prefs "privacy_consent", key "accepted"); read first. */
    public static volatile boolean privacyAccepted;

    protected ObjectUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static void throwNullField(String fieldName) {
        throw new NullPointerException("Field " + fieldName + " is null");
    }

    /** The control capabilities a game declares in its detail args, in a fixed order. */
    public static Set<GameCapability> resolveCapabilities(GameDetailArgs args) {
        Set<GameCapability> caps = new LinkedHashSet<>();
        if (args.isSupportsWechatMiniProgram()) {
            caps.add(GameCapability.MINI_PROGRAM);
        }
        if (args.isSupportsMotionController()) {
            caps.add(GameCapability.MOTION_CONTROLLER);
        }
        if (args.isSupportsPhoneCamera()) {
            caps.add(GameCapability.PHONE_CAMERA);
        }
        return Collections.unmodifiableSet(caps);
    }

    /**
     * Size to request an image at: the view's laid-out width/height, or the given dimension
     * resources while it has none yet. Both are at least 1.
     */
    public static Pair<Integer, Integer> computeTargetSize(View target, int widthRes, int heightRes) {
        int width = target.getWidth() > 0 ? target.getWidth() : target.getResources().getDimensionPixelSize(widthRes);
        int height = target.getHeight() > 0 ? target.getHeight() : target.getResources().getDimensionPixelSize(heightRes);
        return new Pair<>(Math.max(1, width), Math.max(1, height));
    }

    /** A lateinit property read before it was set. */
    public static void fail(String propertyName) {
        throwUninitialized(propertyName);
    }

    /** Null-safe equality of two lists. */
    public static boolean equalsSafe(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Reads a little-endian unsigned value of numberOfBytes bytes. */
    public static long readUnsigned(java.io.InputStream in, int numberOfBytes) throws java.io.IOException {
        byte[] bytes = readBytes(in, numberOfBytes);
        long value = 0;
        for (int i = 0; i < numberOfBytes; i++) {
            value += ((long) (bytes[i] & 0xFF)) << (i * 8);
        }
        return value;
    }

    /** Reads exactly length bytes, failing if the stream ends first. */
    public static byte[] readBytes(java.io.InputStream in, int length) throws java.io.IOException {
        byte[] buffer = new byte[length];
        int offset = 0;
        while (offset < length) {
            int read = in.read(buffer, offset, length - offset);
            if (read < 0) {
                throw new IllegalStateException("Not enough bytes to read: " + length);
            }
            offset += read;
        }
        return buffer;
    }

    /** Reads compressedSize deflated bytes and inflates them to exactly uncompressedSize bytes. */
    public static byte[] readCompressed(java.io.InputStream in, int compressedSize, int uncompressedSize) throws java.io.IOException {
        java.util.zip.Inflater inflater = new java.util.zip.Inflater();
        try {
            byte[] result = new byte[uncompressedSize];
            byte[] input = new byte[2048];
            int totalRead = 0;
            int totalInflated = 0;
            while (!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedSize) {
                int read = in.read(input, 0, Math.min(input.length, compressedSize - totalRead));
                if (read < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalRead + " bytes. Expected " + compressedSize + " bytes");
                }
                inflater.setInput(input, 0, read);
                try {
                    totalInflated += inflater.inflate(result, totalInflated, uncompressedSize - totalInflated);
                } catch (java.util.zip.DataFormatException e) {
                    throw new IllegalStateException(e.getMessage());
                }
                totalRead += read;
            }
            if (totalRead != compressedSize) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalRead);
            }
            if (!inflater.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
            return result;
        } finally {
            inflater.end();
        }
    }

    /** Deflates the bytes (zlib format). */
    public static byte[] deflate(byte[] data) throws java.io.IOException {
        java.util.zip.Deflater deflater = new java.util.zip.Deflater(java.util.zip.Deflater.BEST_SPEED);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream stream = new java.util.zip.DeflaterOutputStream(out, deflater)) {
            stream.write(data);
        } finally {
            deflater.end();
        }
        return out.toByteArray();
    }

    /** Writes value little-endian in numberOfBytes bytes. */
    public static void writeUnsigned(java.io.OutputStream out, long value, int numberOfBytes) throws java.io.IOException {
        byte[] bytes = new byte[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++) {
            bytes[i] = (byte) ((value >> (i * 8)) & 0xFF);
        }
        out.write(bytes);
    }

    /** Writes a 16-bit unsigned value, little-endian: always exactly two bytes. */
    public static void writeVarint(java.io.ByteArrayOutputStream out, int value) throws java.io.IOException {
        writeUnsigned(out, value, 2);
    }
}
