/*
 * Keeps one payment channel, a weakly held host Activity and the host's callback as process-wide
 * state, and forwards payment calls to that channel. The expected order is bootstrap once, then
 * init with an Activity and callback, then pay. updateActivity swaps only the Activity. release
 * drops the Activity and callback but keeps the bootstrapped channel, while shutdown also discards
 * the channel and the bootstrap flag. Failures detected here and every result coming back from the
 * channel are posted to the callback through a main-looper Handler.
 */
package com.norvavio.paymentsdk

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.norvavio.paymentsdk.channel.ChannelFactory
import org.json.JSONException
import java.lang.ref.WeakReference

/**
 * 对接方集成入口：初始化传入 [Activity] 弱引用与 [PaymentCallback]，唤起收银台时再调用 [pay] 并传入 [PayRequest]。
 */
object PaymentSdk {

    private const val TAG = "PaymentSdk"

    /**
     * Bound to the main looper, so callbacks reach the host on the UI thread whichever thread the
     * channel or caller uses.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var userCallback: PaymentCallback? = null
    /**
     * The SDK does not keep the Activity alive; once it is collected, pay reports
     * SESSION_ACTIVITY_NULL.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var channel: IPaymentChannel? = null
    /**
     * This is set only after channel bootstrap returns without throwing, and only shutdown clears
     * it; until then both bootstrap overloads return true at once.
     */
    private var bootstrapCompleted = false

    /**
     * 已弃用：不再读取宿主凭证，改由通道加载默认配置；请改用 bootstrap(application, SdkBootstrapConfig)。
     */
    @JvmStatic
    fun bootstrap(application: Application): Boolean {
        Log.w(
            TAG,
            "bootstrap(Application) is deprecated and no longer reads host credentials; " +
                "use bootstrap(application, SdkBootstrapConfig) with explicit credentials.",
        )
        if (bootstrapCompleted) return true
        // Any exception from loading or bootstrapping is logged and turned into false, leaving the
        // flag unset so a later call tries again.
        return try {
            ensureChannel()
            val defaultConfig = channel!!.loadDefaultBootstrapConfig(application)
            channel!!.bootstrap(application, defaultConfig)
            bootstrapCompleted = true
            true
        } catch (error: Exception) {
            Log.e(TAG, "bootstrap(Application) failed", error)
            false
        }
    }

    @JvmStatic
    fun init(activity: Activity, callback: PaymentCallback) {
        ensureChannel()
        // The callback is stored before any failure is dispatched, because dispatchFailure drops
        // failures when no callback is set.
        activityRef = WeakReference(activity)
        userCallback = callback
        val ch = channel
        if (ch == null) {
            dispatchFailure(PaymentFailureCode.SESSION_CHANNEL_NOT_INITIALIZED)
            return
        }
        val act = activityRef?.get()
        // When the channel rejects the Activity, the failure is reported, but the Activity and
        // callback stay stored.
        if (act != null && !ch.onActivityReady(act)) {
            dispatchFailure(
                PaymentFailureCode.INTERMODAL_SERVICE_NOT_INSTALLED,
                extraJson = PaymentFailureCode.leshiIntermodalNotInstalledExtraJson(),
            )
        }
    }

    @JvmStatic
    fun updateActivity(activity: Activity) {
        // Only the Activity reference is replaced; the callback, the channel and the bootstrap
        // state are untouched.
        activityRef = WeakReference(activity)
    }

    /**
     * 以显式配置初始化通道；已初始化过时直接返回 true。
     */
    @JvmStatic
    fun bootstrap(application: Application, config: SdkBootstrapConfig): Boolean {
        // Because the flag is checked first, the config from the first successful call wins and
        // later configs are ignored.
        if (bootstrapCompleted) return true
        return try {
            ensureChannel()
            channel!!.bootstrap(application, config)
            bootstrapCompleted = true
            true
        } catch (error: Exception) {
            Log.e(TAG, "bootstrap failed", error)
            false
        }
    }

    @JvmStatic
    fun bootstrap(
        application: Application,
        appKey: String,
        appSecret: String,
        debuggable: Boolean,
    ): Boolean = bootstrap(
        application,
        SdkBootstrapConfig(
            appKey = appKey,
            appSecret = appSecret,
            debuggable = debuggable,
        ),
    )

    /**
     * 使用 [init] 保存的 Activity 与回调发起支付；任一缺失或通道未初始化时回调失败。
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun pay(request: PayRequest) {
        // Checks run in the order Activity, callback, channel, and the first missing one is
        // reported. If the callback is the missing one, nothing is delivered, since
        // dispatchFailure needs userCallback.
        val act = activityRef?.get() ?: run {
            dispatchFailure(PaymentFailureCode.SESSION_ACTIVITY_NULL)
            return
        }
        val cb = userCallback ?: run {
            dispatchFailure(PaymentFailureCode.SESSION_CALLBACK_NOT_SET)
            return
        }
        val ch = channel ?: run {
            dispatchFailure(PaymentFailureCode.SESSION_CHANNEL_NOT_INITIALIZED)
            return
        }
        // The channel's results are wrapped so that each one is reposted to the main thread.
        ch.pay(act, request, MainThreadCallback(cb))
    }

    @JvmStatic
    fun getSdkVersion(): String = PaymentSdkVersion.get()

    /** 释放通道与 Activity 引用（支付仍可再次 [init] + [pay]） */
    @JvmStatic
    fun release() {
        // The finally block clears the references even if channel release throws, and that
        // exception still propagates.
        try {
            channel?.release()
        } finally {
            activityRef = null
            userCallback = null
        }
    }

    /** 彻底卸载通道，后续须重新 [bootstrap] */
    @JvmStatic
    fun shutdown() {
        try {
            channel?.shutdown()
        } finally {
            // With the channel and flag cleared, the next bootstrap creates a new channel through
            // ensureChannel and bootstraps it.
            channel = null
            activityRef = null
            userCallback = null
            bootstrapCompleted = false
        }
    }

    private fun ensureChannel() {
        // The channel is created lazily, and the same instance is reused until shutdown.
        if (channel == null) {
            channel = ChannelFactory.create()
        }
    }

    private fun dispatchFailure(code: PaymentFailureCode, message: String? = null, extraJson: String? = null) {
        val cb = userCallback ?: return
        // An explicit message wins over the code's reason. The post means the host hears of the
        // failure only after the current call returns.
        val msg = message ?: code.reason
        mainHandler.post { cb.onFailure(code.code, msg, extraJson) }
    }

    /**
     * Decorates the host callback so that each of the four results is posted to mainHandler
     * instead of being invoked on the caller's thread.
     */
    class MainThreadCallback(private val delegate: PaymentCallback) : PaymentCallback {

        override fun onCreateOrderSuccess(result: OrderParams) {
            dispatchCreateOrderSuccess(result)
        }

        override fun onSuccess(json: String?) {
            dispatchSuccess(json)
        }

        override fun onCancel(json: String?) {
            dispatchCancel(json)
        }

        override fun onFailure(code: Int, message: String, extraJson: String?) {
            mainHandler.post { delegate.onFailure(code, message, extraJson) }
        }

        private companion object {
            private fun MainThreadCallback.dispatchCreateOrderSuccess(orderParams: OrderParams) {
                mainHandler.post { delegate.onCreateOrderSuccess(orderParams) }
            }

            private fun MainThreadCallback.dispatchSuccess(json: String?) {
                mainHandler.post { delegate.onSuccess(json) }
            }

            private fun MainThreadCallback.dispatchCancel(json: String?) {
                mainHandler.post { delegate.onCancel(json) }
            }
        }
    }
}
