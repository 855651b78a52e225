package app.core;

import android.os.Bundle;

/**
 * State read from a Bundle. kind names which state it is; applyBundle copies a bundle's entries
 * into values, so the state keeps them after the bundle itself changes.
 */
public abstract class BundleStateBase {
    public final int kind;
    public final Bundle values = new Bundle();

    public BundleStateBase(int kind) {
        this.kind = kind;
    }

    /** Copies every entry of bundle into values; a null bundle adds nothing. */
    public void applyBundle(Bundle bundle) {
        if (bundle != null) {
            values.putAll(bundle);
        }
    }
}
