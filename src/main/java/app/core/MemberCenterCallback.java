/*
 * Callback bound to a MemberCenterWebViewActivity that takes a string URL and behaves according to
 * kind. Kind 0 posts a BridgeRunnable carrying the URL to the activity's main handler and returns
 * Unit. Any other kind returns whether the URL matches the trusted hosts of the current device
 * config, or null when AppGraph is not initialized.
 */
package app.core;

import com.mivivia.android.auth.MemberCenterWebViewActivity;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MemberCenterCallback implements EditorWriter {
    public final int kind;
    public final MemberCenterWebViewActivity activity;

    public MemberCenterCallback(MemberCenterWebViewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        String url;
        MemberCenterWebViewActivity activity;
        switch (this.kind) {

            case 0:
                activity = this.activity;
                url = (String) value;
                TextPattern logger = MemberCenterWebViewActivity.orderNoPattern;
                // A null URL throws NullPointerException here, before anything is posted.
                url.getClass();
                // The posted work runs later on the handler's thread, so invoke returns before it
                // runs.
                activity.mainHandler.post(new BridgeRunnable(activity, url, 1));
                return Unit.INSTANCE;

            default:
                activity = this.activity;
                url = (String) value;
                TextPattern logger2 = MemberCenterWebViewActivity.orderNoPattern;
                Set allow = BridgeActions.ALLOWED;
                Dependencies supplier = activity.deps;
                if (supplier == null) {
                    ObjectUtils.throwUninitialized("deps");
                    throw null;
                } else {
                    Boolean result;
                    // When AppGraph is not initialized, this logs an error and returns null rather
                    // than false, so callers receive a nullable Boolean.
                    if (!AppGraph.initialized) {
                        Log2.logError("ZlAppGraph.init(context) must be called first");
                        result = null;
                    } else {
                        DeviceConfigStore deviceConfigStore = AppGraph.deviceConfigStore;
                        if (deviceConfigStore == null) {
                            ObjectUtils.throwUninitialized("deviceConfigStore");
                            throw null;
                        } else {
                            // The config is read on each call, so a change to the trusted hosts
                            // takes effect on the next check.
                            DeviceConfig deviceConfig = deviceConfigStore.current();
                            result = TrustedUrlChecker.isTrustedUrl(url, deviceConfig.trustedHosts);
                        }
                    }

                    return result;
                }
        }
    }
}
