/*
 * Lists the outcomes a key press can map to, from passing the key through to paging and scrolling.
 */
package app.core;

/** What the fullscreen preview does with a key (FullscreenPreviewController.handleKeyEvent). */
public enum KeyAction {
    IGNORE_PASS_THROUGH,
    CONSUME_ONLY,
    DISMISS,
    PAGE_PREV,
    PAGE_NEXT,
    PAGE_BOUNDARY_CONSUME,
    TOGGLE_PLAYBACK,
    SCROLL_TEXT_UP,
    SCROLL_TEXT_DOWN
}
