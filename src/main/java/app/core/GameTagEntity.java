/*
 * Value pairing a catalog id with one tag string. Both must be non-null, and both take part in
 * equality and hashing, so one catalog id with two different tags gives two distinct entities.
 */
package app.core;

public final class GameTagEntity {
    public final String catalogId;
    public final String tag;

    public GameTagEntity(String catalogId, String tag) {
        catalogId.getClass();
        tag.getClass();
        this.catalogId = catalogId;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GameTagEntity)) {
            return false;
        }
        GameTagEntity gameTagEntity = (GameTagEntity) obj;
        if (!ObjectUtils.areEqual(this.catalogId, gameTagEntity.catalogId)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.tag, gameTagEntity.tag)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Neither field can be null after construction, so neither hashCode call needs a guard;
        // the result is catalogId.hashCode() * 31 + tag.hashCode().
        int hash = this.catalogId.hashCode() * 31;
        return this.tag.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return HashUtils.join("GameLibGameTagEntity(catalogId=", this.catalogId, ", tag=", this.tag, ")");
    }
}
