/*
 * An immutable result of parsing one pssh box. schemeData is the caller's array, stored without
 * copying, and its layout depends on the scheme uuid.
 */
package app.core;

import java.util.UUID;

/** A parsed pssh atom: the DRM scheme UUID, the atom version and the scheme-specific data. */
public final class PsshData {
    public final UUID uuid;
    public final int version;
    public final byte[] schemeData;

    public PsshData(UUID uuid, int version, byte[] schemeData) {
        this.uuid = uuid;
        this.version = version;
        this.schemeData = schemeData;
    }
}
