/*
 * Hosts the member-center H5 page in a WebView and carries its purchase requests to native code.
 * onCreate inflates the layout and registers a warm-up callback. setUpAndLoad configures the
 * WebView, registers the zlAndroidBridge interface, checks the configured URL against the trusted
 * base, loads it after layout and starts offer fetching. tryInjectConfig probes the page for
 * window.zlWebViewJS, and injectConfig sends the api base, app info with a fresh nonce and the
 * token, then marks the bridge ready so remote-control keys are forwarded to the page. Offers
 * reported through syncOffers fill the shared Registry cache, and handlePreBuy launches its
 * purchase work only when the nonce, order number, cached price and native grant all check out.
 */
package com.mivivia.android.auth;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvavio.paymentsdk.PaymentSdk;
import com.mivivia.android.R;
import com.mivivia.android.internal.bridge.NativeBridge;

import java.util.EnumSet;
import java.util.UUID;

import app.core.ActivityChromeClient;
import app.core.ActivityHost;
import app.core.ActivityTask;
import app.core.ActivityUtils;
import app.core.ViewUtils;
import app.core.AnalyticsReporter;
import app.core.AppGraph;
import app.core.AppUtils;
import app.core.BridgeRunnable;
import app.core.CallbackTask2;
import app.core.CompatUtils;
import app.core.ConnectionState2;
import app.core.Coroutines;
import app.core.DatabaseHolder;
import app.core.DeferredAction5;
import app.core.Dependencies;
import app.core.DeviceConfig;
import app.core.DeviceConfigStore;
import app.core.DiagLogger;
import app.core.Failure2;
import app.core.Failures;
import app.core.GameAssetLoader;
import app.core.GlassStrokeHelper;
import app.core.HashUtils;
import app.core.JsBridgeInterface;
import app.core.JsResultCallback;
import app.core.LibraryMarker;
import app.core.Log2;
import app.core.WebViewCompatClient;
import app.core.MathUtils;
import app.core.MemberCenterCallback;
import app.core.MemberCenterInjector;
import app.core.MemberCenterNonceCallback;
import app.core.MemberCenterPaymentLambda;
import app.core.MultiTask;
import app.core.ObjectUtils;
import app.core.RegistryEntry;
import app.core.PaymentOrderInfo;
import app.core.PaymentSession;
import app.core.ProbeResultHandler;
import app.core.DiagLog;
import app.core.Registry;
import app.core.ResumableWork;
import app.core.ScheduledTask;
import app.core.StringBuilderUtils;
import app.core.StringUtils2;
import app.core.StringUtils3;
import app.core.TaskDispatcher;
import app.core.TextPattern;
import app.core.TextUtils2;
import app.core.TokenStore;
import app.core.TrustedUrlChecker;
import app.core.UserPlayRights;
import app.core.UserRightsManager;
import app.core.GamePackPipeline;
import app.core.ViewRef;
import app.core.Defaults2;
import app.core.WebViewWarmer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员中心页面（H5 WebView 容器）。
 */
public final class MemberCenterWebViewActivity extends ActivityHost implements LibraryMarker {
    // 订单号格式校验
    public static final TextPattern orderNoPattern = new TextPattern("^[A-Za-z0-9_-]{6,64}$");

    public final String logTag = "MemberCenterWebView";

    // H5 是否已 arm 返回键
    public boolean backArmed;
    /**
     * Volatile and set first in onDestroy, so isActive turns false for any later check.
     */
    public volatile boolean destroyed;
    // nonce 是否已被消费
    public volatile boolean nonceConsumed;
    /**
     * Set together with configInjected in injectConfig; gates key forwarding in sendKeyEvent,
     * dispatchKeyEvent and onBackPressed.
     */
    public boolean bridgeReady;
    /**
     * Cleared before each load in setUpAndLoad so the new page is injected again; shouldInject and
     * injectConfig use it to inject at most once per load.
     */
    public boolean configInjected;
    public int injectAttempts;
    // 注入探测序号（用于丢弃过期回调）
    public int injectGeneration;

    // loading 遮罩是否已隐藏
    public boolean loadingHidden;
    /** Set once the "payment unavailable" toast has been shown, so it is shown at most once. */
    public boolean resumeDeferred;
    public boolean loadingShown;
    // member_entry 是否已上报
    public boolean memberEntrySent;
    /**
     * Holds 32 hex characters from a dashless UUID once injectConfig or refreshNonce has run;
     * until then it is empty, and an empty value never matches in handlePreBuy.
     */
    public volatile String nonce = "";

