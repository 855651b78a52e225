package app.core;

/**
 * Holds a key byte array and an IV byte array together. Both are kept by reference, not copied.
 */
public final class KeyMaterial {
    public final byte[] keyBytes;
    public final byte[] ivBytes;

    public KeyMaterial(byte[] keyBytes, byte[] ivBytes) {
        this.keyBytes = keyBytes;
        this.ivBytes = ivBytes;
    }
}
