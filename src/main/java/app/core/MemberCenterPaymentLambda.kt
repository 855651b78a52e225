package app.core

import android.util.Log
import android.widget.Toast
import com.norvavio.paymentsdk.PaymentSdk
import com.mivivia.android.R
import com.mivivia.android.auth.MemberCenterWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class MemberCenterPaymentLambda(
    private val variant: Int,
    private val activity: MemberCenterWebViewActivity,
) {

    /**
     * 在后台检查支付功能是否可用，可用时初始化支付 SDK。
     */
    suspend fun enablePayment() {
        val available = withContext(Dispatchers.IO) {
            hasPaymentFeature()
        }
        if (!available) {
            // The flag limits the unavailable toast to one per activity while the flag stays set.
            if (activity.isActive() && !activity.resumeDeferred) {
                activity.resumeDeferred = true
                Toast.makeText(activity, R.string.member_payment_unavailable, Toast.LENGTH_LONG).show()
            }
            return
        }

        // The activity may have closed or lost its binding during the background check.
        if (!activity.isActive() || activity.binding == null) return
        // 先记录来源与宿主 Activity，再初始化支付 SDK
        PaymentSession.source = activity.fromSource
        PaymentSession.host = activity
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
        // If the activity closed during the fetch, nothing is tracked and no toast is shown.
        if (!activity.isActive()) return
        if (ur != null) {
            EventTracker.track(
                "member_refresh_success",
                activity.fromSource,
                historyPayResult = "success",
            )
        } else {
            EventTracker.track(
                "member_refresh_fail",
                activity.fromSource,
                historyPayResult = "fail",
            )
            AppLog.log(Log.WARN, "WpsUdpDiag", "MemberCenterWebView.paymentSuccess rights refresh failed", null)
        }
        // Shown even when the rights refresh failed, since the payment itself succeeded.
        Toast.makeText(activity, R.string.member_payment_success, Toast.LENGTH_SHORT).show()
    }
}
