/*
 * Holds one catalog game package: its id and texts, package URL, MD5 and size, game type,
 * encryption flag, the package source and the runtime kind. The full constructor replaces chosen
 * arguments with defaults through a bit mask. The shorter constructor passes a mask that forces
 * the CDN source and the Unity runtime. Both constructors set bundledAssetName and
 * unsupportedRuntimeToken to null. equals, hashCode and toString cover all thirteen fields.
 */
package app.core;

public final class GameCatalogEntry {
    private final String description;
    private final boolean encrypted;
    private final int gameType;
    private final String id;
    private final String latestVersion;
    private final String name;
    private final RuntimeKind runtimeKind;
    private final PackageSource source;
    private final long packageSize;
    private final String packageUrl;
    private final String bundledAssetName;
    private final String packageMd5;
    private final String unsupportedRuntimeToken;

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public GameCatalogEntry(String id, String name, String description, String latestVersion, String packageUrl, String packageMd5, long packageSize, int gameType, boolean encrypted, PackageSource source, RuntimeKind runtimeKind, int defaultsMask) {
        // Bit 0x10 sets packageUrl to null, 0x100 sets encrypted to false, 0x200 picks
        // PackageSource.CDN and 0x800 picks RuntimeKind.UNITY. Any other bit changes nothing.
        if ((defaultsMask & 0x10) != 0) {
            packageUrl = null;
        }
        if ((defaultsMask & 0x100) != 0) {
            encrypted = false;
        }
        if ((defaultsMask & 0x200) != 0) {
            source = PackageSource.CDN;
        }
        if ((defaultsMask & 0x800) != 0) {
            runtimeKind = RuntimeKind.UNITY;
        }
        this.id = id;
        this.name = name;
        this.description = description;
        this.latestVersion = latestVersion;
        this.packageUrl = packageUrl;
        this.packageMd5 = packageMd5;
        this.packageSize = packageSize;
        this.gameType = gameType;
        this.encrypted = encrypted;
        this.source = source;
        // bundledAssetName and unsupportedRuntimeToken have no constructor parameter, so both stay
        // null. They still take part in equals, hashCode and toString.
        this.bundledAssetName = null;
        this.runtimeKind = runtimeKind;
        this.unsupportedRuntimeToken = null;
    }

