/*
 * Immutable set of three boolean options copied from an OffloadAttributesBuilder, with equality
 * and hashing by value.
 */
package app.core;

public final class FeatureFlags {

    /**
     * Built from a fresh builder, so it holds whatever starting values that builder has.
     */
    public static final FeatureFlags DEFAULT = new OffloadAttributesBuilder().build();
    public final boolean optionOne;
    public final boolean optionTwo;
    public final boolean optionThree;

    public FeatureFlags(OffloadAttributesBuilder builder) {
        this.optionOne = builder.formatSupported;
        this.optionTwo = builder.secondaryAttrOne;
        this.optionThree = builder.secondaryAttrTwo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                Class clazz1 = obj.getClass();
                Class clazz2 = FeatureFlags.class;
                // Requires the exact class; because FeatureFlags is final, this behaves the same
                // as an instanceof check.
                if (clazz2 == clazz1) {
                    FeatureFlags flags = (FeatureFlags) obj;
                    if (this.optionOne != flags.optionOne) {
                        return false;
                    }
                    if (this.optionTwo != flags.optionTwo) {
                        return false;
                    }
                    if (this.optionThree != flags.optionThree) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Packs the three flags into bits 2, 1 and 0, so each of the eight combinations hashes to
        // a distinct value from 0 to 7; for example optionOne true, optionTwo false and
        // optionThree true gives 4 + 0 + 1 = 5.
        return ((this.optionOne ? 1 : 0) << 2)
            + ((this.optionTwo ? 1 : 0) << 1)
            + (0
            + (this.optionThree ? 1 : 0));
    }
}