    // WebView 容器相关
    public final ViewRef bridge = new ViewRef();
    public Dependencies deps;
    /**
     * Set before the WebView is created so setUpAndLoad does its setup only once; several methods
     * also use it as a ready check.
     */
    public boolean webViewCreated;
    public WebView memberWebView;

    // 页面 view 绑定
    public DatabaseHolder binding;

    // 商品同步协程
    public Job offersJob;

    /**
     * Main-looper handler for the loading timeout and the probe timeouts; hideLoading removes
     * loadingTimeout from it and onDestroy clears all its callbacks.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final ActivityTask loadingTimeout = new ActivityTask(this, 1);

    // ====================== 生命周期 ======================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra("from");
        String entrySource = getIntent().getStringExtra("entry_source");
        String gameId = getIntent().getStringExtra("game_id");
        // Missing extras become empty strings only for the log line below; later readers fetch the
        // extras again and apply their own defaults.
        if (from == null) from = "";
        if (entrySource == null) entrySource = "";
        if (gameId == null) gameId = "";
        Log.e(logTag, "enter onCreate from=" + from + " entrySource=" + entrySource + " gameId=" + gameId);
        Context applicationContext = getApplicationContext();
        deps = new Dependencies(applicationContext, 1);
        // 初始化 AppGraph
        AppGraph.init(applicationContext);
        // 功能开关校验，不通过时直接返回
        if (!CompatUtils.navigateOrFinish(this, "member_center", "member_page")) {
            // navigateOrFinish returned false, so no layout is set and no WebView is ever created.
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.activity_member_center_webview, null, false);
        // missingId tracks the view being looked up next, so the failure message below names the
        // first required view that was not found.
        int missingId = R.id.member_loading_overlay;
        LinearLayout loadingOverlay = (LinearLayout) GamePackPipeline.findViewByIdRecursive(view, R.id.member_loading_overlay);
        if (loadingOverlay != null) {
            missingId = R.id.member_webview_container;
            FrameLayout webViewContainer = (FrameLayout) GamePackPipeline.findViewByIdRecursive(view, R.id.member_webview_container);
            if (webViewContainer != null) {
                // The inflated root is cast to FrameLayout, so the layout's root view must be one.
                FrameLayout root = (FrameLayout) view;
                binding = new DatabaseHolder(root, loadingOverlay, webViewContainer, 1);
                setContentView(root);
                // Reports the page view with the from source, which defaults to top_vip_center.
                Coroutines.reportPage(this, "member_page", getFromSource(), null, 4);
                // WebView 就绪后初始化并加载页面
                WebViewWarmer.addWarmCallback(this, new MemberCenterInjector(this, 0));
                return;
            }
        }
        // Reached only when one of the two required views is missing from the layout.
        Failures.nullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes offers on each resume after setup; fetchOffers itself skips when a sync job is
        // still running.
        if (webViewCreated && binding != null) {
            fetchOffers();
        }
    }

    @Override
    public final void onDestroy() {
        // Set first so isActive is false for anything that runs during the rest of teardown.
        destroyed = true;
        injectEnabled = false;
        // Any probe result or timeout still in flight now carries a generation older than the
        // current one.
        injectGeneration++;
        if (offersJob != null) {
            offersJob.cancel(null);
        }
        offersJob = null;
        // 释放支付 SDK
        PaymentSdk.release();
        // The static pending-payment fields are cleared so nothing pending outlives this page.
        PaymentSession.pendingOrder = null;
        PaymentSession.pendingCallback = null;
        PaymentSession.pendingHost = null;
        // Drops the loading timeout and any pending probe timeouts.
        mainHandler.removeCallbacksAndMessages(null);
        bridge.release();
        if (memberWebView != null) {
            // Passes the same interface name that setUpAndLoad registered.
            ViewUtils.destroyWebView(memberWebView, java.util.Collections.singletonList("zlAndroidBridge"), 0);
        }
        super.onDestroy();
    }

    // ====================== WebView 初始化 ======================

    public static void setUpAndLoad(MemberCenterWebViewActivity activity) {
        // Returns early once a WebView exists, so repeated warm-up calls don't build a second one.
        if (!activity.isActive() || activity.webViewCreated) {
            return;
        }
        DatabaseHolder binding = activity.binding;
        if (binding == null) return;

        // The flag is set before creation so a reentrant call also returns.
        activity.webViewCreated = true;
        activity.memberWebView = ActivityUtils.createWebView(activity, (FrameLayout) binding.containerView);
        activity.memberWebView.setBackgroundColor(MathUtils.color(activity, R.color.bg_page_edge));

        activity.bridge.applySettings(activity.memberWebView.getSettings());
        // 在注入常驻 bridge 前关闭文件访问。
        WebSettings settings = activity.memberWebView.getSettings();
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, mixed HTTP content is allowed in compatibility mode.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        activity.bridge.configureWebView(activity.memberWebView);
        activity.bridge.configureActivity(activity);
        Defaults2.fallbackStrategy.onAttached(activity.memberWebView);
        // WebView 事件桥接
        activity.memberWebView.setWebChromeClient(new ActivityChromeClient(activity, 1));
        // The page reaches native code through window.zlAndroidBridge; onDestroy removes the same
        // name.
        activity.memberWebView.addJavascriptInterface(new JsBridgeInterface(new MemberCenterCallback(activity, 0)), "zlAndroidBridge");
        activity.memberWebView.setWebViewClient(new WebViewCompatClient(
                activity.bridge,
                new TaskDispatcher(2, activity),
                new MemberCenterCallback(activity, 1),
                null));

        // 拼接会员中心地址；缺失时提示并退出。
        if (!AppGraph.initialized) {
            Log2.error("ZlAppGraph.init(context) must be called first");
            return;
        }
        DeviceConfig runtimeConfig = AppGraph.deviceConfigStore.current();
        String baseUrl = runtimeConfig.baseUrl;
        String path = runtimeConfig.memberPath;
        String url = null;
        if (baseUrl != null && path != null && !StringUtils2.isBlank(path)) {
            // A trailing slash is trimmed from the base before the path is appended, e.g. base a/
            // and path /m give a/m; a blank path leaves url null.
            url = StringBuilderUtils.concat(StringUtils2.trimEnd(baseUrl, '/'), path);
        }
        EnumSet caps = EnumSet.copyOf(Defaults2.enabledFlags);
        Log.e(activity.logTag, "loadUrl url=" + url + " caps=" + caps);
        if (url == null || StringUtils2.isBlank(url)) {
            Toast.makeText(activity, R.string.member_url_unavailable, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        if (!AppGraph.initialized) {
            Log2.error("ZlAppGraph.init(context) must be called first");
            return;
        }
        DeviceConfigStore configStore = AppGraph.deviceConfigStore;
        // The final URL must pass TrustedUrlChecker against the current base URL; a failure is
        // logged, toasted and closes the page like a missing URL.
        if (!TrustedUrlChecker.isTrustedUrl(url, configStore.current().baseUrl)) {
            // 非可信地址拒绝加载
            DiagLog.log(5, "WpsUdpDiag", "MemberCenterWebView.loadUrl blocked url=" + url, null);
            Toast.makeText(activity, R.string.member_url_unavailable, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        // Reset before the load so the new page is probed and injected again.
        activity.configInjected = false;
        activity.bridge.reset();
        // 待 WebView 布局完成后再加载 URL。
        AppUtils.whenLaidOut(activity.memberWebView, new BridgeRunnable(activity, url, 0));

        // 拉取会员商品
        activity.fetchOffers();
        String triggerScene = activity.getIntent().getStringExtra("trigger_scene");
        // Entry is reported only when the intent has no non-blank trigger_scene extra; reportEntry
        // also limits member_entry to one report.
        if (triggerScene == null || StringUtils2.isBlank(triggerScene)) {
            activity.reportEntry("member_entry");
        }
    }

    public final boolean isActive() {
        // False once onDestroy has started, while finishing, or once the activity is destroyed;
        // most methods below return early on it.
        return !destroyed && !isFinishing() && !isDestroyed();
    }

    // ====================== H5 bridge 注入 ======================

    public final void tryInjectConfig() {
        if (!isActive()) {
            return;
        }
        // The logged attempt is injectAttempts plus one, shown against a limit of five, and the
        // same number goes to onConfirmed; this method does not change injectAttempts.
        int attempt = injectAttempts + 1;
        DiagLog.log(4, "WpsUdpDiag", TextUtils2.joinWithNumber(attempt, "MemberCenterWebView.tryInjectConfig attempt=", "/5"), null);
        // 先探测 window.zlWebViewJS 是否存在。
        CallbackTask2 onConfirmed = new CallbackTask2(attempt, this, 3);
        if (!isActive() || !webViewCreated) {
            return;
        }
        // The timeout and the probe callback both get this generation and the same done object; a
        // later probe or onDestroy increments the counter, so this probe's results then carry an
        // old number.
        final int generation = ++injectGeneration;
        ConnectionState2 done = new ConnectionState2();
        // 注入探测超时兜底（3 秒）
        ScheduledTask timeout = new ScheduledTask(done, this, generation, 7);
        // The fallback fires after 3000 ms unless removed; onDestroy clears it along with the rest
        // of mainHandler.
        mainHandler.postDelayed(timeout, 3000);
        ProbeResultHandler callback = new ProbeResultHandler(done, this, generation, timeout, onConfirmed, 1);
        // typeof yields a string such as undefined until the page defines window.zlWebViewJS, so
        // the result shows whether the H5 side is present.
        memberWebView.evaluateJavascript("javascript:typeof window.zlWebViewJS", new JsResultCallback(callback, 2));
    }

    /** Cleared in onDestroy, so a late page-finished callback starts no probe. */
    public boolean injectEnabled = true;

