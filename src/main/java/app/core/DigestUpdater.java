package app.core;

import java.security.MessageDigest;

/** Updates a digest by hashing an object. */
public interface DigestUpdater {
    void updateDigest(byte[] bytes, Object value, MessageDigest digest);
}
