/*
 * Marker object for the loading state of the start button.
 */
package app.core;

/** Start button action: the play rights are still being loaded. Stateless: every instance is equal to every other. */
public final class RightsLoading {
    public static final RightsLoading INSTANCE = new RightsLoading();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof RightsLoading;
    }

    @Override
    public final int hashCode() {
        // Every instance gets the same hash, which matches equals, since equals accepts any
        // RightsLoading.
        return RightsLoading.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "RightsLoading";
    }
}
