package app.core

import android.util.Log
import com.norvavio.paymentsdk.PayRequest
import com.norvavio.paymentsdk.PaymentSdk
import com.mivivia.android.R
import com.mivivia.android.auth.MemberCenterWebViewActivity
import com.mivivia.android.internal.bridge.NativeBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * One suspendable step chosen by state. phase, target and input mean different things in each
 * branch, and a wrong type fails with ClassCastException.
 */
internal class ResumableWork(
    val state: Int,
    val phase: Long,
    val target: Any?,
    val input: Any?,
) : suspend (CoroutineScope) -> Any? {
    /** The shape Java callers launch as a coroutine block; the completion is unused. */
    constructor(phase: Long, target: Any?, input: Any?, completion: Continuation<*>?, state: Int) :
        this(state, phase, target, input)

    override suspend fun invoke(scope: CoroutineScope): Any? = run()

    /**
     * State 0 logs a scheduled controller toast once it is due, any other state runs the member-centre purchase;
     * both return Unit.
     */
    suspend fun run(): Any? = when (state) {
        0 -> {
            // Here phase is a delay in milliseconds before logging.
            delay(phase)
            (target as EventLogger).log((input as ControllerToast).message)
            Unit
        }
        // State 4: member-centre purchase.
        else -> {
            val activity = target as MemberCenterWebViewActivity
            val order = input as PaymentOrderInfo
            val ok = withContext(Dispatchers.IO) { PaymentSession.awaitBootstrapReady() }
            if (!ok) {
                android.util.Log.e(
                    activity.logTag,
                    "preBuy payment bootstrap not ready productId=${order.productId}",
                )
                // The resumeDeferred flag shows the toast at most once while it stays set.
                if (activity.isActive() && !activity.resumeDeferred) {
                    activity.resumeDeferred = true
                    android.widget.Toast.makeText(
                        activity,
                        R.string.member_payment_unavailable,
                        android.widget.Toast.LENGTH_LONG,
                    ).show()
                }
                // Loading is hidden on this path even when the activity is inactive.
                activity.hideLoading()
            } else if (activity.isActive()) {
                android.util.Log.e(
                    activity.logTag,
                    "preBuy calling PaymentSdk productId=${order.productId} orderNo=${order.orderNo}",
                )
                // This is set before the grant checks, so a rejected grant still marks it
                // consumed.
                activity.nonceConsumed = true
                // phase carries the grant. Zero is rejected, and both native checks must return
                // true. A thrown exception counts as false.
                val grant = phase
                // 支付前须由本地桥确认授权
                if (grant == 0L) {
                    android.util.Log.e(
                        "TvPaymentSession",
                        "pay rejected: missing grant grant=$grant",
                    )
                } else if (!runCatching { NativeBridge.ndm(grant) }.getOrDefault(false)) {
                    android.util.Log.e(
                        "TvPaymentSession",
                        "pay rejected: missing grant grant=$grant",
                    )
                } else if (!runCatching { NativeBridge.ndn() }.getOrDefault(false)) {
                    android.util.Log.e(
                        "TvPaymentSession",
                        "pay rejected: grant peek grant=$grant",
                    )
                } else {
                    PaymentSession.productId = order.productId
                    PaymentSession.orderInfo = order
                    AnalyticsReporter.reportPayResultWithDefaults(
                        "order_create",
                        PaymentSession.sourceTag,
                        order.productId,
                        order.productName,
                        order.orderNo,
                        NumberParser.toDoubleOrNull(order.price),
                        "success",
                        0,
                    )
                    // The trimmed number goes into customData. For example, " A1 " gives
                    // {"customData":{"orderNo":"A1"}}, and a blank number gives null.
                    val outTradeNo = order.orderNo.trim()
                    PaymentSdk.pay(
                        PayRequest(
                            order.productId,
                            order.orderNo.ifBlank { null },
                            order.price.ifBlank { null },
                            order.productName.ifBlank { null },
                            null,
                            order.callbackUrl.ifBlank { null },
                            if (outTradeNo.isEmpty()) {
                                null
                            } else {
                                JSONObject()
                                    .put("customData", JSONObject().put("orderNo", outTradeNo))
                                    .toString()
                            },
                        ),
                    )
                }
                // Runs after both the accepted and the rejected grant paths, but not when the
                // activity is inactive.
                activity.hideLoading()
            }
            Unit
        }
    }
}
