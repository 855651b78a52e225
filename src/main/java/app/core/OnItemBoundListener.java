/*
 * Callback that receives a bound item's view and its adapter position.
 */
package app.core;

import android.view.View;

public interface OnItemBoundListener {
    void onItemBound(View view, int position);
}
