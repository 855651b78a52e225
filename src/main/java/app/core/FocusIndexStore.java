package app.core;

import java.util.HashMap;

/**
 * Remembered focus positions by key (for example "lobby.primaryTab"), so a tab row or grid can
 * restore its focused item after it is rebuilt.
 */
public final class FocusIndexStore {
    public final int kind;
    public final HashMap values = new HashMap();

    public FocusIndexStore(int kind) {
        this.kind = kind;
    }
}
