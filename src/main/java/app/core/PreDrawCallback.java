package app.core;

/**
 * Follows the pre-draw passes of a view (see PreDrawListenerHolder).
 */
public interface PreDrawCallback {
}
