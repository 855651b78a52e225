/*
 * Adapts the TVPayment SDK to the IPaymentChannel contract. bootstrap must succeed first: it
 * initializes TVPayment with the key and secret and sets inited, which pay checks first and
 * shutdown clears. pay validates the request, turns extraJson into ShafaPayOptions, builds a
 * PayInfo and passes it to TVPayment.create. Status callbacks from create go through
 * dispatchShafaStatus to PaymentCallback methods.
 */
package com.norvavio.paymentsdk.channel

import android.app.Activity
import android.app.Application
import android.util.Log

import com.norvavio.paymentsdk.IPaymentChannel
import com.norvavio.paymentsdk.OrderParams
import com.norvavio.paymentsdk.PayRequest
import com.norvavio.paymentsdk.PaymentAmount
import com.norvavio.paymentsdk.PaymentCallback
import com.norvavio.paymentsdk.PaymentFailureCode
import com.norvavio.paymentsdk.SdkBootstrapConfig
import com.norvavio.paymentsdk.bootstrap.HostBootstrapReader
import com.ixvevio.pay.PayInfo
import com.ixvevio.pay.TVPayment

import app.core.Checks

import org.json.JSONArray
import org.json.JSONObject

/**
 * 沙发 [TVPayment] 封装。
 * Bootstrap 使用 [SdkBootstrapConfig.appKey] / [SdkBootstrapConfig.appSecret]。
 * [PayRequest.buyer] 作为 `notifyUrl`；[PayRequest.extraJson] 须为上述子集 JSON（含 `useOldVersion` / `setExtras` / `customData` / `quantity`），
 * 解析失败则 onFailure。
 *
 * 金额规则：[PayRequest.price] 先走 [PaymentAmount.parseYuanDouble]，再交给 [TVPayment]。
 */
internal class ChannelImpl : IPaymentChannel {

    companion object {
        private const val SHAFA_LOG_TAG = "ShafaChannel"
    }

    /**
     * Set only after the key check passes and TVPayment.init has been called; it stops a second
     * init and blocks pay before bootstrap.
     */
    private var inited = false
    /**
     * Picks the debug or release default callbackURL; it is assigned even when bootstrap then
     * fails the key check.
     */
    private var hostDebuggable: Boolean = false

    /** 沙发 [PayRequest.extraJson] 子集（沙发/宿主扩展字段，非框架内置策略）。 */
    private data class ShafaPayOptions(
        val quantity: Int,
        val useOldVersion: Boolean,
        val extrasLines: List<String>,
        val customData: JSONObject?,
    )

    /**
     * Once bootstrap succeeds, later calls are ignored. A blank key or secret is reported through
     * Checks and leaves inited false, so a later call with full config can still initialize.
     */
    override fun bootstrap(application: Application, config: SdkBootstrapConfig) {
        if (inited) return
        hostDebuggable = config.debuggable
        val appKey = config.appKey?.trim().orEmpty()
        val appSecret = config.appSecret?.trim().orEmpty()
        if (appKey.isEmpty() || appSecret.isEmpty()) {
            Checks.report("Shafa: appKey and appSecret are required for bootstrap")
            return
        }
        TVPayment.init(application, appKey, appSecret)
        /**
         * Runs after TVPayment.init, the order the class comment documents for useOldVersion.
         */
        applyBootstrapExtra(config)
        inited = true
    }

    /**
     * 沙发：`appKey` / `appSecret` 为空；`extraJson` 可设 `useOldVersion`（bootstrap 时于 init 之后调用）。
     */
    override fun loadDefaultBootstrapConfig(application: Application): SdkBootstrapConfig =
        SdkBootstrapConfig(
            debuggable = HostBootstrapReader.isDebuggable(application),
        )

    override fun release() {}

    /** 释放 [TVPayment] 并清掉初始化标记以便再次 init。 */
    override fun shutdown() {
        if (!inited) return
        try {
            TVPayment.release()
        } catch (e: Exception) {
            Log.w(SHAFA_LOG_TAG, "TVPayment.release", e)
        } finally {
            inited = false
        }
    }

