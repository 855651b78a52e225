/*
 * Picks one of two jobs by variant: preparing the payment SDK for the member-center page, or
 * refreshing the user's rights after a payment. enablePayment checks on IO whether the payment
 * bootstrap finished. If it did not, it shows an "unavailable" toast. If it did, it stores the
 * source and host activity in PaymentSession and then initialises the SDK. refreshRights fetches
 * the rights on IO, reports success or failure to analytics and shows the success toast. Both stop
 * early once the activity is no longer active.
 */
package app.core

import android.util.Log
import android.widget.Toast
import com.norvavio.paymentsdk.PaymentSdk
import com.mivivia.android.R
import com.mivivia.android.auth.MemberCenterWebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Variant 0 enables payment for the member page, 1 refreshes the rights after a payment. */
internal class MemberCenterPaymentLambda(
    private val activity: MemberCenterWebViewActivity,
    completion: Continuation<*>?,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any variant other than 0 runs refreshRights, not only 1.
        if (variant == 0) enablePayment() else refreshRights()
    }

    /** Payment is available once the payment SDK bootstrap has finished successfully. */
    private fun hasPaymentFeature(): Boolean = PaymentSession.awaitBootstrapReady()

    /**
     * 在后台检查支付功能是否可用，可用时初始化支付 SDK。
     */
    suspend fun enablePayment() {
        val available = withContext(Dispatchers.IO) {
            hasPaymentFeature()
        }
        if (!available) {
            // resumeDeferred is set before the toast, so later failed checks show no second toast
            // while the flag stays true.
            if (activity.isActive() && !activity.resumeDeferred) {
                activity.resumeDeferred = true
                Toast.makeText(activity, R.string.member_payment_unavailable, Toast.LENGTH_LONG).show()
            }
            return
        }

        if (!activity.isActive() || activity.binding == null) return
        // 先记录来源与宿主 Activity，再初始化支付 SDK
        PaymentSession.sourceTag = activity.fromSource
        PaymentSession.target = activity
        PaymentSdk.init(activity, PaymentSession.callback)
        PaymentSdk.updateActivity(activity)

    }

    /**
     * 支付成功后在后台拉取最新权益，并提示用户。
     */
    suspend fun refreshRights() {
        val ur = withContext(Dispatchers.IO) {
            activity.fetchUserRightsFullBlocking()
        }
        // Checked after the IO fetch returns, since the activity may have finished in the
        // meantime; then nothing is reported or shown.
        if (!activity.isActive()) return
        if (ur != null) {
            AnalyticsReporter.reportPayResult(
                "member_refresh_success", activity.fromSource, null, null, null, null, null, "success", null,
            )
        } else {
            AnalyticsReporter.reportPayResult(
                "member_refresh_fail", activity.fromSource, null, null, null, null, null, "fail", null,
            )
            DiagLog.log(Log.WARN, "WpsUdpDiag", "MemberCenterWebView.paymentSuccess rights refresh failed", null)
        }
        // Shown on both branches; a failed rights refresh is only reported and logged.
        Toast.makeText(activity, R.string.member_payment_success, Toast.LENGTH_SHORT).show()
    }
}
