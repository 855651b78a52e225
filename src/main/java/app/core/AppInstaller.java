/*
 * Wires app-wide startup in two phases, each behind an AtomicBoolean so that its body runs once
 * per process and later calls return at once. installEarly puts fresh startup tasks into holder
 * classes and posts a deferred task to the main thread. installDeferred builds the controller,
 * input, dongle, lobby music and game-duration billing objects and links them through static
 * fields of holder classes. Several objects are stored in a static field and then read back from
 * it a few steps later, so the order of steps matters. installDeferred also needs AppGraph to be
 * initialized first, or it throws IllegalStateException.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivivia.android.R;
import com.mivivia.android.WpsApplication;
import com.mivivia.android.data.device.MainProcessForegroundGate;

import java.lang.ref.Reference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

/**
 * Has only static members and is declared abstract, so it is used through its static methods and
 * is not instantiated directly.
 */
public abstract class AppInstaller {
    /**
     * Flips to true on the first installEarly call; compareAndSet lets exactly one caller run the
     * body, even among concurrent callers, while the rest return.
     */
    public static final AtomicBoolean earlyInstalled = new AtomicBoolean(false);
    /**
     * The same one-shot guard for installDeferred; once set, later calls skip all of the deferred
     * wiring, including the steps outside the synchronized block.
     */
    public static final AtomicBoolean deferredInstalled = new AtomicBoolean(false);

