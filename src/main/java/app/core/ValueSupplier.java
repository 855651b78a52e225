/*
 * A single-method interface with no arguments that returns one Object per call.
 */
package app.core;

/** Supplies a value on demand (a Supplier under the name the app's code uses). */
public interface ValueSupplier {
    Object get();
}
