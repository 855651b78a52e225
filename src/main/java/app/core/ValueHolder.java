package app.core;

/**
 * Single-method source of a HostListener, usable as a lambda.
 */
public interface ValueHolder {
    HostListener get();
}
