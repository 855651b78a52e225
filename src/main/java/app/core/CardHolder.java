/*
 * A single callback with no arguments, so each held card must keep whatever it needs to finish by
 * itself.
 */
package app.core;

/**
 * A featured card whose real view or bind waits while scrolling is busy. FeaturedCardUtils calls
 * onCleared on every registered card once scrolling settles.
 */
public interface CardHolder {
    void onCleared();
}
