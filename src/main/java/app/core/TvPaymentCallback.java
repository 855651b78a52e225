/*
 * Receives the payment SDK's results for one TV payment session, using the PaymentSession static
 * fields as shared state. For failure, success and cancel, it reports an analytics pay event when
 * order info is present. When the target MemberCenterWebViewActivity is set and active, it gives
 * user feedback. onCreateOrderSuccess hands the order's QR code URL to the activity's web view as
 * a buy message, but only when the product id is known and the web bridge is ready.
 */
package app.core;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.norvavio.paymentsdk.OrderParams;
import com.norvavio.paymentsdk.PaymentCallback;
import com.norvavio.paymentsdk.PaymentFailureCode;
import com.mivivia.android.R;
import com.mivivia.android.auth.H5ConfigInjector;
import com.mivivia.android.auth.MemberCenterWebViewActivity;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public final class TvPaymentCallback implements PaymentCallback {

   @Override
   public final void onFailure(int errorCode, String message, String extra) {
      message.getClass();
      PaymentFailureCode paymentFailureCodeFromCode = PaymentFailureCode.Companion.fromCode(errorCode);
      // Builds "[code NAME] message", for example "[42] msg" when the code has no known failure
      // name.
      final StringBuilder sb = new StringBuilder();
      sb.append("[");
      sb.append(errorCode);
      sb.append("");
      if (paymentFailureCodeFromCode != null) {
         sb.append(" " + paymentFailureCodeFromCode.name());
      }
      sb.append("] ");
      sb.append(message);
      String string = sb.toString();

      Log.e("TvPaymentSession", "onFailure " + string + " extra=" + (extra == null ? "null" : extra));

      final CountDownLatch countDownLatch = PaymentSession.readyLatch;
      // The analytics reason is the lower-case failure name, or "unknown" for an unrecognised
      // code.
      final String lowerCase = paymentFailureCodeFromCode != null ? paymentFailureCodeFromCode.name().toLowerCase(Locale.ROOT) : "unknown";

      // Analytics is skipped when no order info is set; the price string is converted to a double,
      // or null if it cannot be parsed.
      final PaymentOrderInfo payOrderInfo = PaymentSession.orderInfo;
      if (payOrderInfo != null) {
         Handler handler = AnalyticsReporter.mainHandler;
         AnalyticsReporter.reportPayResult(
                 "pay_fail",
                 PaymentSession.sourceTag,
                 payOrderInfo.orderNo,
                 payOrderInfo.productId,
                 payOrderInfo.currency,
                 "channel_sdk",
                 NumberParser.toDoubleOrNull(payOrderInfo.price),
                 "fail",
                 lowerCase);
      }

      // The feedback step casts the target to MemberCenterWebViewActivity and acts only while that
      // activity reports itself active; a failure shows a long toast with the formatted error.
      final LibraryMarker libraryMarker = PaymentSession.target;
      if (libraryMarker != null) {
         MemberCenterWebViewActivity memberCenterWebViewActivity = (MemberCenterWebViewActivity) libraryMarker;
         if (memberCenterWebViewActivity.isActive()) {
            String failureMessage = "MemberCenterWebView.paymentFailure " + string;
            LogTag logTag = DiagLog.TAG;
            DiagLog.log(5, "WpsUdpDiag", failureMessage, null);
            Toast.makeText(
                    memberCenterWebViewActivity,
                    memberCenterWebViewActivity.getString(R.string.member_payment_failed, string),
                    1).show();
         }
      }
   }

   @Override
   public final void onSuccess(String message) {
      String msg = message == null ? "null" : message;
      String data = "MemberCenterWebView.paymentSuccess message=" + msg;
      LibraryMarker libraryMarker;

      final CountDownLatch countDownLatch = PaymentSession.readyLatch;
      final PaymentOrderInfo payOrderInfo = PaymentSession.orderInfo;
      if (payOrderInfo != null) {
         Handler handler = AnalyticsReporter.mainHandler;
         AnalyticsReporter.reportPayResult(
                 "pay_success",
                 PaymentSession.sourceTag,
                 payOrderInfo.orderNo,
                 payOrderInfo.productId,
                 payOrderInfo.currency,
                 "channel_sdk",
                 NumberParser.toDoubleOrNull(payOrderInfo.price),
                 "success",
                 null);
      }

      libraryMarker = PaymentSession.target;
      if (libraryMarker != null) {
         MemberCenterWebViewActivity memberCenterWebViewActivity = (MemberCenterWebViewActivity)libraryMarker;
         if (!memberCenterWebViewActivity.isActive()) {
            return;
         }
         else {
            LogTag logTag = DiagLog.TAG;
            DiagLog.log(4, "WpsUdpDiag", data, null);
            androidx.lifecycle.LifecycleCoroutineScope lifecycleScope = Coroutines.lifecycleScope(memberCenterWebViewActivity);
            // The follow-up work runs in the activity's lifecycle scope, so it belongs to that
            // activity's lifecycle.
            MemberCenterPaymentLambda memberCenterPaymentLambda = new MemberCenterPaymentLambda(memberCenterWebViewActivity, null, 1);
            int i = 3;
            Coroutines.launch(lifecycleScope, null, memberCenterPaymentLambda, i);
         }
      }
   }

   @Override
   public final void onCancel(String message) {
      final CountDownLatch countDownLatch = PaymentSession.readyLatch;
      PaymentOrderInfo paymentOrderInfo = PaymentSession.orderInfo;
      if (paymentOrderInfo != null) {
         Handler handler = AnalyticsReporter.mainHandler;
         AnalyticsReporter.reportPayResult("pay_cancel", PaymentSession.sourceTag, paymentOrderInfo.orderNo, paymentOrderInfo.productId, paymentOrderInfo.currency, "channel_sdk", NumberParser.toDoubleOrNull(paymentOrderInfo.price), "cancel", null);
      }

      LibraryMarker libraryMarker = PaymentSession.target;
      if (libraryMarker != null) {
         MemberCenterWebViewActivity memberCenterWebViewActivity = (MemberCenterWebViewActivity) libraryMarker;
         if (memberCenterWebViewActivity.isActive()) {
            LogTag logTag = DiagLog.TAG;
            DiagLog.log(4, "WpsUdpDiag", "MemberCenterWebView.paymentCancel", null);
            // A cancel shows a short toast and no error detail.
            Toast.makeText(memberCenterWebViewActivity, R.string.member_payment_cancelled, 0).show();
         }
      }
   }

   @Override
   public final void onCreateOrderSuccess(OrderParams orderParams) {
      orderParams.getClass();
      // A missing product id becomes an empty string, which later blocks the buy injection.
      String curProductId = PaymentSession.productId;
      if (curProductId == null) {
         curProductId = "";
      }
      // The QR code URL is trimmed before the blank checks and the length logging.
      final String strValue = StringUtils2.trim(orderParams.getQrCodeUrl()).toString();
      Log.e("TvPaymentSession", "onCreateOrderSuccess productId=" + curProductId + " urlLen=" + strValue.length() + " orderNo=" + orderParams.getOrderNo());

      PaymentOrderInfo paymentOrderInfo = PaymentSession.orderInfo;
      // The QR-shown event is reported only when order info exists and the URL is not blank, even
      // if the buy is skipped afterwards.
      if (paymentOrderInfo != null && !StringUtils2.isBlank(strValue)) {
         Handler handler = AnalyticsReporter.mainHandler;
         AnalyticsReporter.reportPayResultWithDefaults(
                 "qrcode_show",
                 PaymentSession.sourceTag,
                 paymentOrderInfo.orderNo,
                 paymentOrderInfo.productId,
                 paymentOrderInfo.currency,
                 NumberParser.toDoubleOrNull(paymentOrderInfo.price),
                 "success",
                 256);
      }

      if (curProductId.length() <= 0 || StringUtils2.isBlank(strValue)) {
         Log.e("TvPaymentSession", "onCreateOrderSuccess buy skipped productId=" + curProductId + " urlBlank=" + StringUtils2.isBlank(strValue));
         return;
      }

      LibraryMarker libraryMarker = PaymentSession.target;
      if (libraryMarker != null) {
         final MemberCenterWebViewActivity activity = (MemberCenterWebViewActivity) libraryMarker;
         String str2 = activity.logTag;
         // Injection requires an active activity, a ready bridge, a created web view and a
         // non-null binding; otherwise the state of each condition is logged.
         if (activity.isActive() && activity.bridgeReady && activity.webViewCreated && activity.binding != null) {
            Log.e(str2, "buy injecting productId=" + curProductId + " urlLen=" + strValue.length());
            H5ConfigInjector injector = H5ConfigInjector.INSTANCE;
            String strBuildBuyJson = injector.buildBuyJson(curProductId, strValue);
            final WebView webView = activity.memberWebView;
            // A null memberWebView raises the uninitialized-property error; the following throw
            // only ends that path for the compiler.
            if (webView == null) {
               ObjectUtils.throwUninitializedProperty("memberWebView");
               throw null;
            }
            // The buy JSON built from the product id and URL is injected into the web view,
            // together with a task that receives the activity, product id and URL.
            injector.injectBridgeMessage(webView, strBuildBuyJson, new ActionTask2(activity, curProductId, strValue, 3));
            return;
         }
         Log.e(str2, "buy skipped productId=" + curProductId + " urlLen=" + strValue.length() + " alive=" + activity.isActive() + " bridgeReady=" + activity.bridgeReady + " webViewReady=" + activity.webViewCreated);
      }
   }

}
