/*
 * A stateless chrome event whose string form is always ChromeRefresh.
 */
package app.core;

/** Re-applies the featured chrome to its views without changing its state. */
public final class ChromeRefreshEvent extends ChromeEvent {
    @Override
    public String toString() {
        return "ChromeRefresh";
    }
}
