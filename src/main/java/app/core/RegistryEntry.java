/*
 * Immutable value holder; both fields are final, set once, and either may be null.
 */
package app.core;

/** One cached offer from the member page: product id and its price text. */
public final class RegistryEntry {
    public final String productId;
    public final String price;

    public RegistryEntry(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }
}
