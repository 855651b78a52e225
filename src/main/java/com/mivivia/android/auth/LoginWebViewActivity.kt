/*
 * Hosts the login web page in a WebView, tells the page where the device can be reached, and
 * stores the session when the page reports a login. onCreate builds the views and the WebView,
 * registers a JavaScript interface whose messages are posted to the main thread, and launches the
 * login flow. Each finished page load or "ready" message starts a probe for the page's zlWebViewJS
 * object. The probe's answer, or a 3 s timeout, goes to an attempt task, and injectDeviceInfo
 * sends the address and ports. A "loginSuccess" message saves the session, refreshes it off the
 * main thread and finishes with RESULT_OK. injectGeneration and isActive() keep stale callbacks
 * from acting after a newer probe starts or after destruction.
 */
package com.mivivia.android.auth

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.mivivia.android.R
import java.util.EnumSet
import androidx.lifecycle.lifecycleScope
import app.core.DiagLog
import app.core.LanIpResolver
import app.core.ZlMultiHelper
import app.core.loginSessionRefresh
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class LoginWebViewActivity : app.core.ActivityHost() {
    lateinit var binding: ZlMultiHelper
    lateinit var loginWebView: WebView
    @JvmField
    var pendingUrl = ""
    @JvmField
    var injectAttempts = 0
    /**
     * Raised by each probe and by onDestroy; a probe callback acts only while its captured value
     * still equals this.
     */
    var injectGeneration = 0
    var cancelOnDestroy = false
    /**
     * Set once the login ends, by success or cancel, so onDestroy reports a cancel at most once
     * and never after a success.
     */
    @JvmField
    var loginFinishing = false
    var loginSucceeded = false

    /** 耗时定位：从 onCreate 算起，两次 [logPhase] 之间的间隔（ms） */
    var startTimeMs = 0L
    /**
     * Time of the previous logPhase call, which gives the second interval in each timing line.
     */
    var lastPhaseTimeMs = 0L
    var lastEventIndex = -1
    /**
     * Makes hideLoadingOverlay hide and log the overlay only once.
     */
    var overlayHidden = false
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    val webViewConfigurator = app.core.ViewRef()

    /** Hides the loading overlay when the page never confirms its bridge. */
    val injectTimeoutTask = Runnable { hideLoadingOverlay("timeout") }
    /**
     * Written in onDestroy and read by isActive.
     */
    @Volatile
    var destroyed = false

    /**
     * Logs two intervals, one from onCreate and one from the previous phase; e.g. with start at
     * 1000, last phase at 1200 and now 1500, it logs "+500ms (+300ms)".
     */
    fun logPhase(phase: String, detail: String?) {
        val now = SystemClock.elapsedRealtime()
        val fromStart = now - startTimeMs
        val delta = now - lastPhaseTimeMs
        lastPhaseTimeMs = now
        val extra = if (detail.isNullOrBlank()) "" else " $detail"
        Log.w(
            "LoginTiming",
            "+${fromStart}ms (+${delta}ms) phase=$phase$extra"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both clocks start together, so the first phase logs +0ms for both intervals.
        startTimeMs = SystemClock.elapsedRealtime()
        lastPhaseTimeMs = startTimeMs
        logPhase("onCreate_start", null)

        super.onCreate(savedInstanceState)

        val inflated = layoutInflater.inflate(R.layout.activity_login_webview, null, false)
        // If a required child view is missing, a failure is reported and onCreate returns before
        // binding is set; later code therefore checks binding and loginWebView for initialisation.
        val overlay = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(inflated, R.id.login_loading_overlay) as LinearLayout?
            ?: run {
                app.core.Failures.nullPointer(
                    "Missing required view with ID: " + inflated.resources.getResourceName(R.id.login_loading_overlay)
                )
                return
            }
        val secondary = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(inflated, R.id.login_webview_container) as FrameLayout?
            ?: run {
                app.core.Failures.nullPointer(
                    "Missing required view with ID: " + inflated.resources.getResourceName(R.id.login_webview_container)
                )
                return
            }
        setContentView(
            inflated.also {
                binding = ZlMultiHelper(
                    it as FrameLayout,
                    overlay,
                    secondary
                )
            }
        )
        logPhase("setContentView_done", null)

        // The WebView is created inside the container held as binding.secondary.
        loginWebView = app.core.ActivityUtils.createWebView(this, binding.secondary as android.view.ViewGroup)
        val appContext = applicationContext
        app.core.AppGraph.collectionFactoryTwelve.initialize(appContext)
        loginWebView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.bg_page_edge))

        loginWebView.settings.apply {
            webViewConfigurator.applySettings(this)
            @Suppress("DEPRECATION")
            setAllowFileAccess(false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets a secure page load some insecure content that the
                // strictest mode would block.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
        webViewConfigurator.configureWebView(loginWebView)
        webViewConfigurator.configureActivity(this)
        app.core.Defaults2.fallbackStrategy.onAttached(loginWebView)
        // The flag copy, the expiry state and whether a login URL is configured are used only in
        // the log line.
        val web31Caps = EnumSet.copyOf(app.core.Defaults2.enabledFlags as EnumSet<*>)
        val configExpired = app.core.ValueConverter.isConfigExpired()
        val hasInitialLoginUrl = !app.core.ValueConverter.getConfigFullUrl().isNullOrBlank()
        logPhase(
            "webview_ready",
            "caps=$web31Caps urlExpired=$configExpired hasLoginUrl=$hasInitialLoginUrl"
        )

        loginWebView.webChromeClient = app.core.ActivityChromeClient(this, 0)
        // Bridge messages arrive on the WebView's JavaBridge thread and are handled on the main
        // thread.
        val loginCallbacks: (String) -> Unit = { json -> mainHandler.post { onBridgeMessage(json) } }
        // The interface name must match the one passed to destroyWebView in onDestroy.
        loginWebView.addJavascriptInterface(app.core.JsBridgeInterface(loginCallbacks), "zlAndroidBridge")
        loginWebView.webViewClient = app.core.WebViewCompatClient(
            webViewConfigurator,
            { _: Any?, url: Any? -> onLoginPageFinished(url as String?) },
            app.core.EditorWriter { url -> isAllowedUrl(url as String?) },
            { _: Any?, url: Any? -> logPhase("page_started", "url=$url") }
        )
        // Start the login flow in the activity's lifecycle scope.
        lifecycleScope.launch(block = app.core.ActionCoroutine(this, null, 5))
    }

    override fun onDestroy() {
        // Marking the screen destroyed and raising the generation first makes every pending probe
        // or bridge callback stop at its isActive or generation check.
        destroyed = true
        injectGeneration++
        if (cancelOnDestroy && !loginFinishing) {
            // Setting the flag first keeps the cancel from being reported twice.
            loginFinishing = true
            app.core.AnalyticsReporter.reportLoginResult(
                "cancel",
                getLoginFrom(),
                getTargetPageId(),
                2,
                "user_cancel"
            )
        }

        // 清理所有 Runnable
        mainHandler.removeCallbacksAndMessages(null)

        webViewConfigurator.release()

        if (::loginWebView.isInitialized) {
            // Runs only when onCreate got as far as creating the WebView.
            app.core.ViewUtils.destroyWebView(loginWebView, listOf("zlAndroidBridge"), 0)
        }
        super.onDestroy()
    }

    fun isActive(): Boolean =
        !destroyed && !isFinishing && !isDestroyed

    fun tryInjectDeviceInfo() {
        if (!isActive()) return

        // attempt goes only into the log line and the attempt task; this method does not change
        // injectAttempts.
        val attempt = injectAttempts + 1
        logPhase("tryInject_attempt", "attempt=$attempt/5")
        val attemptTask = app.core.CallbackTask2(attempt, this, 2)
        if (!isActive()) return
        // Captured for this probe; e.g. if a reload starts probe 4, a late answer to probe 3 fails
        // the comparison and is dropped.
        val generation = ++injectGeneration
        // Flag shared by the timeout and the answer, so only the first of the two acts.
        val handled = app.core.ConnectionState2()
        // Probe whether the page's JS bridge is present; the timeout fires after 3 s.
        val timeoutRunnable = Runnable {
            // Unless the answer came first, a probe without an answer counts as "not ready".
            if (handled.value) return@Runnable
            handled.value = true
            if (generation != injectGeneration || !isActive()) return@Runnable
            attemptTask.invoke("timeout")
        }
        // The timeout is armed before the script runs, so it also covers an answer that never
        // arrives.
        mainHandler.postDelayed(timeoutRunnable, 3000)
        val resultCallback = app.core.EditorWriter { result ->
            // The first of the answer and the timeout wins; a stale probe or a closed screen is
            // ignored.
            if (!handled.value) {
                handled.value = true
                // Removing the timeout here stops it from firing later.
                mainHandler.removeCallbacks(timeoutRunnable)
                if (generation == injectGeneration && isActive()) {
                    attemptTask.invoke(result)
                }
            }
            Unit
        }
        // The script evaluates to the type name of window.zlWebViewJS, e.g. "undefined" before the
        // page defines it.
        loginWebView.evaluateJavascript(
            "javascript:typeof window.zlWebViewJS",
            app.core.JsResultCallback(resultCallback, 1)
        )
    }

    fun injectDeviceInfo(deviceId: String) {
        if (!isActive()) return
        check(app.core.AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        val socketServer = app.core.AppGraph.deviceSocketCoordinator.source as app.core.LocalDeviceServer
        // Use the socket server's bound address while it runs, else the LAN address.
        val lanIp = (if (socketServer.started.get()) socketServer.bindAddress else null)
            ?: LanIpResolver.resolveLanIp()
        // Another device cannot reach a loopback address, so it is logged as a warning; the
        // injection still goes ahead.
        if (lanIp == "127.0.0.1") {
            DiagLog.log(
                5,
                "WpsUdpDiag",
                "LoginWebView.inject suspicious endpoint udp=$lanIp:9528 tcp=$lanIp:9528 " +
                    "(H5 QR may carry wrong address for mini program)",
                null
            )
        }
        check(app.core.AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        val server = app.core.AppGraph.localDeviceServerManager
        // Both ports are fixed at 9528 and are sent with the same address.
        val udpPort = 9528
        val tcpPort = 9528
        DiagLog.log(
            4,
            "WpsUdpDiag",
            "LoginWebView.inject deviceInfo deviceIdLen=${deviceId.length} udp=$lanIp:$udpPort " +
                "tcp=$lanIp:$tcpPort serverStarted=${server.started.get()}",
            null
        )
        val deviceInfoJson = H5ConfigInjector.buildDeviceInfoJson(
            deviceId = deviceId,
            udpIp = lanIp,
            udpPort = udpPort,
            tcpIp = lanIp,
            tcpPort = tcpPort
        )
        DiagLog.log(4, "WpsUdpDiag", "LoginWebView.inject payload keys ok deviceIdLen=${deviceId.length}", null)
        // onDone runs after the script has been evaluated.
        H5ConfigInjector.injectDeviceInfo(
            webView = loginWebView,
            deviceInfoJson = deviceInfoJson,
            onDone = app.core.MultiTask(8, this)
        )
    }

    fun hideLoadingOverlay(reason: String) {
        // Returns early on repeat calls and when onCreate stopped before binding was set.
        if (overlayHidden || !::binding.isInitialized) return
        overlayHidden = true

        // 取消超时任务（如果设置了）
        mainHandler.removeCallbacks(injectTimeoutTask)

        (binding.primary as View).visibility = View.GONE
        logPhase("loading_overlay_hide", "reason=$reason")
    }

    fun getLoginFrom(): String {
        val extra = intent.getStringExtra("login_from")
        return extra ?: "top_vip_center"
    }

    fun getTargetPageId(): String? {
        return intent.getStringExtra("target_pageid")
    }

    /** A finished page load probes for the page's bridge and then injects the device info. */
    fun onLoginPageFinished(url: String?) {
        if (!isActive()) return
        logPhase("page_finished", "url=$url")
        // Each new page load resets the attempt count before probing again.
        injectAttempts = 0
        tryInjectDeviceInfo()
    }

    /** Only pages on the hosts the device authentication trusts may load in this screen. */
    fun isAllowedUrl(url: String?): Boolean {
        // Until the app graph is initialised, every URL is refused.
        if (!app.core.AppGraph.initialized) return false
        return app.core.TrustedUrlChecker.isTrustedUrl(url, app.core.AppGraph.deviceConfigStore.current().trustedHosts)
    }

    /**
     * One bridge message {"action":...,"data":...}: "ready" hides the overlay and injects the
     * device info, "loginSuccess" carries token, userId and userName, "closePage" closes the
     * screen; other actions are logged and ignored.
     */
    fun onBridgeMessage(json: String) {
        if (!isActive()) return
        try {
            val message = JSONObject(json)
            // getString throws when action is missing; the catch below logs that case as it does
            // malformed JSON.
            val action = message.getString("action")
            val data = message.optJSONObject("data")
            when (action) {
                "ready" -> {
                    hideLoadingOverlay("bridge_ready")
                    tryInjectDeviceInfo()
                }
                "loginSuccess" -> {
                    // When data is absent the token is empty, so the message is logged and
                    // ignored.
                    val token = data?.optString("token").orEmpty()
                    if (token.isBlank()) {
                        DiagLog.log(5, "WpsUdpDiag", "LoginWebView.bridge loginSuccess without token", null)
                        return
                    }
                    // optLong gives 0 when userId is missing, the same as the default when data is
                    // absent.
                    val userId = data?.optLong("userId") ?: 0L
                    val userName = data?.optString("userName").orEmpty()
                    // Runs in the activity's lifecycle scope, so it is cancelled if the activity
                    // is destroyed first.
                    lifecycleScope.launch { handleLoginSuccess(this@LoginWebViewActivity, token, userName, userId) }
                }
                "closePage" -> finish()
                else -> DiagLog.log(5, "WpsUdpDiag", "LoginWebView.bridge ignored action=$action", null)
            }
        } catch (e: Exception) {
            DiagLog.log(6, "WpsUdpDiag", "LoginWebView.bridge error", e)
        }
    }

    companion object {
        val logKeywords = listOf(
            "qr", "login", "code",
            "api", "fetch", "device", "获取", "error", "fail", "token"
        )

        /** The bare token: a leading "bearer " (any case) and surrounding blanks are removed. */
        fun normalizeToken(token: String): String {
            val trimmed = token.trim()
            // 7 is the length of "bearer "; e.g. " Bearer abc " becomes "abc".
            return if (trimmed.startsWith("bearer ", ignoreCase = true)) trimmed.substring(7).trim() else trimmed
        }

        suspend fun handleLoginSuccess(
            host: LoginWebViewActivity,
            bearerToken: String,
            userName: String,
            userId: Long
        ) {
            // Set before finish(), so the onDestroy that follows reports no cancel.
            host.loginFinishing = true
            val loginFrom = host.getLoginFrom()
            app.core.AnalyticsReporter.reportLoginResult(
                "success",
                loginFrom,
                host.getTargetPageId(),
                18,
                null
            )
            check(app.core.AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
            app.core.AppGraph.userSessionRepository.saveSession(
                normalizeToken(bearerToken),
                userId,
                userName
            )
            // The refresh runs on the IO dispatcher, and the coroutine then resumes on the main
            // thread to set the result and finish.
            withContext(Dispatchers.IO) { host.loginSessionRefresh() }
            host.setResult(Activity.RESULT_OK)
            host.finish()
        }
    }
}