    /** A finished page load needs a bridge probe until the config has been injected into it. */
    public final boolean shouldInject() {
        return isActive() && webViewCreated && !configInjected;
    }

    /** Starts probing the page for its H5 bridge (see tryInjectConfig). */
    public final void scheduleInject() {
        tryInjectConfig();
    }

    public final void injectConfig() {
        if (!isActive() || !webViewCreated) {
            return;
        }
        if (configInjected) {
            DiagLog.log(4, "WpsUdpDiag", "MemberCenterWebView.inject skipped duplicate init", null);
            return;
        }
        // Both flags are set before the runtime-config and token checks, so an early return below
        // still counts the page as injected and leaves bridgeReady true.
        configInjected = true;
        bridgeReady = true;
        H5ConfigInjector injector = H5ConfigInjector.INSTANCE;
        if (StringUtils2.isBlank(GlassStrokeHelper.lastTag)) {
            Log2.error("ZlRuntimeConfig not installed");
            return;
        }
        // 最先注入 api_base。
        injector.injectApiBase(memberWebView, GlassStrokeHelper.lastTag);
        if (StringUtils2.isBlank(GlassStrokeHelper.lastValue)) {
            Log2.error("ZlRuntimeConfig not installed");
            return;
        }
        // GlassStrokeHelper.lastValue is sent to the page as the appId.
        String appId = GlassStrokeHelper.lastValue;

        String accessToken;
        if (AppGraph.initialized) {
            TokenStore tokenStore = AppGraph.tokenStore;
            accessToken = tokenStore.getAccessToken();
            // A missing token becomes an empty string and is logged as tokenPresent=false.
            if (accessToken == null) accessToken = "";
        } else {
            Log2.error("ZlAppGraph.init(context) must be called first");
            return;
        }
        // 优先使用调用方透传的来源字段，缺失时再回退默认值。
        String entrySource = getFromSource().equals("ming_vip_center") ? "tv_mine_vip" : "tv_featured_vip";
        String source = getIntent().getStringExtra("entry_source");
        String trimmedSource = source != null ? StringUtils2.trim(source).toString() : null;
        if (trimmedSource == null) {
            trimmedSource = "";
        }
        if (trimmedSource.length() != 0) {
            entrySource = trimmedSource;
        }

        // game_id 去除首尾空白，缺失时为空串。
        String gameId = "";
        String gameIdExtra = getIntent().getStringExtra("game_id");
        if (gameIdExtra != null) {
            String trimmedGameId = StringUtils2.trim(gameIdExtra).toString();
            gameId = trimmedGameId != null ? trimmedGameId : "";
        }
        // A new 32-character nonce is minted on every injection and marked unused; handlePreBuy
        // accepts only this value.
        nonce = StringUtils3.replaceAll(UUID.randomUUID().toString(), "-", "");
        nonceConsumed = false;
        // An empty gameId is passed as null rather than as an empty string.
        String appInfoPayload = injector.buildMemberAppInfoJson(appId, entrySource, gameId.length() == 0 ? null : gameId, nonce);
        String setTokenMessage = injector.buildSetTvTokenJson(accessToken);
        // The logs state only whether a token exists, never its value, and give the nonce only as
        // its length.
        DiagLog.log(4, "WpsUdpDiag", StringBuilderUtils.builderOf("MemberCenterWebView.inject appId=", appId, " platform=TV entrySource=", entrySource, " gameId=").append(gameId.length() == 0 ? "-" : gameId).append(" tokenPresent=").append(!StringUtils2.isBlank(accessToken)).toString(), null);
        Log.e(logTag, StringBuilderUtils.builderOf("inject appId=", appId, " entrySource=", entrySource, " gameId=").append(gameId.length() == 0 ? "-" : gameId).append(" tokenPresent=").append(!StringUtils2.isBlank(accessToken)).append(" nonceLen=").append(nonce.length()).toString());
        // The token message is not injected here; it goes to the callback attached to the app-info
        // injection.
        injector.injectBridgeMessage(
                memberWebView,
                appInfoPayload,
                new DeferredAction5(this, 16, setTokenMessage));
    }

