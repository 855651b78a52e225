/*
 * Immutable value holding four required strings for one catalog entry, with equality over all
 * four. The constructor rejects a null in any argument, so hashCode can call hashCode on each
 * field without a guard. equals, hashCode and toString cover the same four fields, so two
 * instances built from equal strings can stand in for each other as map keys or set members.
 */
package app.core;

public final class AttachCatalogInfo implements AttachSource {
    public final String catalogId;
    public final String displayLogo;
    public final String displayName;
    public final String resourceSource;

    public AttachCatalogInfo(String catalogId, String resourceSource, String displayName, String displayLogo) {
        // Each getClass call throws NullPointerException on a null argument before any field is
        // assigned.
        catalogId.getClass();
        resourceSource.getClass();
        displayName.getClass();
        displayLogo.getClass();
        this.catalogId = catalogId;
        this.resourceSource = resourceSource;
        this.displayName = displayName;
        this.displayLogo = displayLogo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AttachCatalogInfo)) {
            return false;
        }
        AttachCatalogInfo attachCatalogInfo = (AttachCatalogInfo) obj;
        if (!ObjectUtils.areEqual(this.catalogId, attachCatalogInfo.catalogId)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.resourceSource, attachCatalogInfo.resourceSource)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.displayName, attachCatalogInfo.displayName)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.displayLogo, attachCatalogInfo.displayLogo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order equals compares them; a field added to equals must
        // also be folded in here so equal objects keep equal hashes.
        int hash = this.catalogId.hashCode() * 31;
        int hash2 = HashUtils.combine(this.resourceSource, hash, 31);
        int hash3 = HashUtils.combine(this.displayName, hash2, 31);
        return this.displayLogo.hashCode() + hash3;
    }

    @Override
    public final String toString() {
        // The label in the output reads AttachIfPresent, not the class name, so logs show that
        // prefix.
        return StringBuilderUtils.builderOf("AttachIfPresent(catalogId=", this.catalogId, ", resourceSource=", this.resourceSource, ", displayName=").append(this.displayName).append(", displayLogo=").append(this.displayLogo).append(")").toString();
    }
}
