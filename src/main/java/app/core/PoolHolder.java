/*
 * Holds one ControllerHost delegate, fixed at construction.
 */
package app.core;

public final class PoolHolder {
    public final ControllerHost delegate;

    public PoolHolder(ControllerHost controllerHost) {
        this.delegate = controllerHost;
    }
}
