/*
 * Holds a layout version and the ordered section list, and two configs are equal when both match.
 * The list is stored as given, not copied, so a later change made through the caller's reference
 * shows through getSections and changes equals and hashCode too.
 */
package app.core;

import java.util.List;

/**
 * Which featured sections the page shows, in order, and the layout version they belong to.
 */
public final class FeaturedConfig {
    private final int version;
    private final List<FeaturedSectionConfig> sections;

    public FeaturedConfig(int version, List<FeaturedSectionConfig> sections) {
        this.version = version;
        this.sections = sections;
    }

    public final int getVersion() {
        return this.version;
    }

    public final List<FeaturedSectionConfig> getSections() {
        return this.sections;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeaturedConfig)) {
            return false;
        }
        FeaturedConfig that = (FeaturedConfig) other;
        return this.version == that.version && ObjectUtils.areEqual(this.sections, that.sections);
    }

    @Override
    public final int hashCode() {
        // A null section list adds 0, so version 2 with no list hashes to 2 * 31 = 62.
        return this.version * 31 + (this.sections == null ? 0 : this.sections.hashCode());
    }

    @Override
    public final String toString() {
        return "FeaturedConfig(version=" + this.version + ", sections=" + this.sections + ")";
    }
}