    /** A CDN package for the Unity runtime (the defaults of the full constructor). */
    public GameCatalogEntry(String id, String name, String description, String latestVersion, String packageUrl, String packageMd5, long packageSize, int gameType, boolean encrypted) {
        // Mask 0xa00 is 0x800 | 0x200, so the null source and runtime passed here are replaced by
        // CDN and UNITY, while packageUrl and encrypted are kept as given.
        this(id, name, description, latestVersion, packageUrl, packageMd5, packageSize, gameType, encrypted, null, null, 0xa00);
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getLatestVersion() {
        return this.latestVersion;
    }

    /**
     * Null when the constructor mask had bit 0x10 set.
     */
    public final String getPackageUrl() {
        return this.packageUrl;
    }

    public final String getPackageMd5() {
        return this.packageMd5;
    }

    public final long getPackageSize() {
        return this.packageSize;
    }

    public final int getGameType() {
        return this.gameType;
    }

    public final boolean isEncrypted() {
        return this.encrypted;
    }

    public final RuntimeKind getRuntimeKind() {
        return this.runtimeKind;
    }

    /**
     * Always null for entries built by these constructors.
     */
    public final String getUnsupportedRuntimeToken() {
        return this.unsupportedRuntimeToken;
    }

    @Override
    public final boolean equals(Object obj) {
        // An identical reference short-circuits the field-by-field comparison.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GameCatalogEntry)) {
            return false;
        }
        GameCatalogEntry other = (GameCatalogEntry) obj;
        // Object fields are compared with ObjectUtils.equal, and primitives and enums with ==. The
        // entries are equal only when all thirteen fields match.
        if (ObjectUtils.equal(this.id, other.id) && ObjectUtils.equal(this.name, other.name) && ObjectUtils.equal(this.description, other.description) && ObjectUtils.equal(this.latestVersion, other.latestVersion) && ObjectUtils.equal(this.packageUrl, other.packageUrl) && ObjectUtils.equal(this.packageMd5, other.packageMd5)) {
            if (this.packageSize == other.packageSize) {
                if (this.gameType == other.gameType && this.encrypted == other.encrypted && this.source == other.source && ObjectUtils.equal(this.bundledAssetName, other.bundledAssetName) && this.runtimeKind == other.runtimeKind && ObjectUtils.equal(this.unsupportedRuntimeToken, other.unsupportedRuntimeToken)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the same thirteen fields that equals compares, so equal entries hash alike. id,
        // source and runtimeKind are dereferenced directly and must be non-null. The nullable text
        // fields add 0 when null.
        int hashCode = this.id.hashCode() * 31;
        hashCode = HashUtils.mixHash(this.name, hashCode, 31);
        hashCode = HashUtils.mixHash(this.description, hashCode, 31);
        hashCode = HashUtils.mixHash(this.latestVersion, hashCode, 31);
        hashCode = (hashCode + (this.packageUrl == null ? 0 : this.packageUrl.hashCode())) * 31;
        hashCode = HashUtils.mixHash(this.packageMd5, hashCode, 31);
        // The long size is folded to int by xoring its two halves, and encrypted adds 1231 or
        // 1237. These are the same values that Long.hashCode and Boolean.hashCode produce.
        hashCode = (((hashCode + (int) (this.packageSize ^ (this.packageSize >>> 32))) * 31 + this.gameType) * 31 + (this.encrypted ? 1231 : 1237)) * 31;
        hashCode = (this.source.hashCode() + hashCode) * 31;
        hashCode = (hashCode + (this.bundledAssetName == null ? 0 : this.bundledAssetName.hashCode())) * 31;
        hashCode = (this.runtimeKind.hashCode() + hashCode) * 31;
        return hashCode + (this.unsupportedRuntimeToken != null ? this.unsupportedRuntimeToken.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String id = this.id;
        String name = this.name;
        String description = this.description;
        String latestVersion = this.latestVersion;
        String packageUrl = this.packageUrl;
        String packageMd5 = this.packageMd5;
        long packageSize = this.packageSize;
        int gameType = this.gameType;
        boolean encrypted = this.encrypted;
        PackageSource source = this.source;
        String bundledAssetName = this.bundledAssetName;
        RuntimeKind runtimeKind = this.runtimeKind;
        String unsupportedRuntimeToken = this.unsupportedRuntimeToken;
        // Prints every field in a fixed order; a null field appears as the text null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("GameCatalogEntry(id=");
        stringBuilder.append(id);
        stringBuilder.append(", name=");
        stringBuilder.append(name);
        stringBuilder.append(", description=");
        stringBuilder.append(description);
        stringBuilder.append(", latestVersion=");
        stringBuilder.append(latestVersion);
        stringBuilder.append(", packageUrl=");
        stringBuilder.append(packageUrl);
        stringBuilder.append(", packageMd5=");
        stringBuilder.append(packageMd5);
        stringBuilder.append(", packageSize=");
        stringBuilder.append(packageSize);
        stringBuilder.append(", gameType=");
        stringBuilder.append(gameType);
        stringBuilder.append(", encrypted=");
        stringBuilder.append(encrypted);
        stringBuilder.append(", source=");
        stringBuilder.append(source);
        stringBuilder.append(", bundledAssetName=");
        stringBuilder.append(bundledAssetName);
        stringBuilder.append(", runtimeKind=");
        stringBuilder.append(runtimeKind);
        stringBuilder.append(", unsupportedRuntimeToken=");
        stringBuilder.append(unsupportedRuntimeToken);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
