package app.core;

/** Outcome of loading the featured page (success carries the snapshot and where it came from). */
public abstract class FeaturedLoadResult {
}
