/*
 * Immutable snapshot of one game download: identity and version, package kind, phase and priority
 * enums, byte progress, display text, timestamps and an optional error. Changes are made by copy,
 * which builds a new snapshot from an existing one under a bit mask, while equals, hashCode and
 * toString cover all sixteen fields. The short constructor starts a task with zero progress and no
 * etag, pause reason or error.
 */
package app.core;

public final class GameDownloadTask {
    private final String gameId;
    private final String version;
    private final PackMode packageKind;
    private final DownloadState phase;
    private final RunMode priority;
    private final long bytesDownloaded;
    private final long totalBytes;
    private final boolean silent;
    private final String etag;
    private final String pauseReason;
    private final String resourceSource;
    private final String displayName;
    private final String displayLogo;
    private final long updatedAt;
    private final long enqueuedAt;
    private final String errorMessage;

    /**
     * Starts with bytesDownloaded and totalBytes at 0 and with etag, pauseReason and errorMessage
     * null; updatedAt and enqueuedAt come from the caller.
     */
    public GameDownloadTask(String gameId, String version, PackMode packageKind, DownloadState phase, RunMode priority, boolean silent, String resourceSource, String displayName, String displayLogo, long updatedAt, long enqueuedAt) {
        this(gameId, version, packageKind, phase, priority, 0L, 0L, silent, null, null, resourceSource, displayName, displayLogo, updatedAt, enqueuedAt, null);
    }

    /**
     * A set bit in mask keeps the existing field and a clear bit takes the new argument: 2
     * version, 4 packageKind, 8 phase, 16 priority, 32 bytesDownloaded, 64 totalBytes, 128 silent,
     * 512 pauseReason, 1024 resourceSource, 2048 displayName, 4096 displayLogo, 32768
     * errorMessage. Example: mask 65527, which is every listed bit except 8, copies everything and
     * replaces only the phase.
     */
    public static GameDownloadTask copy(GameDownloadTask gameDownloadTask, String newVersion, PackMode newPackageKind, DownloadState newPhase, RunMode newPriority, long newBytesDownloaded, long newTotalBytes, boolean newSilent, String newPauseReason, String newResourceSource, String newDisplayName, String newDisplayLogo, long newUpdatedAt, String newErrorMessage, int mask) {
        // gameId, etag and enqueuedAt are always carried over from the source task; no mask value
        // can change them.
        String gameId = gameDownloadTask.gameId;
        String version = (mask & 2) != 0 ? gameDownloadTask.version : newVersion;
        PackMode packageKind = (mask & 4) != 0 ? gameDownloadTask.packageKind : newPackageKind;
        DownloadState phase = (mask & 8) != 0 ? gameDownloadTask.phase : newPhase;
        RunMode priority = (mask & 16) != 0 ? gameDownloadTask.priority : newPriority;
        long bytesDownloaded = (mask & 32) != 0 ? gameDownloadTask.bytesDownloaded : newBytesDownloaded;
        long totalBytes = (mask & 64) != 0 ? gameDownloadTask.totalBytes : newTotalBytes;
        boolean silent = (mask & 128) != 0 ? gameDownloadTask.silent : newSilent;
        String etag = gameDownloadTask.etag;
        String pauseReason = (mask & 512) != 0 ? gameDownloadTask.pauseReason : newPauseReason;
        String resourceSource = (mask & 1024) != 0 ? gameDownloadTask.resourceSource : newResourceSource;
        String displayName = (mask & 2048) != 0 ? gameDownloadTask.displayName : newDisplayName;
        String displayLogo = (mask & 4096) != 0 ? gameDownloadTask.displayLogo : newDisplayLogo;
        long enqueuedAt = gameDownloadTask.enqueuedAt;
        String errorMessage = (mask & 32768) != 0 ? gameDownloadTask.errorMessage : newErrorMessage;
        // updatedAt always takes newUpdatedAt, whatever the mask says.
        return new GameDownloadTask(gameId, version, packageKind, phase, priority, bytesDownloaded, totalBytes, silent, etag, pauseReason, resourceSource, displayName, displayLogo, newUpdatedAt, enqueuedAt, errorMessage);
    }