    /** Completed when the deferred IO init is done (or failed); the splash waits on it. */
    public static final CompletableDeferred<Unit> sharedState = CompletableDeferredKt.CompletableDeferred((Job) null);
    /**
     * A single-thread executor, so tasks given to it run one at a time in submission order.
     */
    public static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory2(0));
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void installEarly(WpsApplication wpsApplication) {
        if (!earlyInstalled.compareAndSet(false, true)) {
            return;
        }
        // Each holder gets its task first and then has its started flag cleared, which leaves the
        // new task marked as not yet started.
        SharedSessionHolder.sharedSession = new AppStartupTask(wpsApplication, 0);
        SharedSessionHolder.started.set(false);
        Bootstrap.instance = new StateSupplier(1);
        Bootstrap.initialized.set(false);
        WarmupGate.pending = new AppStartupTask(wpsApplication, 1);
        WarmupGate.started.set(false);
        // Posting to the main-looper Handler defers the task to a later turn of the main loop, so
        // installEarly returns before the task runs, even when it is called on the main thread.
        mainHandler.post(new AppDeferredInitTask(wpsApplication, 0));
    }

    public static void installDeferred(WpsApplication wpsApplication) {
        if (!deferredInstalled.compareAndSet(false, true)) {
            return;
        }
        // Paired with the deferred_all_done mark at the end of this method.
        StartupTrace.mark("deferred_controller_start");
        // The wiring under this lock runs only while ZlAppAdapter.loaded is false, and loaded is
        // set inside the same lock, so the block cannot run twice; if loaded is already set, the
        // method goes straight to the steps after the block.
        synchronized (ZlAppAdapter.textAdapter) {
            if (!ZlAppAdapter.loaded) {
                ActivityTracker activityTracker = new ActivityTracker();
                ZlAppAdapter.loader = activityTracker;
                wpsApplication.registerActivityLifecycleCallbacks(activityTracker);
                MainProcessForegroundGate.INSTANCE.register(wpsApplication);
                MediaUtils.startGameInputBridge(wpsApplication);
                // The tracker is read back from ZlAppAdapter.loader rather than from the local;
                // throwUninitialized reports a null field, and the throw null ends this path if
                // that call returns.
                ActivityTracker tracker = ZlAppAdapter.loader;
                if (tracker == null) {
                    ObjectUtils.throwUninitialized("activityTracker");
                    throw null;
                }
                MultiStateHolder multiStateHolder = new MultiStateHolder(tracker);
                ActivityTracker tracker2 = ZlAppAdapter.loader;
                if (tracker2 == null) {
                    ObjectUtils.throwUninitialized("activityTracker");
                    throw null;
                }
                ViewDispatcher trackerDispatcher = new ViewDispatcher(tracker2);
                // The state holder and the dispatcher wrap the same tracker, and the resulting
                // UdpNavigator is shared by the input router and by the session controller built
                // below.
                UdpNavigator servicePinger = new UdpNavigator(new ZlMultiHelper(22), multiStateHolder, trackerDispatcher);
                Context applicationContext = wpsApplication.getApplicationContext();
                ActivityTracker tracker3 = ZlAppAdapter.loader;
                if (tracker3 == null) {
                    ObjectUtils.throwUninitialized("activityTracker");
                    throw null;
                }
                InputWiring.inputRouter = new InputRouter(applicationContext, tracker3, servicePinger);
                EventLogger eventLogger = new EventLogger(wpsApplication);
                // The logger is stored before start and read back after ControlInstaller.install,
                // where it becomes the source for the ControllerToastManager.
                ZlAppAdapter.decoderFactory = eventLogger;
                eventLogger.start();
                ControlInstaller.instance.install();
                EventLogger eventLogger2 = ZlAppAdapter.decoderFactory;
                if (eventLogger2 == null) {
                    ObjectUtils.throwUninitialized("toastController");
                    throw null;
                }
                ControllerToastManager controllerToastManager = new ControllerToastManager(eventLogger2);
                ZlAppAdapter.mediaSource = controllerToastManager;
                wpsApplication.registerActivityLifecycleCallbacks(controllerToastManager);
                // Thanks to the compareAndSet, the art cache load happens at most once per
                // process; it runs on its own newly created single-thread executor, not on the
                // shared worker.
                if (ToastArtCache.loaded.compareAndSet(false, true)) {
                    Context context = wpsApplication.getApplicationContext();
                    Executors.newSingleThreadExecutor(new ThreadFactory2(1)).execute(new ContextTask(context, 1));
                }
                TextLayoutBundleCodec valveCodec = new TextLayoutBundleCodec(3);
                // Both device-server hookups check AppGraph.initialized and throw otherwise; the
                // button listener and the forwarder are stored in the server's
                // controllerConnections.
                if (!AppGraph.initialized) {
                    throw new IllegalStateException("ZlAppGraph.init(context) must be called first");
                }
                LocalDeviceServer localDeviceServer = AppGraph.localDeviceServerManager;
                if (localDeviceServer == null) {
                    ObjectUtils.throwUninitialized("localDeviceServerManager");
                    throw null;
                }
                localDeviceServer.controllerConnections.buttonListener = valveCodec;
                if (!AppGraph.initialized) {
                    throw new IllegalStateException("ZlAppGraph.init(context) must be called first");
                }
                LocalDeviceServer localDeviceServer2 = AppGraph.localDeviceServerManager;
                if (localDeviceServer2 == null) {
                    ObjectUtils.throwUninitialized("localDeviceServerManager");
                    throw null;
                }
                CookieStore connectionHandler = new CookieStore(22);
                localDeviceServer2.controllerConnections.aidlForwarder = connectionHandler;
                // The dongle manager is installed before its callback and poll listener are set,
                // and both of these route to the same SessionController.
                DongleManager.INSTANCE.install(wpsApplication);
                StateSupplier stateSupplier = new StateSupplier(2);
                InputRouter controller = InputWiring.inputRouter;
                if (controller == null) {
                    ObjectUtils.throwUninitialized("inputRouter");
                    throw null;
                }
                // This needs the input router stored in InputWiring.inputRouter earlier in this
                // block.
                SessionController sessionController = new SessionController(stateSupplier, controller, servicePinger);
                DongleManager.INSTANCE.setDongleCallback(new CallbackDispatcher(sessionController));
                DongleManager.pollListener = new MultiTask(1, sessionController);
                Task previousHook = Coroutines.hook;
                // The new hook is built with the previous hook passed in.
                Coroutines.hook = new DeferredAction5(previousHook, wpsApplication);
                // loaded is set here, still under the lock, before the cached activity is
                // dispatched below.
                ZlAppAdapter.loaded = true;
                CallbackDispatcher activityCallback = new CallbackDispatcher(3);
                ProfileUtils.cachedLogger = activityCallback;
                Reference activityRef = ProfileUtils.cachedViewRef;
                Activity activity;
                if (activityRef != null) {
                    activity = (Activity) activityRef.get();
                } else {
                    activity = null;
                }
                // The cached reference is cleared after a single read, so a stored activity is
                // handled at most once; an activity that has already been collected, or is
                // finishing, is dropped without dispatch.
                ProfileUtils.cachedViewRef = null;
                if (activity != null && !activity.isFinishing()) {
                    activityCallback.dispatch(activity);
                }
                DiagLog.log(4, "WpsUdpDiag", "ControllerModule.install completed", null);
            }
        }
        // The steps from here on run outside the lock but still only once per process, behind
        // deferredInstalled.
        DeviceSocketAppLifecycle.INSTANCE.install(wpsApplication);
        // This block is guarded by a plain boolean that is set after the listeners are attached;
        // deferredInstalled above keeps it from being reached twice.
        if (!LobbyBgmController.installed) {
            LobbyBgmController.app = wpsApplication;
            MainProcessForegroundGate.addListener(LobbyBgmController.foregroundListener);
            StateSupplier gameStateObserver = LobbyBgmController.readyTask;
            AudioActivity.listeners.add(gameStateObserver);
            ThreadSafeCounters.listeners.add(gameStateObserver);
            wpsApplication.registerActivityLifecycleCallbacks(new LifecycleCallbacks(0));
            LobbyBgmController.installed = true;
            // If the process is already in the foreground at install time, playback is allowed,
            // prepared and updated at once.
            if (MainProcessForegroundGate.isForeground.get()) {
                WpsApplication application = LobbyBgmController.app;
                if (application != null) {
                    if (!LobbyBgmController.playbackAllowed) {
                        LobbyBgmController.playbackAllowed = true;
                    }
                    LobbyBgmController.prepare(application);
                    LobbyBgmController.updatePlayback();
                }
            }
        }
        // One-shot guard for the billing setup: only the first caller builds the coordinator and
        // registers the receiver.
        if (GameDurationBilling.duplicateGuard.compareAndSet(false, true)) {
            GameDurationBilling.appContext = wpsApplication.getApplicationContext();
            AppGraph.collectionFactoryTwelve.init(wpsApplication);
            ColorUtils2.primaryCallback = new IntFactory(16);
            ColorUtils2.secondaryCallback = new IntFactory(17);
            GameDurationBilling.statsSink = new OpenIdProvider(GameDurationBilling.ioScope, GameDurationBilling.endCount, GameDurationBilling.sessionState, new StateSupplier(16), new IndexedAction(7), new StateSupplier(17), new StateSupplier(18), new StateSupplier(19));
            StateSupplier supplier7 = new StateSupplier(7);
            StateSupplier supplier8 = new StateSupplier(8);
            StateSupplier supplier9 = new StateSupplier(9);
            StateSupplier supplier10 = new StateSupplier(10);
            StateSupplier supplier11 = new StateSupplier(11);
            StateSupplier supplier12 = new StateSupplier(12);
            // The arguments are passed as suppliers 7, 11, 12, 8, 9, 10; keep this order, since
            // swapping them changes which supplier fills each parameter.
            ExhaustKillFallback exhaustKillFallback = new ExhaustKillFallback(supplier7, supplier11, supplier12, supplier8, supplier9, supplier10);
            GameInputFacade billingAction = new GameInputFacade(24);
            ViewDispatcher billingDispatcher = new ViewDispatcher(8, wpsApplication);
            GameInputFacade billingAction2 = new GameInputFacade(25);
            // The four dialog strings are resolved once here from the application's resources, so
            // a later locale change does not update them.
            String noTimeTitle = wpsApplication.getString(R.string.billing_notime_title);
            String noTimeMessage = wpsApplication.getString(R.string.billing_notime_message);
            String networkLostTitle = wpsApplication.getString(R.string.billing_network_lost_title);
            String networkLostMessage = wpsApplication.getString(R.string.billing_network_lost_message);
            GameDurationBilling.activeSession = new GameDurationCoordinator(GameDurationBilling.ioScope, exhaustKillFallback, billingDispatcher, billingAction, billingAction2, noTimeTitle, noTimeMessage, networkLostTitle, networkLostMessage);
            // One filter carries all four game-runtime actions for the single receiver.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mivivia.android.action.GAME_RUNTIME_PLAYABLE");
            intentFilter.addAction("com.mivivia.android.action.GAME_RUNTIME_FOREGROUND");
            intentFilter.addAction("com.mivivia.android.action.GAME_RUNTIME_BACKGROUND");
            intentFilter.addAction("com.mivivia.android.action.GAME_COUNTDOWN_ZERO");
            ReceiverRegistry.register(wpsApplication, new GameRuntimeReceiver(2), intentFilter);
            Log.e("GameDurationBilling", "GameDurationBillingInstaller installed");
        }
        // Late modules install last, after billing.
        LateModules.install(wpsApplication);
        StartupTrace.mark("deferred_all_done");
    }
}
