/*
 * Serializable WildcardType with exactly one upper bound and at most one lower bound, both stored
 * canonicalized. A lower bound is allowed only with an Object upper bound, so the type is either
 * "? super T" or "? extends T". equals goes through CompatUtils.typesEqual, so it can match any
 * WildcardType implementation.
 */
package app.core;

import java.util.Objects;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class WildcardTypeImpl implements WildcardType, Serializable {
    public final Type lowerBound;
    public final Type upperBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        boolean z = true;
        // Preconditions: the lowerBounds array has 0 or 1 entries and the upperBounds array
        // exactly 1.
        AppUtil.requireTrue(lowerBounds.length <= 1);
        AppUtil.requireTrue(upperBounds.length == 1);
        if (lowerBounds.length == 1) {
            Objects.requireNonNull(lowerBounds[0]);
            CompatUtils.checkNotPrimitive(lowerBounds[0]);
            // Passes only when the upper bound is Object.class; z is always true here.
            AppUtil.requireTrue(upperBounds[0] != Object.class ? false : z);
            this.lowerBound = CompatUtils.canonicalizeType(lowerBounds[0]);
            this.upperBound = Object.class;
            return;
        }
        Objects.requireNonNull(upperBounds[0]);
        CompatUtils.checkNotPrimitive(upperBounds[0]);
        this.lowerBound = null;
        this.upperBound = CompatUtils.canonicalizeType(upperBounds[0]);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof WildcardType) && CompatUtils.typesEqual(this, (WildcardType) obj);
    }

    @Override // java.lang.reflect.WildcardType
    public final Type[] getLowerBounds() {
        Type type = this.lowerBound;
        return type != null ? new Type[]{type} : CompatUtils.emptyTypes;
    }

    @Override // java.lang.reflect.WildcardType
    public final Type[] getUpperBounds() {
        return new Type[]{this.upperBound};
    }

    @Override
    public final int hashCode() {
        Type type = this.lowerBound;
        // Mirrors Arrays.hashCode over the bound arrays: an empty array hashes to 1, and a
        // one-element array to 31 plus the element's hash.
        return (type != null ? type.hashCode() + 31 : 1) ^ (this.upperBound.hashCode() + 31);
    }

    public final String toString() {
        Type type = this.lowerBound;
        if (type != null) {
            return "? super " + CompatUtils.typeName(type);
        }
        Type type2 = this.upperBound;
        // Examples: lower bound String gives "? super String", upper Object gives "?", and upper
        // Number gives "? extends Number".
        return type2 == Object.class ? "?" : "? extends " + CompatUtils.typeName(type2);
    }
}
