/*
 * A key-to-position map for restoring focus after a rebuild. values and positions are one map
 * object, so a write through either name shows through the other, and reset empties both.
 */
package app.core;

import java.util.HashMap;

/**
 * Remembered focus positions by key (for example "lobby.primaryTab"), so a tab row or grid can
 * restore its focused item after it is rebuilt.
 */
public final class FocusIndexStore {
    public final int kind;
    public final HashMap values = new HashMap();
    /** The same map as values, under the name the grids use. */
    public final HashMap positions = values;

    public FocusIndexStore(int kind) {
        this.kind = kind;
    }

    /** Forgets every remembered position, so the next rebuild starts at the first item. */
    public void reset() {
        values.clear();
    }
}
