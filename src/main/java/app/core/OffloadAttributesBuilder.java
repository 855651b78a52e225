/*
 * Builds FeatureFlags from three offload flags and rejects a combination where a secondary flag is
 * set without formatSupported.
 */
package app.core;

public final class OffloadAttributesBuilder
{
    public boolean formatSupported;
    public boolean secondaryAttrOne;
    public boolean secondaryAttrTwo;
    
    public FeatureFlags build() {
        // Accepted when formatSupported is true or when both secondary flags are false. Otherwise
        // Log2.fail is called and null is returned.
        if (this.formatSupported || (!this.secondaryAttrOne && !this.secondaryAttrTwo)) {
            return new FeatureFlags(this);
        }
        Log2.fail("Secondary offload attribute fields are true but primary isFormatSupported is false");
        return null;
    }
    
    public boolean hasOffloadSupport() {
        // True only when formatSupported and at least one secondary flag are set.
        return (this.secondaryAttrTwo || this.secondaryAttrOne) && this.formatSupported;
    }
}
