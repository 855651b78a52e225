/*
 * A single-method lookup of a View by its integer id.
 */
package app.core;

import android.view.View;

public interface ViewFinder {

    View findViewById(int p0);
}
