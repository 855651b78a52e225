/*
 * Stores its four values at construction and passes them again on every invoke, so one instance
 * can fire the same countdown many times.
 */
package app.core;

import kotlin.Unit;

/**
 * Captures four arguments and passes them to the game's countdown callback when invoked.
 */
public final class ParamsInvoker implements EditorWriter {
    public final boolean isDefault;
    public final int index;
    public final int count;
    public final boolean isEnabled;

    @Override
    public final Object invoke(Object arg) {
        // The argument must be a GameInputCallback. Anything else throws a ClassCastException, and
        // null throws a NullPointerException through getClass.
        GameInputCallback editor = (GameInputCallback) arg;
        editor.getClass();
        editor.onCountdown(this.index, this.count, this.isDefault, this.isEnabled);
        return Unit.INSTANCE;
    }

    public ParamsInvoker(int index, int count, boolean isDefault, boolean isEnabled) {
        this.isDefault = isDefault;
        this.index = index;
        this.count = count;
        this.isEnabled = isEnabled;
    }
}
