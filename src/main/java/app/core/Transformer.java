/*
 * Contract for one transform method that takes an object and a ContinuationBase and returns an
 * object.
 */
package app.core;

public interface Transformer {

    Object transform(Object obj, ContinuationBase continuation);
}
