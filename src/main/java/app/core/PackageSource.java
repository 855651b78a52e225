/*
 * With a single constant, every value of this type is CDN.
 */
package app.core;

/** Where a catalog game's package is downloaded from. */
public enum PackageSource {
    CDN
}
