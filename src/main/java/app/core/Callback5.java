/*
 * Single-method callback that receives one untyped value.
 */
package app.core;

public interface Callback5 {
    void accept(Object value);
}
