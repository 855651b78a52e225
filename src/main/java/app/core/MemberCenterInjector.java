/*
 * Runs one of two actions on a member-center web view activity, chosen by kind. Kind 0 sets up and
 * loads the page. Any other kind logs a diagnostic line and then pushes a nonce to the activity.
 */
package app.core;

import kotlin.Unit;

import com.mivivia.android.auth.MemberCenterWebViewActivity;

public final class MemberCenterInjector implements Task {
    public final MemberCenterWebViewActivity activity;
    public final int kind;

    public MemberCenterInjector(MemberCenterWebViewActivity webViewActivity, int kind) {
        this.kind = kind;
        this.activity = webViewActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MemberCenterWebViewActivity.setUpAndLoad(this.activity);
                return Unit.INSTANCE;
            default:
                DiagLog.log(4, "WpsUdpDiag", "MemberCenterWebView.inject init messages dispatched", null);
                this.activity.pushNonce();
                return Unit.INSTANCE;
        }
    }
}
