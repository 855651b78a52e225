/*
 * Runs one of three startup steps chosen by kind, each returning a value through Task.invoke. Kind
 * 0 runs once the lobby shell is showing. It releases the deferred device start, loads the lobby
 * typeface, and starts the session graph only in the main process. It then warms lobby classes and
 * Glide once per process and queues deferred init task 3 for five seconds later. Kind 1 posts
 * deferred init task 2 to the main handler, and any other kind reports whether a logged-in user
 * has the app in the foreground.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.mivivia.android.WpsApplication;
import com.mivivia.android.data.device.MainProcessForegroundGate;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class AppStartupTask implements Task {
    public final WpsApplication app;

    // Selects which startup step execute() runs
    public final int kind;

    public AppStartupTask(WpsApplication wpsApplication, int kind) {
        this.kind = kind;
        this.app = wpsApplication;
    }

    @Override // app.core.Task
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                WpsApplication wpsApplication = this.app;
                kotlinx.coroutines.CompletableDeferred delayer = DeviceStartDeferrer.delayer;
                // Completes the deferrer with the current elapsedRealtime only while it is still
                // active, so a second kind-0 run neither completes it again nor logs again.
                if (delayer.isActive()) {
                    delayer.complete(SystemClock.elapsedRealtime());
                    DiagLog.log(4, "AppUdpDiag", "DeviceSocketStartDefer.lobbyHomeEntered deferMs=1000", null);
                }
                Object value = LobbyFonts.typefaceLazy.getValue();
                // getClass() throws a NullPointerException if the lazy typeface resolved to null,
                // before the cast.
                value.getClass();
                Typeface typeface = (Typeface) value;
                // A non-null subprocess name means a secondary process, which skips AppGraph init
                // and the session bootstrap coroutine.
                if (ProcessUtils.subprocessName(wpsApplication) != null) {
                    DiagLog.log(4, "AppUdpDiag", "SessionBootstrap.skip: game_runtime subprocess", null);
                } else {
                    DiagLog.log(4, "AppUdpDiag", "SessionBootstrap.start", null);
                    AppGraph graph = AppGraph.instance;
                    Context applicationContext = wpsApplication.getApplicationContext();
                    applicationContext.getClass();
                    graph.init(applicationContext);
                    Coroutines.launch(SessionScope.scope, null, new SessionBootstrap(null), 3);
                }
                StartupTrace.mark("lobby_shell_first_frame_deferred_session");
                // compareAndSet lets only the first caller in the process start the warm-up,
                // however many task instances run, and a new single-thread executor is made for
                // it.
                if (LobbyClassWarm.started.compareAndSet(false, true)) {
                    Executors.newSingleThreadExecutor(new ThreadFactory2(5)).execute(new LobbyClassWarm());
                }
                StartupTrace.mark("lobby_shell_first_frame_lobby_class_warm");
                // Glide.get builds the Glide singleton and Glide.with binds a request manager to
                // the application context. Any Throwable becomes a ResultFailure, so a failed
                // warm-up is logged instead of thrown.
                if (GlideWarm.started.compareAndSet(false, true)) {
                    Context glideContext = wpsApplication.getApplicationContext();
                    long startedAt = SystemClock.elapsedRealtime();
                    Object result;
                    try {
                        Glide.get(glideContext);
                        result = Glide.with(glideContext);
                    } catch (Throwable e) {
                        result = new ResultFailure(e);
                    }
                    // Elapsed time covers both Glide calls, e.g. start 1000 and end 1042 gives
                    // "42ms" in either log line.
                    long elapsed = SystemClock.elapsedRealtime() - startedAt;
                    if (!(result instanceof ResultFailure)) {
                        Log.e("LobbyGlideWarm", "warmed Glide engine in " + elapsed + "ms");
                    } else {
                        Throwable error = Results.exceptionOrNull(result);
                        String errorType = error != null ? error.getClass().getSimpleName() : null;
                        Throwable cause = Results.exceptionOrNull(result);
                        String message = cause != null ? cause.getMessage() : null;
                        Log.e("LobbyGlideWarm", "warm fail in " + elapsed + "ms: " + errorType + ": " + message);
                    }
                }
                StartupTrace.mark("lobby_shell_first_frame_glide_warm");
                // Deferred init task 3 is posted after the warm-ups have been scheduled and runs
                // 5000 ms later on the main handler.
                AppInstaller.mainHandler.postDelayed(new AppDeferredInitTask(wpsApplication, 3), 5000L);
                return Unit.INSTANCE;
            case 1:
                WpsApplication wpsApplication2 = this.app;
                AppInstaller.mainHandler.post(new AppDeferredInitTask(wpsApplication2, 2));
                return Unit.INSTANCE;
            default:
                Context applicationContext2 = this.app.getApplicationContext();
                // AppGraph.init must already have run, e.g. through a kind-0 task in the main
                // process; otherwise Log2.fail is called and null is returned.
                if (AppGraph.initialized) {
                    TokenStore tokenStore = AppGraph.tokenStore;
                    if (tokenStore == null) {
                        ObjectUtils.throwUninitialized("tokenStore");
                        throw null;
                    }
                    boolean loggedIn = tokenStore.isLoggedIn();
                    boolean foreground = MainProcessForegroundGate.isForeground.get();
                    AtomicBoolean probeState = ForegroundProbe.state;
                    applicationContext2.getClass();
                    boolean appForeground = ForegroundProbe.isAppInForeground(applicationContext2);
                    // Needs login plus either foreground signal, e.g. logged in with the gate
                    // false and the probe true gives TRUE, while logged out always gives FALSE.
                    return Boolean.valueOf(loggedIn && (foreground || appForeground));
                }
                Log2.fail("ZlAppGraph.init(context) must be called first");
                return null;
        }
    }
}
