/*
 * Receives a list's scroll-state changes and the position of a changed header.
 */
package app.core;

/** List scroll-state and header-change notifications. */
public interface EventCallback {
    void onScrollStateChanged(int newState);

    void onHeaderChanged(int position);
}