    public final long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public final String getDisplayLogo() {
        return displayLogo;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final long getEnqueuedAt() {
        return enqueuedAt;
    }

    /**
     * Every field takes part, updatedAt included, so two snapshots that differ only in update time
     * are unequal; strings are compared null-tolerantly through ObjectUtils.areEqual and enums by
     * identity.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GameDownloadTask)) {
            return false;
        }
        GameDownloadTask gameDownloadTask = (GameDownloadTask) obj;
        if (!ObjectUtils.areEqual(this.gameId, gameDownloadTask.gameId) || !ObjectUtils.areEqual(this.version, gameDownloadTask.version) || this.packageKind != gameDownloadTask.packageKind || this.phase != gameDownloadTask.phase || this.priority != gameDownloadTask.priority || this.bytesDownloaded != gameDownloadTask.bytesDownloaded || this.totalBytes != gameDownloadTask.totalBytes || this.silent != gameDownloadTask.silent || !ObjectUtils.areEqual(this.etag, gameDownloadTask.etag) || !ObjectUtils.areEqual(this.pauseReason, gameDownloadTask.pauseReason) || !ObjectUtils.areEqual(this.resourceSource, gameDownloadTask.resourceSource) || !ObjectUtils.areEqual(this.displayName, gameDownloadTask.displayName) || !ObjectUtils.areEqual(this.displayLogo, gameDownloadTask.displayLogo) || this.updatedAt != gameDownloadTask.updatedAt || this.enqueuedAt != gameDownloadTask.enqueuedAt || !ObjectUtils.areEqual(this.errorMessage, gameDownloadTask.errorMessage)) {
            return false;
        }
        return true;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final boolean isSilent() {
        return this.silent;
    }

    public final String getGameId() {
        return gameId;
    }

    public final PackMode getPackageKind() {
        return packageKind;
    }

    /**
     * Folds the fields in declaration order with multiplier 31, over the same fields equals
     * compares. Longs contribute their high half XOR low half, booleans become 1231 or 1237, and a
     * null etag, pauseReason or errorMessage counts as 0. gameId, packageKind, phase and priority
     * are dereferenced directly, so hashCode needs them non-null.
     */
    @Override
    public final int hashCode() {
        int versionHash = HashUtils.mixHash(this.version, this.gameId.hashCode() * 31, 31);
        int enumHash = (this.priority.hashCode() + ((this.phase.hashCode() + ((this.packageKind.hashCode() + versionHash) * 31)) * 31)) * 31;
        long bytes = this.bytesDownloaded;
        long total = this.totalBytes;
        int sizeHash = (((enumHash + ((int) (bytes ^ (bytes >>> 32)))) * 31) + ((int) (total ^ (total >>> 32)))) * 31;
        boolean silent = this.silent;
        int silentHash = silent ? 1231 : 1237;
        int flagHash = (sizeHash + silentHash) * 31;
        String etag = this.etag;
        int etagHash = (flagHash + (etag == null ? 0 : etag.hashCode())) * 31;
        String pauseReason = this.pauseReason;
        int pauseReasonHash = pauseReason != null ? pauseReason.hashCode() : 0;
        int textHash = HashUtils.mixHash(this.displayLogo, HashUtils.mixHash(this.displayName, HashUtils.mixHash(this.resourceSource, (etagHash + pauseReasonHash) * 31, 31), 31), 31);
        long updated = this.updatedAt;
        int updatedHash = (textHash + ((int) (updated ^ (updated >>> 32)))) * 31;
        long enqueued = this.enqueuedAt;
        int enqueuedHash = (updatedHash + ((int) (enqueued ^ (enqueued >>> 32)))) * 31;
        String errorMessage = this.errorMessage;
        return enqueuedHash + (errorMessage != null ? errorMessage.hashCode() : 0);
    }

    public final String getPauseReason() {
        return pauseReason;
    }

    public final DownloadState getPhase() {
        return phase;
    }

    public final RunMode getPriority() {
        return priority;
    }

    public final String getResourceSource() {
        return resourceSource;
    }

    public final boolean getSilent() {
        return silent;
    }

    public final long getTotalBytes() {
        return totalBytes;
    }

    public final String getVersion() {
        return version;
    }

    /**
     * Prints every field as name=value in declaration order, wrapped in GameDownloadTask(...).
     */
    @Override
    public final String toString() {
        StringBuilder builder = StringBuilderUtils.start("GameDownloadTask(gameId=", this.gameId, ", version=", this.version, ", packageKind=");
        builder.append(this.packageKind);
        builder.append(", phase=");
        builder.append(this.phase);
        builder.append(", priority=");
        builder.append(this.priority);
        builder.append(", bytesDownloaded=");
        builder.append(this.bytesDownloaded);
        StringBuilderUtils.appendLong(builder, ", totalBytes=", this.totalBytes, ", silent=");
        builder.append(this.silent);
        builder.append(", etag=");
        builder.append(this.etag);
        builder.append(", pauseReason=");
        StringBuilderUtils.appendParts(builder, this.pauseReason, ", resourceSource=", this.resourceSource, ", displayName=");
        StringBuilderUtils.appendParts(builder, this.displayName, ", displayLogo=", this.displayLogo, ", updatedAt=");
        builder.append(this.updatedAt);
        StringBuilderUtils.appendLong(builder, ", enqueuedAt=", this.enqueuedAt, ", errorMessage=");
        return HashUtils.finish(builder, this.errorMessage, ")");
    }

    /**
     * Full constructor: stores each argument as given, with no checks.
     */
    public GameDownloadTask(String gameId, String version, PackMode packageKind, DownloadState phase, RunMode priority, long bytesDownloaded, long totalBytes, boolean silent, String etag, String pauseReason, String resourceSource, String displayName, String displayLogo, long updatedAt, long enqueuedAt, String errorMessage) {
        this.gameId = gameId;
        this.version = version;
        this.packageKind = packageKind;
        this.phase = phase;
        this.priority = priority;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
        this.silent = silent;
        this.etag = etag;
        this.pauseReason = pauseReason;
        this.resourceSource = resourceSource;
        this.displayName = displayName;
        this.displayLogo = displayLogo;
        this.updatedAt = updatedAt;
        this.enqueuedAt = enqueuedAt;
        this.errorMessage = errorMessage;
    }
}
