/*
 * Posted as a delayed Runnable with the member centre activity. When it runs, it hides the loading
 * overlay only if the page is still active, so a closed page is left alone.
 */
package app.core;

import com.mivivia.android.auth.MemberCenterWebViewActivity;

/**
 * Delayed step of a screen; kind 1 is the member centre's loading timeout, which takes the loading
 * overlay away even when the H5 page never reports "ready".
 */
public final class ActivityTask implements Runnable {
    public final Object activity;
    public final int kind;

    public ActivityTask(MemberCenterWebViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            // Any kind other than 1 throws, so only kind 1 may be posted.
            throw new IllegalStateException("ActivityTask kind " + kind + " is not a Runnable step");
        }
        MemberCenterWebViewActivity page = (MemberCenterWebViewActivity) activity;
        if (page.isActive()) {
            page.hideLoading();
        }
    }
}