    public final void pushNonce() {
        try {
            // Does nothing before the WebView exists or when no nonce has been minted yet.
            if (!isActive() || !webViewCreated || binding == null) {
                return;
            }
            if (nonce.length() == 0) {
                return;
            }
            String safeNonce = nonce;
            // Backslashes are doubled before quotes are escaped, so the backslash added for a
            // quote is not doubled again; e.g. a'b becomes a\'b inside the single-quoted JS
            // string.
            String escapedNonce = StringUtils3.replaceAll(StringUtils3.replaceAll(safeNonce, "\\", "\\\\"), "'", "\\'");
            // Builds {"action":"bridgeNonce","data":{"nonce":...}}, then escapes it the same way
            // for the JS string literal.
            String message = new JSONObject()
                    .put("action", "bridgeNonce")
                    .put("data", new JSONObject().put("nonce", safeNonce))
                    .toString();
            String escapedMessage = StringUtils3.replaceAll(StringUtils3.replaceAll(message, "\\", "\\\\"), "'", "\\'");
            // The script stores the nonce on window.__wpsBridgeNonce and, if zlWebViewJS exists,
            // passes the message to its monitorAndroidMessages; script errors are swallowed inside
            // the page.
            String payload = HashUtils.concat("javascript:(function(){try{window.__wpsBridgeNonce='", escapedNonce, "';window.zlWebViewJS&&window.zlWebViewJS.monitorAndroidMessages('", escapedMessage, "');}catch(e){}})();");
            memberWebView.evaluateJavascript(payload, new MemberCenterNonceCallback(this, safeNonce));
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException; it and any other throwable are
            // rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public final void refreshNonce() {
        if (!isActive() || !webViewCreated || binding == null) {
            return;
        }
        // The old nonce no longer equals the field, so a preBuy carrying it fails the match; the
        // new value is then pushed to the page.
        String uuid = UUID.randomUUID().toString();
        nonce = StringUtils3.replaceAll(uuid, "-", "");
        nonceConsumed = false;
        pushNonce();
    }

    public final void sendKeyEvent(String eventAction) {
        // Keys reach the page only after injectConfig has set bridgeReady.
        if (!isActive() || !bridgeReady) {
            return;
        }
        H5ConfigInjector injector = H5ConfigInjector.INSTANCE;
        String message = injector.buildKeyInfoJson(eventAction);
        injector.injectBridgeMessage(
                memberWebView,
                message,
                new MultiTask(9, eventAction));
    }

    // ====================== 支付触发 ======================

    public final void handlePreBuy(JSONObject payload) {
        // Checks run in order: null payload, missing productId, nonce, orderNo format, cached
        // offer, native grant. Every failure shows the same invalid-request toast, and from the
        // nonce check on, each failure also calls refreshNonce.
        if (payload == null) {
            DiagLog.log(5, "WpsUdpDiag", "MemberCenterWebView.preBuy ignored: data is null", null);
            Toast.makeText(this, R.string.member_payment_invalid_request, Toast.LENGTH_SHORT).show();
            return;
        }
        String productId = payload.optString("productId");
        productId = StringUtils2.trim(productId).toString();
        String orderNo = payload.optString("orderNo");
        orderNo = StringUtils2.trim(orderNo).toString();
        String price = payload.optString("price");
        price = StringUtils2.trim(price).toString();
        String nonceValue = payload.optString("bridgeNonce");
        nonceValue = StringUtils2.trim(nonceValue).toString();
        if (nonceValue.length() == 0) {
            nonceValue = payload.optString("nonce");
            nonceValue = StringUtils2.trim(nonceValue).toString();
        }
        // This log gives only the lengths of the received and expected nonces, not their values.
        Log.e(logTag, "preBuy received productId=" + productId + " orderNo=" + orderNo + " price=" + price + " nonceLen=" + nonceValue.length() + " expectedLen=" + nonce.length() + " consumed=" + nonceConsumed);
        String logProductId = payload.optString("productId");
        logProductId = StringUtils2.trim(logProductId).toString();
        String logOrderNo = payload.optString("orderNo");
        logOrderNo = StringUtils2.trim(logOrderNo).toString();
        String logPrice = payload.optString("price");
        logPrice = StringUtils2.trim(logPrice).toString();
        DiagLog.log(4, "WpsUdpDiag", StringBuilderUtils.builderOf("MemberCenterWebView.preBuy received productId=", logProductId, " orderNo=", logOrderNo, " price=").append(logPrice).toString(), null);
        // 解析下单参数；productId 为空时视为无效请求。
        String orderProductId = StringUtils2.trim(payload.optString("productId")).toString();
        PaymentOrderInfo orderPayload;
        // An empty productId yields no order; the other fields may stay empty, since optString
        // returns an empty string for a missing key.
        if (orderProductId.length() == 0) {
            orderPayload = null;
        } else {
            String orderOrderNo = StringUtils2.trim(payload.optString("orderNo")).toString();
            String orderPrice = StringUtils2.trim(payload.optString("price")).toString();
            String productName = StringUtils2.trim(payload.optString("productName")).toString();
            String callbackUrl = StringUtils2.trim(payload.optString("callbackUrl")).toString();
            orderPayload = new PaymentOrderInfo(orderProductId, orderOrderNo, orderPrice, productName, callbackUrl);
        }
        if (orderPayload == null) {
            DiagLogger.warn("MemberCenterWebView.preBuy invalid");
            Toast.makeText(this, R.string.member_payment_invalid_request, Toast.LENGTH_SHORT).show();
            return;
        }
        // 取 bridgeNonce，缺失时回退到 nonce 字段。
        String grantNonce = payload.optString("bridgeNonce");
        grantNonce = StringUtils2.trim(grantNonce).toString();
        if (grantNonce.length() == 0) {
            grantNonce = payload.optString("nonce");
            grantNonce = StringUtils2.trim(grantNonce).toString();
        }
        String safeNonce = nonce;
        // The current nonce must be non-empty, unused and equal to the received one. Example:
        // before any injection the nonce is empty, so every preBuy is rejected here.
        boolean matchCurrent = safeNonce.length() > 0 && !nonceConsumed && ObjectUtils.areEqual(grantNonce, safeNonce);
        if (!matchCurrent) {
            // A nonce that matches but is already used is logged as consumed rather than as a
            // mismatch, and is otherwise handled the same way.
            if (safeNonce.length() > 0 && nonceConsumed && ObjectUtils.areEqual(grantNonce, safeNonce)) {
                Log.e(logTag, "preBuy nonce already consumed");
                DiagLogger.warn("MemberCenterWebView.preBuy nonce already consumed");
                Toast.makeText(this, R.string.member_payment_invalid_request, Toast.LENGTH_SHORT).show();
                refreshNonce();
                return;
            }
            Log.e(logTag, "preBuy nonce rejected expectedLen=" + safeNonce.length() + " gotLen=" + grantNonce.length() + " gotEmpty=" + (grantNonce.length() == 0) + " consumed=" + nonceConsumed);
            DiagLogger.warn("MemberCenterWebView.preBuy nonce rejected");
            Toast.makeText(this, R.string.member_payment_invalid_request, Toast.LENGTH_SHORT).show();
            refreshNonce();
            return;
        }
        // An empty orderNo skips the format check; otherwise it must be 6 to 64 letters, digits,
        // '_' or '-', so A1_b-9 passes and ab#123 fails.
        if (orderPayload.orderNo.length() > 0 && !orderNoPattern.matches(orderPayload.orderNo)) {
            DiagLogger.warn("MemberCenterWebView.preBuy orderNo rejected");
            Toast.makeText(this, R.string.member_payment_invalid_request, Toast.LENGTH_SHORT).show();
            refreshNonce();
            return;
        }
        // 商品与价格须与 H5 同步过的缓存一致。
        boolean cacheEmpty;
        // Emptiness is read under Registry.LOCK, the same lock syncOffers holds while writing
        // entries.
        synchronized (Registry.LOCK) {
            cacheEmpty = Registry.ENTRIES.isEmpty();
        }
        boolean offerMatched = false;
        // An empty cache, or a productId never synced, always fails. Otherwise both prices go
        // through Registry.normalizeDecimal before comparison, so only values that normalize equal
        // match.
        if (!cacheEmpty) {
            RegistryEntry cached = Registry.getEntry(orderPayload.productId);
            if (cached != null) {
                offerMatched = ObjectUtils.areEqual(Registry.normalizeDecimal(cached.price), Registry.normalizeDecimal(orderPayload.price));
            }
        }
        if (!offerMatched) {
            RegistryEntry offer = Registry.getEntry(orderPayload.productId);
            Log.e(logTag, "preBuy offer cache miss productId=" + orderPayload.productId + " price=" + orderPayload.price + " cacheEmpty=" + Registry.isEmpty() + " cachedPrice=" + (offer == null || offer.price == null ? "-" : offer.price));
            DiagLogger.warn("MemberCenterWebView.preBuy offer cache miss");
            Toast.makeText(this, R.string.member_payment_invalid_request, Toast.LENGTH_SHORT).show();
            refreshNonce();
            return;
        }
        Object mintResult;
        try {
            // The native call gets the nonce, productId and price; a thrown error is wrapped in
            // Failure2 and mapped to handle 0 below.
            mintResult = NativeBridge.INSTANCE.ndl(grantNonce, orderPayload.productId, orderPayload.price);
        } catch (Throwable e) {
            mintResult = new Failure2(e);
        }
        // A zero handle, whether returned by the native call or mapped from a thrown error,
        // rejects the request.
        long payGrantHandle = ((Number) (mintResult instanceof Failure2 ? Long.valueOf(0L) : mintResult)).longValue();
        if (payGrantHandle == 0) {
            Log.e(logTag, "preBuy PayGrantNative.mint failed productId=" + orderPayload.productId);
            Toast.makeText(this, R.string.member_payment_invalid_request, Toast.LENGTH_SHORT).show();
            refreshNonce();
            return;
        }
        // The handle and order go to a coroutine in this activity's scope; nothing after this
        // waits for it.
        Coroutines.launch(Coroutines.scopeOf(this), null, new ResumableWork(payGrantHandle, this, orderPayload, null, 4), 3);
    }

    public final void hideLoading() {
        // Idempotent: the first call hides the overlay, and later calls or calls without a binding
        // return at once.
        if (loadingHidden || binding == null) {
            return;
        }
        loadingHidden = true;
        // Cancels the pending loadingTimeout post so it does not run after the overlay is already
        // gone.
        mainHandler.removeCallbacks(loadingTimeout);
        DatabaseHolder binding = this.binding;
        ((LinearLayout) binding.overlayView).setVisibility(View.GONE);
    }

    // ====================== 上报 / 工具方法 ======================

    public final void reportEntry(String eventName) {
        // member_entry 仅上报一次
        boolean sent = memberEntrySent;
        // Only member_entry is deduplicated; other event names are reported on every call.
        if (eventName.equals("member_entry") && sent) return;
        if (eventName.equals("member_entry")) memberEntrySent = true;
        String fromSource = getFromSource();
        String gameId = getIntent().getStringExtra("game_id");
        // Example: " 123 " becomes game_123, game_5 stays as is, and a blank or missing extra
        // gives null.
        if (gameId != null) {
            gameId = StringUtils2.trim(gameId).toString();
            if (gameId != null) {
                if (gameId.length() <= 0) {
                    gameId = null;
                }
                if (gameId != null) {
                    if (gameId.length() == 0 || StringUtils3.startsWith(gameId, "game_", false)) {
                        // 已经是 game_ 前缀
                    } else {
                        gameId = "game_" + gameId;
                    }
                }
            }
        } else {
            gameId = null;
        }
        String gameTitle = getIntent().getStringExtra("game_name");
        // The game_name extra is passed exactly as read, which may be null.
        AnalyticsReporter.reportPaywallShowWithDefaults(eventName, fromSource, gameId, 48, gameTitle);
    }

    public final String getFromSource() {
        String fromIntent = getIntent().getStringExtra("from");
        // injectConfig maps only ming_vip_center to a different default entry source.
        return fromIntent == null ? "top_vip_center" : fromIntent;
    }

    // ====================== 协程：商品同步 ======================

    public final void fetchOffers() {
        // Needs a set-up WebView and an active page; a still-running job makes repeat calls
        // no-ops, so onResume can call this freely.
        if (!webViewCreated || binding == null || !isActive()) return;
        if (offersJob != null && offersJob.isActive()) return;
        // The job runs in this activity's coroutine scope; onDestroy cancels it and clears the
        // reference.
        offersJob = Coroutines.launch(
                Coroutines.scopeOf(this),
                null,
                new MemberCenterPaymentLambda(this, null, 0),
                3);
    }

    public final void syncOffers(JSONObject payload) {
        // A null payload or a missing offers array is logged and leaves the cache unchanged.
        if (payload == null) {
            DiagLog.log(5, "WpsUdpDiag", "MemberCenterWebView.syncOffers ignored: data is null", null);
            return;
        }
        JSONArray offers = payload.optJSONArray("offers");
        if (offers == null) {
            DiagLog.log(5, "WpsUdpDiag", "MemberCenterWebView.syncOffers ignored: offers missing", null);
            return;
        }
        Log.e(logTag, "syncOffers received count=" + offers.length());
        DiagLog.log(4, "WpsUdpDiag", StringBuilderUtils.joinNumber(offers.length(), "MemberCenterWebView.syncOffers received count="), null);
        // Non-object items and items whose trimmed productId is empty are skipped; entries are put
        // under their productId and never removed here, so the cache only grows across syncs.
        for (int i = 0; i < offers.length(); i++) {
            JSONObject item = offers.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String productId = item.optString("productId");
            productId = StringUtils2.trim(productId).toString();
            String price = item.optString("price");
            price = StringUtils2.trim(price).toString();
            if (productId.length() > 0) {
                // 写入商品价格缓存
                String key = StringUtils2.trim(productId).toString();
                if (key.length() != 0) {
                    synchronized (Registry.LOCK) {
                        // Writes under Registry.LOCK, the lock handlePreBuy holds while reading
                        // emptiness; the stored price is trimmed.
                        Registry.ENTRIES.put(key, new RegistryEntry(key, StringUtils2.trim(price).toString()));
                    }
                }
            }
            if (productId.length() <= 0) {
                continue;
            }
            DiagLog.log(4, "WpsUdpDiag", StringBuilderUtils.join("MemberCenterWebView.syncOffers item productId=", productId, " price=", price), null);
        }
    }
    // ====================== dispatchKeyEvent ======================

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events (ACTION_DOWN is 0) are handled here; key-ups go to super.
        if (event.getAction() == 0) {
            int kc = event.getKeyCode();
            String eventAction = null;
            // Back (4) and gamepad B (97) are always consumed: with the bridge ready and back
            // armed, the page gets one back event and the arm is cleared; otherwise the activity
            // finishes.
            if (kc == 4 || kc == 97) {
                if (bridgeReady && backArmed) {
                    sendKeyEvent("back");
                    backArmed = false;
                } else {
                    finish();
                }
                return true;
            }
            // Until bridgeReady is set, every non-back key falls through to the default dispatch.
            if (bridgeReady) {
                int keyCode1 = event.getKeyCode();
                if (keyCode1 != 160) {
                    // D-pad codes 19 to 22 map to up, down, left and right; DPAD_CENTER (23) and
                    // ENTER (66) map to ok; any other key goes to super.
                    switch (keyCode1) {
                        case 19:
                            eventAction = "up";
                            break;
                        case 20:
                            eventAction = "down";
                            break;
                        case 21:
                            eventAction = "left";
                            break;
                        case 22:
                            eventAction = "right";
                            break;
                        case 66:
                        case 23:
                            eventAction = "ok";
                            break;
                        default:
                            return super.dispatchKeyEvent(event);
                    }
                    if (eventAction != null) {
                        sendKeyEvent(eventAction);
                        return true;
                    }
                } else {
                    // NUMPAD_ENTER (160) also maps to ok.
                    eventAction = "ok";
                    if (eventAction != null) {
                        sendKeyEvent(eventAction);
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onBackPressed() {
        // Applies the same rule as the back key in dispatchKeyEvent to back presses that reach
        // this callback.
        if (bridgeReady && backArmed) {
            sendKeyEvent("back");
            backArmed = false;
        } else {
            finish();
        }
    }

    /**
     * Fetches the user's rights from the app backend on the calling (background) thread. Null when
     * the app graph is not ready, the user is signed out, or the fetch fails.
     */
    public final UserPlayRights fetchUserRightsFullBlocking() {
        if (!AppGraph.initialized) {
            return null;
        }
        final UserRightsManager rights = AppGraph.userRightsRepository;
        try {
            // runBlocking parks the calling thread until refreshForLaunch completes and casts its
            // result, so this must not run on the main thread.
            return (UserPlayRights) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> rights.refreshForLaunch((Continuation<? super UserPlayRights>) continuation));
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared, then returns
            // null.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves as is, checked or not;
        // callers write throw sneakyThrow(t) so the compiler sees the statement end.
        throw (T) thrown;
    }
}
