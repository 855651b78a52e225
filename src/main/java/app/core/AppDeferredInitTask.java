package app.core;

import android.util.Log;

import com.norvavio.paymentsdk.SdkBootstrapConfig;
import com.mivivia.android.WpsApplication;
import com.mivivia.android.internal.bridge.NativeBridge;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import kotlin.Unit;

/**
 * Runs one phase of the deferred application startup.
 * <p>
 * Phase 0: payment SDK bootstrap, then schedules phase 1.
 * Phase 1: IO work (app graph init, Retrofit warmup, pending deletions, download recovery).
 */
public final class AppDeferredInitTask implements Runnable {
    public final int phase;
    public final WpsApplication application;

    public AppDeferredInitTask(WpsApplication application, int phase) {
        this.application = application;
        this.phase = phase;
    }

    @Override
    public final void run() {
        // Phase 0 bootstraps payment and then queues phase 1. Phase 2, and any other value, calls
        // installDeferred.
        switch (phase) {
            case 0: {
                WpsApplication app = this.application;
                StartupTrace.mark("deferred_main_start");
                StartupTrace.mark("deferred_debug_tools_done");

                StartupTrace.mark("deferred_payment_bootstrap_start");
                {
                    CountDownLatch readyLatch = PaymentSession.readyLatch;

                    Object outcome;
                    try {
                        // Any throw from the native call, Errors included, becomes a Failure2 and
                        // then reads as an empty payload, as does no payload at all.
                        outcome = NativeBridge.INSTANCE.np0();
                    } catch (Throwable kv) {
                        outcome = new Failure2(kv);
                    }

                    if (outcome instanceof Failure2 || outcome == null) {
                        outcome = "";
                    }
                    CharSequence jsonPayload = StringRegions.trim((String) outcome);
                    PaymentCredentials credentials = null;
                    String raw = jsonPayload.toString();
                    // An empty payload or "{}" skips parsing and leaves credentials null, so
                    // bootstrap still runs, with a null config.
                    if (!(raw.length() == 0 || raw.equals("{}"))) {
                        String vendorAppId;
                        try {
                            JSONObject o = new JSONObject(raw);
                            // Missing keys become empty strings, and every value is trimmed, so
                            // the blank checks below treat absent and whitespace-only values
                            // alike.
                            String rawVendorAppId = o.optString("vendorAppId", "");
                            rawVendorAppId.getClass();
                            jsonPayload = StringRegions.trim(rawVendorAppId);
                            vendorAppId = jsonPayload.toString();

                            String appKey = o.optString("appKey", "");
                            appKey.getClass();
                            appKey = StringRegions.trim(appKey).toString();
                            String appSecret = o.optString("appSecret", "");
                            appSecret.getClass();
                            appSecret = StringRegions.trim(appSecret).toString();
                            String encryptionKey = o.optString("vendorEncryptionKey", "");
                            encryptionKey.getClass();
                            credentials = new PaymentCredentials(vendorAppId, appKey, appSecret, StringRegions.trim(encryptionKey).toString());
                            // Usable with appKey + appSecret, or with vendorAppId + appKey + vendorEncryptionKey.
                            boolean hasKeyPair = !StringRegions.isBlank(appKey) && !StringRegions.isBlank(appSecret);
                            if (!hasKeyPair) {
                                boolean hasVendorKeys = !StringRegions.isBlank(vendorAppId) && !StringRegions.isBlank(appKey) && !StringRegions.isBlank(credentials.vendorEncryptionKey);
                                if (!hasVendorKeys) {
                                    credentials = null;
                                }
                            }
                        } catch (Exception e) {
                            credentials = null;
                        }
                    } else {
                        credentials = null;
                    }

                    SdkBootstrapConfig paymentConfig = null;
                    if (credentials != null) {
                        // The key-pair form wins when both are usable. The vendor form sends
                        // appKey with vendorAppId and vendorEncryptionKey, and no secret.
                        if (!StringRegions.isBlank(credentials.appKey) && !StringRegions.isBlank(credentials.appSecret)) {
                            paymentConfig = new SdkBootstrapConfig(credentials.appKey, credentials.appSecret, null, null, false, null);
                        } else if (!StringRegions.isBlank(credentials.vendorAppId) && !StringRegions.isBlank(credentials.appKey) && !StringRegions.isBlank(credentials.vendorEncryptionKey)) {
                            paymentConfig = new SdkBootstrapConfig(credentials.appKey, null, credentials.vendorAppId, credentials.vendorEncryptionKey, false, null);
                        }
                    }

                    // Only the caller that flips the flag runs bootstrap; every later caller goes
                    // to awaitBootstrap instead.
                    if (!PaymentSession.bootstrapStarted.compareAndSet(false, true)) {
                        PaymentSession.awaitBootstrap();
                    } else {
                        try {
                            PaymentSession.bootstrapped = PaymentSession.bootstrap(app, paymentConfig);
                        } catch (Exception ex) {
                            Log.e("TvPaymentSession", "bootstrap error channel=" + "shafa", ex);
                            PaymentSession.bootstrapped = false;
                        } finally {
                            // Placed in finally so readyLatch is released even when bootstrap
                            // throws, with bootstrapped left false.
                            PaymentSession.readyLatch.countDown();
                        }
                    }
                }
                StartupTrace.mark("deferred_payment_bootstrap_done");

                // Phase 1 is handed to AppInstaller.worker rather than run inline after phase 0.
                AppInstaller.worker.execute(new AppDeferredInitTask(app, 1));
                break;
            }

            case 1: {
                WpsApplication app = this.application;
                Unit discard0 = Unit.INSTANCE;
                Throwable t;

                // Each step below catches its own Throwable and only logs a warning, so one
                // failing step does not skip the next. The outer catch covers the graph setup, the
                // trace marks and completion.
                try {
                    StartupTrace.mark("deferred_io_start");

                    AppGraph.init(app);
                    StartupTrace.mark("deferred_zl_app_graph_init");

                    Object outcome;
                    try {
                        {
                            WarmupTask block = new WarmupTask(12);
                            Object value;
                            // With the graph uninitialized, either Log2.fail throws or the null
                            // value fails the Number cast. Both end in a Throwable caught below.
                            if (!AppGraph.initialized) {
                                Log2.fail("ZlAppGraph.init(context) must be called first");
                                value = null;
                            } else {
                                value = block.execute2();
                            }
                            outcome = ((Number) value).intValue();
                        }
                    } catch (Throwable kv) {
                        outcome = new Failure2(kv);
                    }
                    t = ResultValue.exceptionOf(outcome);
                    if (t != null) Log.w("AppDeferredInit", "retrofit warm: " + t.getMessage());
                    StartupTrace.mark("deferred_retrofit_service_method_warm");

                    try {
                        StartupContinuation empty = new StartupContinuation(0, null);
                        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, empty);
                        outcome = discard0;
                    } catch (Throwable kv) {
                        outcome = new Failure2(kv);
                    }
                    t = ResultValue.exceptionOf(outcome);
                    if (t != null) Log.w("AppDeferredInit", "retryPendingDeletions: " + t.getMessage());

                    try {
                        if (!AppGraph.initialized)
                            throw new IllegalStateException("ZlAppGraph.init(context) must be called first");

                        DownloadManager downloadManager = AppGraph.gameDownloadOrchestrator;
                        if (downloadManager == null) {
                            // If throwUninitialized returns, throw null still raises an exception,
                            // so restoreDownloads is never reached with a null manager.
                            ObjectUtils.throwUninitialized("gameDownloadOrchestrator");
                            throw null;
                        }
                        downloadManager.restoreTasks();
                        outcome = discard0;
                    } catch (Throwable kv) {
                        outcome = new Failure2(kv);
                    }
                    t = ResultValue.exceptionOf(outcome);
                    if (t != null) Log.w("AppDeferredInit", "restore downloads: " + t.getMessage());

                    StartupTrace.mark("deferred_io_done");

                    // sharedState is completed here on success, and exceptionally in the catch below on
                    // failure.
                    AppInstaller.sharedState.complete(Unit.INSTANCE);
                    StartupTrace.mark("deferred_ready");
                } catch (Throwable kv) {
                    // Only the exception's class name is logged, not its message.
                    DiagLog.log(6, "AppDeferredInit", "deferred io failed: " + kv.getClass().getSimpleName(), null);
                    AppInstaller.sharedState.completeExceptionally(kv);
                }
            }
            break;

            case 2:
                AppInstaller.installDeferred(this.application);
                break;

            default:
                AppInstaller.installDeferred(this.application);
        }
    }
}
