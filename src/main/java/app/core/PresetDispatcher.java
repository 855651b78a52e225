/*
 * A Dispatcher3 whose no-argument constructor always passes 6 to the superclass.
 */
package app.core;

public final class PresetDispatcher extends Dispatcher3 {
    public PresetDispatcher() {
        super(6);
    }
}
