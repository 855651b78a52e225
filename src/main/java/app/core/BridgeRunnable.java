/*
 * Runs one deferred action against a MemberCenterWebViewActivity, chosen by actionType. Type 0
 * loads payload as a URL into the activity's web view. Any other type parses payload as a JSON
 * bridge message and dispatches its "action" string to an activity method. Both paths return early
 * unless activity.isActive() is true, and URL loads also need webViewCreated to be set. Actions
 * must appear in BridgeActions.ALLOWED before the switch runs; a parse or handler failure is
 * logged with the full payload and shown to the user as a short Toast.
 */
package app.core;

import android.util.Log;
import android.widget.Toast;

import com.mivivia.android.auth.MemberCenterWebViewActivity;

import org.json.JSONObject;

public final class BridgeRunnable implements Runnable {
    public final int actionType;
    public final MemberCenterWebViewActivity activity;
    public final String payload;

    /**
     * actionType selects the branch in run(): 0 treats payload as a URL, and every other value
     * treats it as a JSON string.
     */
    public BridgeRunnable(MemberCenterWebViewActivity activity, String payload, int i) {
        this.actionType = i;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.actionType) {
            case 0:
                if (!activity.isActive()) {
                    return;
                }

                if (!activity.webViewCreated) {
                    return;
                }

                Log.e(activity.logTag, "loadUrl after layout w=" + activity.memberWebView.getWidth() + " h=" + activity.memberWebView.getHeight() + " url=" + payload);
                activity.memberWebView.loadUrl(payload);
                return;
            default:
                break;
        }

        if (!activity.isActive()) {
            return;
        } else if (!activity.isActive()) {
            return;
        }

        // Any Throwable is captured here, including a JSONException from a missing "action" key or
        // an exception thrown inside a handler, so it is reported below instead of leaving run().
        Throwable error = null;
        try {
            JSONObject j = new JSONObject(payload);
            String action = j.getString("action");

            // Unlisted actions are logged and dropped before the switch, so adding a new action
            // needs both an ALLOWED entry and a case here.
            if (!BridgeActions.ALLOWED.contains(action)) {
                StringBuilder sb = new StringBuilder();
                sb.append("MemberCenterWebView.bridge ignored action=");
                sb.append(action);
                DiagLog.log(5, "WpsUdpDiag", sb.toString(), null);
                return;
            }

            switch (action) {
                case "preBuy":
                    this.activity.handlePreBuy(j.optJSONObject("data"));
                    return;
                case "closePage":
                    DiagLog.log(4, "WpsUdpDiag", "MemberCenterWebView.closePage", null);
                    this.activity.finish();
                    return;
                case "PopView":
                    DiagLog.log(4, "WpsUdpDiag", "MemberCenterWebView.PopView", null);
                    // PopView sets backArmed before reporting the "activity" entry, and unlike
                    // closePage it leaves the activity open.
                    this.activity.backArmed = true;
                    this.activity.reportEntry("activity");
                    return;
                case "syncOffers":
                    this.activity.syncOffers(j.optJSONObject("data"));
                    return;
                case "ready":
                    Log.e(activity.logTag, "bridge ready received");
                    // The loading indicator is hidden before the config is injected.
                    this.activity.hideLoading();
                    this.activity.injectConfig();
                    return;
                // An allowed action that has no case here is silently ignored.
                default:
                    return;
            }
        } catch (Throwable th) {
            error = th;
        }

        if (error != null) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("MemberCenterWebView.bridge error json=");
            sb1.append(this.payload);
            DiagLog.log(6, "WpsUdpDiag", sb1.toString(), error);

            // When the throwable has no message, the Toast shows "Bridge error" instead.
            String msg = error.getMessage();
            Toast.makeText(
                            activity,
                            msg != null ? msg : "Bridge error",
                            Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
