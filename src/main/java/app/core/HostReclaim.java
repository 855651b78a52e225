/*
 * Value holder for a list of stale keys, an optional transferredPNo and a list of extra freed
 * numbers, with equality, hashing and text built from all three final fields.
 */
package app.core;

import java.util.List;

public final class HostReclaim {

    /**
     * Shared instance with EmptyList2.INSTANCE for both lists and a null transferredPNo.
     */
    public static final HostReclaim EMPTY = new HostReclaim(EmptyList2.INSTANCE, null, EmptyList2.INSTANCE);
    public final List staleKeys;
    public final Integer transferredPNo;
    public final List extraFreedPNos;
    public HostReclaim(List staleKeys, Integer transferredPNo, List extraFreedPNos) {
        this.staleKeys = staleKeys;
        this.transferredPNo = transferredPNo;
        this.extraFreedPNos = extraFreedPNos;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HostReclaim) {
                HostReclaim that = (HostReclaim) o;
                if (this.staleKeys.equals(that.staleKeys)) {
                    // transferredPNo may be null, so it is compared through ObjectUtils.areEqual
                    // instead of calling equals on the field.
                    if (ObjectUtils.areEqual(this.transferredPNo, that.transferredPNo)) {
                        if (this.extraFreedPNos.equals(that.extraFreedPNos)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int i = this.staleKeys.hashCode() * 31;
        Integer num = this.transferredPNo;
        // Combines as (staleKeys hash * 31 + h) * 31 + extraFreedPNos hash, where h is 0 for a
        // null transferredPNo, so equal instances hash alike.
        return this.extraFreedPNos.hashCode() + (i + (num == null ? 0 : num.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        return "HostReclaim(staleKeys=" + this.staleKeys + ", transferredPNo=" + this.transferredPNo + ", extraFreedPNos=" + this.extraFreedPNos + ")";
    }
}
