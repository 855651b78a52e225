/*
 * One Task for three items on the "mine" screen, chosen by kind. Kind 0 reports a logout click and
 * sends LogoutEvent to the host's view model. Kind 1 opens AgreementWebViewActivity with the
 * privacy policy, and any other value opens it with the user agreement. Every click is reported
 * with the single parameter from = "mine", and invoke always returns Unit.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mivivia.android.feature.lobby.AgreementWebViewActivity;

import java.util.Collections;
import java.util.Map;
import kotlin.Unit;

public final class MineMenuAction implements Task {

    public final int kind;
    public final MineFragment host;

    public MineMenuAction(MineFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MineFragment host = this.host;
        switch (kind) {
            case 0:
                Handler handler = AnalyticsReporter.mainHandler;
                Map map = Collections.singletonMap("from", "mine");
                map.getClass();
                AnalyticsReporter.reportButtonClick("mine_logout", map);
                // Logout is only requested here; this Task does nothing further after sending the
                // event.
                host.getViewModel().send(LogoutEvent.INSTANCE);
                return unit;
            case 1:
                Handler handler2 = AnalyticsReporter.mainHandler;
                Map map2 = Collections.singletonMap("from", "mine");
                map2.getClass();
                AnalyticsReporter.reportButtonClick("mine_userprivacy", map2);
                Context context = host.getHostContext();
                Intent intent = new Intent(context, AgreementWebViewActivity.class)
                        .putExtra("extra_legal_document_kind", "PRIVACY_POLICY");
                intent.getClass();
                context.startActivity(intent);
                // Applies only when the context resolves to an Activity; (0, 0) turns off the
                // enter and exit animations. Otherwise the platform default transition plays.
                Activity activity = ActivityUtils.getActivity(context);
                if (activity != null) {
                    activity.overridePendingTransition(0, 0);
                }
                return unit;
            // Any kind other than 0 or 1 lands here and opens the user agreement.
            default:
                Handler handler3 = AnalyticsReporter.mainHandler;
                Map map3 = Collections.singletonMap("from", "mine");
                map3.getClass();
                AnalyticsReporter.reportButtonClick("mine_useragreement", map3);
                Context context3 = host.getHostContext();
                Intent intent3 = new Intent(context3, AgreementWebViewActivity.class)
                        .putExtra("extra_legal_document_kind", "USER_AGREEMENT");
                intent3.getClass();
                context3.startActivity(intent3);
                Activity activity3 = ActivityUtils.getActivity(context3);
                if (activity3 != null) {
                    activity3.overridePendingTransition(0, 0);
                }
                return unit;
        }
    }
}
