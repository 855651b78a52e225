/*
 * Success result that holds a list of groups and the LoadSource2 they came from, with value-based
 * equality, hashing and text.
 */
package app.core;

import java.util.List;

public final class GroupedSuccess extends GroupsResult {
    public final LoadSource2 source;
    public final List groups;

    public GroupedSuccess(List groups, LoadSource2 source) {
        super();
        groups.getClass();
        this.groups = groups;
        this.source = source;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof GroupedSuccess) {
                GroupedSuccess groupedSuccess = (GroupedSuccess) obj;
                // Groups are compared by value through ObjectUtils.areEqual and the source by
                // identity, the same two fields that hashCode combines.
                if (ObjectUtils.areEqual(this.groups, groupedSuccess.groups) && this.source == groupedSuccess.source) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.source.hashCode() + (this.groups.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Success(groups=" + this.groups + ", source=" + this.source + ")";
    }
}
