/*
 * One call sets the decor view's system UI flags to hide the navigation and status bars.
 */
package com.ixvevio.pay.ui;

import android.app.Activity;
import android.view.View;

/** Hides the on-screen navigation keys (and the status bar) of the payment screens. */
final class SystemUiHelper {

    private SystemUiHelper() {
    }

    static void hideVirtualButtons(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again; the LAYOUT
        // flags lay the content out as if the bars were gone, so it does not shift.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
