/*
 * Process-wide singleton that ties device-socket listening to app state. install runs once per
 * process: it records the application, registers a foreground listener and a receiver for
 * game-runtime foreground and background broadcasts, and starts a LAN IP network monitor on a
 * shared IO coroutine scope. stop decides whether to stop the coordinator's listening, and it
 * needs AppGraph initialized; otherwise it only logs an error.
 */
package app.core;

import android.content.Context;
import android.content.IntentFilter;

import com.mivivia.android.WpsApplication;
import com.mivivia.android.data.device.MainProcessForegroundGate;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public final class DeviceSocketAppLifecycle {
    /**
     * Set only at the end of install. If a step throws first, it stays false and a later call
     * repeats every registration.
     */
    public static boolean installed;
    /**
     * Null until install runs; stop then skips the login and session checks and stops listening
     * directly.
     */
    public static WpsApplication application;
    public static final DeviceSocketAppLifecycle INSTANCE = new DeviceSocketAppLifecycle();
    public static final CoroutineScope scope;
    public static final IntFactory foregroundCallback;
    public static final GameRuntimeReceiver backgroundReceiver;

    static {
        // The SupervisorJob keeps one failing child coroutine from cancelling the rest of the
        // scope; work runs on the IO dispatcher.
        scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob((Job) null).plus(Dispatchers.getIO()));
        foregroundCallback = new IntFactory(5);
        backgroundReceiver = new GameRuntimeReceiver(0);
    }

    /**
     * Synchronized on INSTANCE, so concurrent calls cannot both pass the installed check.
     */
    public final synchronized void install(WpsApplication app) {
        if (installed) {
            return;
        }
        application = app;
        MainProcessForegroundGate.INSTANCE.register(app);
        MainProcessForegroundGate.addListener(foregroundCallback);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivivia.android.action.GAME_RUNTIME_FOREGROUND");
        intentFilter.addAction("com.mivivia.android.action.GAME_RUNTIME_BACKGROUND");
        ReceiverRegistry.register(app, backgroundReceiver, intentFilter);
        CoroutineScope lifecycleScope = scope;
        lifecycleScope.getClass();
        OpenIdProvider openIdProvider = new OpenIdProvider(lifecycleScope, new AppStartupTask(app, 2), new DeviceSocketWorker(1, null));
        // The network listener is registered only while the provider holds no subscription, so one
        // provider gets at most one listener.
        if (((Subscription) openIdProvider.policy) == null) {
            Context applicationContext = app.getApplicationContext();
            applicationContext.getClass();
            openIdProvider.policy = NetworkMonitor.registerNetworkListener(applicationContext, new SwitchFunction(4, openIdProvider));
            DiagLog.log(4, "WpsUdpDiag", "DeviceLanIpMonitor.started debounceMs=1500", null);
        }
        installed = true;
        DiagLog.log(4, "WpsUdpDiag", "DeviceSocketAppLifecycle.install", null);
    }

    /**
     * Listening is stopped unless a user is logged in and either the main process is in the
     * foreground or a game-runtime session is active. For example, logged in, in the background
     * and with an active session, the stop is skipped.
     */
    public static void stop() {
        WpsApplication application2 = application;
        if (application2 != null) {
            if (!AppGraph.initialized) {
                Log2.error("ZlAppGraph.init(context) must be called first");
            } else {
                TokenStore tokenStore = AppGraph.tokenStore;
                if (tokenStore == null) {
                    ObjectUtils.throwUninitialized("tokenStore");
                    throw null;
                }
                boolean loggedIn = tokenStore.isLoggedIn();
                AtomicBoolean isForeground = MainProcessForegroundGate.isForeground;
                boolean foreground = isForeground.get();
                boolean sessionActive = GameRuntimeSession.isActive(application2);
                if (loggedIn && (foreground || sessionActive)) {
                    // The same conditions are read again to build the log reason, checked in
                    // order: no session, foreground, then game-runtime session. "unknown" appears
                    // only if none of them hold on this second read.
                    if (AppGraph.initialized) {
                        TokenStore tokenStore2 = AppGraph.tokenStore;
                        if (tokenStore2 == null) {
                            ObjectUtils.throwUninitialized("tokenStore");
                            throw null;
                        }
                        boolean loggedIn2 = tokenStore2.isLoggedIn();
                        boolean foreground2 = isForeground.get();
                        WpsApplication application3 = application;
                        boolean sessionActive2 = application3 != null ? GameRuntimeSession.isActive(application3) : false;
                        String message = "DeviceSocketAppLifecycle.stop skipped: ".concat(!loggedIn2 ? "no session" : foreground2 ? "main process foreground" : sessionActive2 ? "game_runtime session active" : "unknown");
                        DiagLog.log(4, "WpsUdpDiag", message, null);
                        return;
                    }
                    Log2.error("ZlAppGraph.init(context) must be called first");
                } else if (AppGraph.initialized) {
                    ApiGateway coordinator = AppGraph.deviceSocketCoordinator;
                    if (coordinator == null) {
                        ObjectUtils.throwUninitialized("deviceSocketCoordinator");
                        throw null;
                    }
                    coordinator.stopListening();
                    DiagLog.log(4, "WpsUdpDiag", "DeviceSocketAppLifecycle.stopped app background", null);
                } else {
                    Log2.error("ZlAppGraph.init(context) must be called first");
                }
            }
        } else if (AppGraph.initialized) {
            ApiGateway coordinator = AppGraph.deviceSocketCoordinator;
            if (coordinator == null) {
                ObjectUtils.throwUninitialized("deviceSocketCoordinator");
                throw null;
            }
            coordinator.stopListening();
            DiagLog.log(4, "WpsUdpDiag", "DeviceSocketAppLifecycle.stopped app background", null);
        } else {
            Log2.error("ZlAppGraph.init(context) must be called first");
        }
    }
}
