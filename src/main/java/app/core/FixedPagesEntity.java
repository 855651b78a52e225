/*
 * An immutable value record for a fixed-pages payload: an id, its JSON text and the fetch time in
 * milliseconds. Equality, hashing and toString all cover all three fields.
 */
package app.core;

public final class FixedPagesEntity {
    public final String id;
    public final String payloadJson;
    public final long fetchedAtMillis;

    public FixedPagesEntity(String id, String payloadJson, long fetchedAtMillis) {
        // Calling getClass on each string throws NullPointerException when id or payloadJson is
        // null, so neither field can ever be null.
        id.getClass();
        payloadJson.getClass();
        this.id = id;
        this.payloadJson = payloadJson;
        this.fetchedAtMillis = fetchedAtMillis;
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedPagesEntity)) {
            return false;
        }
        FixedPagesEntity fixedPagesEntity = (FixedPagesEntity) obj;
        if (!ObjectUtils.areEqual(this.id, fixedPagesEntity.id)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.payloadJson, fixedPagesEntity.payloadJson)) {
            return false;
        }
        return this.fetchedAtMillis == fixedPagesEntity.fetchedAtMillis;
    }


    @Override
    public final int hashCode() {
        // Folds id and then payloadJson through combineHash with multiplier 31.
        int hash = HashUtils.combineHash(this.payloadJson, this.id.hashCode() * 31, 31);
        long fetchedAt = this.fetchedAtMillis;
        // Adds the XOR of the timestamp's high and low 32 bits, the same fold that Long.hashCode
        // uses.
        return hash + ((int) (fetchedAt ^ (fetchedAt >>> 32)));
    }

    public final String toString() {
        String id = this.id;
        String payloadJson = this.payloadJson;
        long fetchedAt = this.fetchedAtMillis;
        StringBuilder builder = StringBuilderUtils.builderOf("FixedPagesEntity(id=", id, ", payloadJson=", payloadJson, ", fetchedAtMillis=");
        builder.append(fetchedAt);
        builder.append(")");
        return builder.toString();
    }
}
