/*
 * Stores one of two web view activities as an Object together with a kind; run casts by kind and
 * calls that activity's probe method again.
 */
package app.core;

import com.mivivia.android.auth.LoginWebViewActivity;
import com.mivivia.android.auth.MemberCenterWebViewActivity;

/**
 * Posted 200 ms after an H5 bridge probe found no bridge: probes again. kind 0 is the member
 * centre, kind 1 the login page.
 */
public final class InjectRetryRunnable implements Runnable {
    public final Object activity;
    public final int kind;

    public InjectRetryRunnable(MemberCenterWebViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public InjectRetryRunnable(LoginWebViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 takes the login branch, so a member-centre activity paired with
        // kind 1 would throw ClassCastException.
        if (kind == 0) {
            ((MemberCenterWebViewActivity) activity).tryInjectConfig();
        } else {
            ((LoginWebViewActivity) activity).tryInjectDeviceInfo();
        }
    }
}
