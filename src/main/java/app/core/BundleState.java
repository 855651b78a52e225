/*
 * Builds state by passing 6 to the base constructor, then applying the given Bundle.
 */
package app.core;

import android.os.Bundle;

public final class BundleState extends BundleStateBase {
    public BundleState(Bundle bundle) {
        super(6);
        applyBundle(bundle);
    }
}
