package app.core;

/**
 * Marker for objects that take part in a host's lifecycle; BaseHolder and BaseProvider share it.
 */
public interface HostListener {
}
