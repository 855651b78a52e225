/*
 * Immutable value object for one pack download: the game's string and numeric ids, the device, a
 * source label, the remote data source, the local version and readiness, the local source and a
 * precheck result. It has value semantics: equals compares all nine fields, hashCode combines the
 * same fields, and toString lists them. Instances can therefore be compared or used as map keys by
 * content.
 */
package app.core;

import java.util.Objects;

public final class PackDownloadSession {
    public final String gameId;
    public final long numericId;
    public final String deviceId;
    public final String source;
    public final GameRemoteSource ds;
    public final String localVersion;
    public final boolean localReady;
    public final String localSource;
    public final ResourceGamePrecheckDto precheck;

    /**
     * gameId, deviceId and the remote source must be non-null or construction throws. source and
     * localVersion may be null, and equals and hashCode treat null there as an ordinary value.
     */
    public PackDownloadSession(String str, long j, String str2, String str3, GameRemoteSource gameRemoteSource, String str4, boolean z, String str5, ResourceGamePrecheckDto resourceGamePrecheckDto) {
        Objects.requireNonNull(str);
        Objects.requireNonNull(str2);
        Objects.requireNonNull(gameRemoteSource);
        this.gameId = str;
        this.numericId = j;
        this.deviceId = str2;
        this.source = str3;
        this.ds = gameRemoteSource;
        this.localVersion = str4;
        this.localReady = z;
        this.localSource = str5;
        this.precheck = resourceGamePrecheckDto;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PackDownloadSession)) {
                return false;
            }
            PackDownloadSession packDownloadSession = (PackDownloadSession) obj;
            // Fields are compared in declaration order and stop at the first mismatch; numericId
            // and localReady are compared as primitives.
            return ObjectUtils.areEqual(this.gameId, packDownloadSession.gameId) && this.numericId == packDownloadSession.numericId && ObjectUtils.areEqual(this.deviceId, packDownloadSession.deviceId) && ObjectUtils.areEqual(this.source, packDownloadSession.source) && ObjectUtils.areEqual(this.ds, packDownloadSession.ds) && ObjectUtils.areEqual(this.localVersion, packDownloadSession.localVersion) && this.localReady == packDownloadSession.localReady && this.localSource.equals(packDownloadSession.localSource) && this.precheck.equals(packDownloadSession.precheck);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // numericId is folded into an int by xoring its high and low 32 bits, then mixed with
        // gameId and deviceId using the multiplier 31.
        int iD = HashUtils.mixHash(this.deviceId, (((int) (this.numericId ^ (this.numericId >>> 32))) + (this.gameId.hashCode() * 31)) * 31, 31);
        String str = this.source;
        int iHashCode = (this.ds.hashCode() + ((iD + (str == null ? 0 : str.hashCode())) * 31)) * 31;
        String str2 = this.localVersion;
        // localReady adds 1231 or 1237, the values Boolean.hashCode uses. Null source or
        // localVersion adds 0, so hashCode agrees with equals.
        return this.precheck.hashCode() + HashUtils.mixHash(this.localSource, (((iHashCode + (str2 != null ? str2.hashCode() : 0)) * 31) + (this.localReady ? 1231 : 1237)) * 31, 31);
    }

    @Override
    public final String toString() {
        return "PackDownloadSession(gameId=" + this.gameId + ", numericId=" + this.numericId + ", deviceId=" + this.deviceId + ", source=" + this.source + ", ds=" + this.ds + ", localVersion=" + this.localVersion + ", localReady=" + this.localReady + ", localSource=" + this.localSource + ", precheck=" + this.precheck + ")";
    }
}
