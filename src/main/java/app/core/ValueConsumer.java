/*
 * A callback interface with one method that takes one untyped value.
 */
package app.core;

public interface ValueConsumer {
    void accept(Object obj);
}