    /**
     * Checks stop at the first failure, in this order: bootstrap, price present, price parseable,
     * product name, then options. The bootstrap failure passes null as extra; the later failures
     * echo the raw extraJson.
     */
    override fun pay(activity: Activity, request: PayRequest, callback: PaymentCallback) {
        if (!inited) {
            val f = PaymentFailureCode.BOOTSTRAP_REQUIRED
            callback.onFailure(f.code, f.reason, null)
            return
        }
        val priceStr = request.price?.trim().orEmpty()
        if (priceStr.isEmpty()) {
            val f = PaymentFailureCode.PAY_REQUEST_PRICE_REQUIRED
            callback.onFailure(f.code, f.reason, request.extraJson)
            return
        }
        val amount = PaymentAmount.parseYuanDouble(priceStr)
        if (amount == null) {
            val f = PaymentFailureCode.PAY_REQUEST_PRICE_INVALID
            callback.onFailure(f.code, f.reason, request.extraJson)
            return
        }
        val name = request.productName?.trim().orEmpty()
        if (name.isEmpty()) {
            val f = PaymentFailureCode.PAY_REQUEST_PRODUCT_NAME_REQUIRED
            callback.onFailure(f.code, f.reason, request.extraJson)
            return
        }

        val opts = parseShafaOptions(request.extraJson)
        if (opts == null) {
            callback.onFailure(
                PaymentFailureCode.PAY_INVOKE_EXCEPTION.code,
                "PayRequest.extraJson parse failed",
                request.extraJson,
            )
            return
        }

        // Called on every pay, so a request without useOldVersion sets it back to false, whatever
        // bootstrap's extraJson set.
        TVPayment.useOldVersion(opts.useOldVersion)

        val payInfo = PayInfo().apply {
            this.name = name
            this.price = amount
            this.quantity = opts.quantity
            request.orderNo?.trim()?.ifEmpty { null }?.let { callbackId = it }
            // let returns Unit after assigning, so the elvis branch runs only when callbackUrl is
            // null or blank; e.g. "  " trims to empty, becomes null, and the default URL is used.
            request.callbackUrl?.trim()?.ifEmpty { null }?.let { callbackURL = it }
                ?: run {
                    callbackURL = ThirdPayCallbackDefaults.shafa(hostDebuggable)
                }
            request.buyer?.trim()?.ifEmpty { null }?.let { notifyUrl = it }
            opts.customData?.let { customData = it }
            if (opts.extrasLines.isNotEmpty()) {
                setExtras(*opts.extrasLines.toTypedArray())
            }
        }

        // An exception from create becomes PAY_INVOKE_EXCEPTION, with the exception class and
        // message in extra; the message replaces the default reason when present.
        try {
            TVPayment.create(
                payInfo,
                object : TVPayment.Callback {
                    override fun onStatusChanged(status: Int, info: PayInfo) {
                        dispatchShafaStatus(status, info, request, callback)
                    }
                },
            )
        } catch (e: Exception) {
            Log.e(SHAFA_LOG_TAG, "TVPayment.create failed", e)
            val ext = JSONObject()
            ext.put("exception", e.javaClass.name)
            ext.put("message", e.message)
            val f = PaymentFailureCode.PAY_INVOKE_EXCEPTION
            callback.onFailure(f.code, e.message ?: f.reason, ext.toString())
        }
    }

    /**
     * Every status gets the same extra, built from the vendor callbackOrderID and the request
     * productId; org.json's put drops a key whose value is null. A status with no mapping is only
     * logged, so no callback method is called for it.
     */
    private fun dispatchShafaStatus(
        status: Int,
        payInfo: PayInfo,
        request: PayRequest,
        callback: PaymentCallback,
    ) {
        val extra = JSONObject()
            .put("callbackOrderID", payInfo.callbackOrderID)
            .put("productId", request.productId)
            .toString()
        when (status) {
            1 ->
                callback.onCreateOrderSuccess(OrderParams.fromVendorJson(extra))
            2 -> {
                val f = PaymentFailureCode.CREATE_ORDER_FAILED
                callback.onFailure(f.code, f.reason, extra)
            }
            -1 -> callback.onCancel(extra)
            12 -> {
                val f = PaymentFailureCode.PAYMENT_FAILED
                callback.onFailure(f.code, f.reason, extra)
            }
            11 -> callback.onSuccess(extra)
            else ->
                Log.w(SHAFA_LOG_TAG, "Unmapped TVPayment status=$status info=$extra")
        }
    }

    /**
     * Only useOldVersion is read. Malformed JSON is logged and ignored, so bootstrap still sets
     * inited.
     */
    private fun applyBootstrapExtra(config: SdkBootstrapConfig) {
        val raw = config.extraJson?.trim().orEmpty()
        if (raw.isEmpty()) return
        try {
            val o = JSONObject(raw)
            if (o.has("useOldVersion")) {
                TVPayment.useOldVersion(o.optBoolean("useOldVersion", false))
            }
        } catch (e: Exception) {
            Log.w(SHAFA_LOG_TAG, "bootstrap extraJson parse failed", e)
        }
    }

    /**
     * Null or blank extraJson gives quantity 1, useOldVersion false, no extras and no customData.
     * A JSON parse error returns null, which pay reports as a failure.
     */
    private fun parseShafaOptions(extraJson: String?): ShafaPayOptions? {
        val raw = extraJson?.trim().orEmpty()
        if (raw.isEmpty()) {
            return ShafaPayOptions(
                quantity = 1,
                useOldVersion = false,
                extrasLines = emptyList(),
                customData = null,
            )
        }
        return try {
            val o = JSONObject(raw)
            val quantity = if (o.has("quantity")) {
                // Values below 1 fall back to 1; e.g. 0 or -3 gives quantity 1.
                o.optInt("quantity", 1).takeIf { it >= 1 } ?: 1
            } else {
                1
            }
            val useOldVersion = if (o.has("useOldVersion")) {
                o.optBoolean("useOldVersion", false)
            } else {
                false
            }
            val extrasLines = if (o.has("setExtras")) {
                // A setExtras value that is not an array is treated as empty.
                val arr = o.optJSONArray("setExtras") ?: JSONArray()
                // Entries are read as strings and blank ones are dropped; e.g. ["a", " ", "b"]
                // gives ["a", "b"].
                if (arr.length() == 0) {
                    emptyList()
                } else {
                    (0 until arr.length())
                        .map { arr.optString(it, "") }
                        .filter { !it.isBlank() }
                }
            } else {
                emptyList()
            }
            val customData = if (o.has("customData")) {
                // Only a JSON object is kept; a string or array customData becomes null and does
                // not fail the parse.
                when (val cd = o.opt("customData")) {
                    is JSONObject -> cd
                    else -> null
                }
            } else {
                null
            }
            ShafaPayOptions(
                quantity = quantity,
                useOldVersion = useOldVersion,
                extrasLines = extrasLines,
                customData = customData,
            )
        } catch (_: Exception) {
            null
        }
    }
}
