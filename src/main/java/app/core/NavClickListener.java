/*
 * Click handler for one entry of MineFragment's list, chosen by the fixed index given at
 * construction. Each entry reports an analytics event and then either opens a screen from the
 * fragment's context or hands the click to the fragment's account handler. After an activity is
 * started, the pending transition is set to 0, 0 so the screen appears without animation, provided
 * the context resolves to an Activity.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivivia.android.feature.lobby.AboutUsActivity;
import com.mivivia.android.feature.lobby.AgreementWebViewActivity;
import com.mivivia.android.feature.lobby.HelpFeedbackActivity;

import java.util.Collections;

public final class NavClickListener implements View.OnClickListener {
    public final int index;
    public final MineFragment host;

    public NavClickListener(MineFragment host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int index = this.index;
        MineFragment host = this.host;
        // 0 user agreement, 1 privacy policy, 2 about us, 3 account; any other value, negative
        // ones included, opens help.
        switch (index) {
            case 0: {
                AnalyticsReporter.reportEvent("mine_useragreement", Collections.singletonMap("from", "mine"));
                // requireContext throws when the fragment is not attached, so a click after detach
                // fails here, after the event has already been reported.
                Context context = host.requireContext();
                Intent intent = new Intent(context, AgreementWebViewActivity.class);
                // Both legal entries open AgreementWebViewActivity and differ only in this extra's
                // value.
                intent.putExtra("extra_legal_document_kind", "USER_AGREEMENT");
                context.startActivity(intent);
                // overridePendingTransition needs an Activity; when the context leads to none, the
                // default transition stays.
                Activity activity = ActivityUtils.findActivity(context);
                if (activity != null) {
                    activity.overridePendingTransition(0, 0);
                    break;
                }
                break;
            }
            case 1: {
                AnalyticsReporter.reportEvent("mine_userprivacy", Collections.singletonMap("from", "mine"));
                Context context = host.requireContext();
                Intent intent = new Intent(context, AgreementWebViewActivity.class);
                intent.putExtra("extra_legal_document_kind", "PRIVACY_POLICY");
                context.startActivity(intent);
                Activity activity = ActivityUtils.findActivity(context);
                if (activity != null) {
                    activity.overridePendingTransition(0, 0);
                    break;
                }
                break;
            }
            case 2: {
                AnalyticsReporter.reportEvent("mine_about_us", Collections.singletonMap("from", "mine"));
                Context context = host.requireContext();
                context.startActivity(new Intent(context, AboutUsActivity.class));
                Activity activity = ActivityUtils.findActivity(context);
                if (activity != null) {
                    activity.overridePendingTransition(0, 0);
                    break;
                }
                break;
            }
            case 3:
                // The account entry reports no event here and leaves all handling to MineFragment.
                host.onAccountClick();
                break;
            default: {
                // Help sends an empty map, without the "from" key the other entries send.
                AnalyticsReporter.reportEvent("mine_help", Collections.emptyMap());
                Context context = host.requireContext();
                context.startActivity(new Intent(context, HelpFeedbackActivity.class));
                Activity activity = ActivityUtils.findActivity(context);
                if (activity != null) {
                    activity.overridePendingTransition(0, 0);
                    break;
                }
                break;
            }
        }
    }
}
