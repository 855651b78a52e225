package app.core;

/** A lobby page that scrolls vertically; back first returns it to its top. */
public interface ScrollHost {
    /** How far the page is scrolled from its top; 0 at the top. */
    int getScrollOffset();

    /** Scrolls the page back to its top; true when it moved. */
    boolean scrollToTopIfNeeded();
}
