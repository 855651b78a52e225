/*
 * Immutable value holder that pairs a HomeTab with a module id, uses value equality over its three
 * fields, and is always enabled.
 */
package app.core;

public final class FeaturedSectionConfig
{
    private final boolean enabled;
    private final String moduleId;
    private final HomeTab type;
    
    public FeaturedSectionConfig(final HomeTab type, final String moduleId) {
        // Both arguments are dereferenced here, so a null type or moduleId throws
        // NullPointerException at construction.
        type.getClass();
        moduleId.getClass();
        this.type = type;
        // enabled has no constructor parameter, so every instance holds true, yet equals and
        // hashCode still include it.
        this.enabled = true;
        this.moduleId = moduleId;
    }
    
    public final boolean getEnabled() {
        return this.enabled;
    }
    
    public final HomeTab getType() {
        return this.type;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FeaturedSectionConfig)) {
            return false;
        }
        final FeaturedSectionConfig featuredSectionConfig = (FeaturedSectionConfig)o;
        return this.type == featuredSectionConfig.type && this.enabled == featuredSectionConfig.enabled && ObjectUtils.areEqual(this.moduleId, featuredSectionConfig.moduleId);
    }
    
    @Override
    public final int hashCode() {
        // Combines the fields as (type hash * 31 + enabled hash) * 31 + moduleId hash. The values
        // 1231 and 1237 are the ones Boolean.hashCode gives for true and false.
        return this.moduleId.hashCode() + (this.type.hashCode() * 31 + (this.enabled ? 1231 : 1237)) * 31;
    }
    
    @Override
    public final String toString() {
        return "FeaturedSectionConfig(type=" + this.type + ", enabled=" + this.enabled + ", moduleId=" + this.moduleId + ")";
    }
}
