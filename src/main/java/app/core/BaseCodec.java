/*
 * Fixes the single output every subclass delivers its results to; it cannot be replaced after
 * construction.
 */
package app.core;

/**
 * Base of readers and loaders that hand what they produce to one output given at construction.
 */
public abstract class BaseCodec {
    public final Object output;

    public BaseCodec(Object output) {
        this.output = output;
    }
}
