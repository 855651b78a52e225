/*
 * A single boolean without locking, set while a grid scroll is running.
 */
package app.core;

/**
 * Marks whether a smooth scroll of a dpad grid is running; a new scroll waits until the running
 * one has released it.
 */
public final class Smoother {
    public boolean running;
}
