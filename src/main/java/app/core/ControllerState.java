/*
 * Wraps optional platform WindowInsets. Every getter falls back to 0, and
 * replaceSystemWindowInsets returns the same instance when there are none. Equality and hash come
 * from the wrapped insets, so wrappers of equal insets are equal and two empty wrappers are equal.
 */
package app.core;

import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

/**
 * The window insets a view is given, as the app passes them around. An instance made without
 * platform insets reports zero for every side.
 */
public final class ControllerState {
    public final WindowInsets insets;

    public ControllerState() {
        this(null);
    }

    public ControllerState(WindowInsets insets) {
        this.insets = insets;
    }

    /** Wraps the platform insets a view received. */
    public static ControllerState fromWindowInsets(WindowInsets insets, View view) {
        // getClass throws NullPointerException on null insets, so fromWindowInsets never produces
        // an empty wrapper.
        insets.getClass();
        return new ControllerState(insets);
    }

    public final WindowInsets toWindowInsets() {
        return insets;
    }

    public final int getSystemWindowInsetLeft() {
        // A wrapper made by the no-argument constructor reaches this branch and reports 0; the
        // same holds for the other three sides.
        return insets == null ? 0 : insets.getSystemWindowInsetLeft();
    }

    public final int getSystemWindowInsetTop() {
        return insets == null ? 0 : insets.getSystemWindowInsetTop();
    }

    public final int getSystemWindowInsetRight() {
        return insets == null ? 0 : insets.getSystemWindowInsetRight();
    }

    public final int getSystemWindowInsetBottom() {
        return insets == null ? 0 : insets.getSystemWindowInsetBottom();
    }

    /** The same insets with the system window insets replaced by the given values. */
    public final ControllerState replaceSystemWindowInsets(int left, int top, int right, int bottom) {
        if (insets == null) {
            return this;
        }
        // The platform method returns new WindowInsets and leaves these unchanged, so the result
        // is a new wrapper while this one keeps its old values.
        return new ControllerState(insets.replaceSystemWindowInsets(left, top, right, bottom));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Objects.equals treats two null insets as equal, which matches the hashCode of 0 for
        // null.
        return other instanceof ControllerState && Objects.equals(insets, ((ControllerState) other).insets);
    }

    @Override
    public final int hashCode() {
        return insets == null ? 0 : insets.hashCode();
    }
}
