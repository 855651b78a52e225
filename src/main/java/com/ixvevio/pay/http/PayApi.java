/*
 * Exposes the payment server calls as static methods, each running an anonymous JsonApiTask whose
 * callback receives the outcome on the UI thread. Request parameters are signed by SignUtil and
 * sent either as a POST body or in the query string. The callback also serves as the registry key,
 * which is how cancelRequests finds a running task. downloadBitmap skips the JSON envelope by
 * decoding the raw bytes.
 */
package com.ixvevio.pay.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ixvevio.pay.PayInfo;
import com.ixvevio.pay.session.OrderInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class PayApi {

    /** The payment server: the setting pay.api.baseUrl (a system property), this host when unset. */
    private static String baseUrl() {
        return System.getProperty("pay.api.baseUrl", "https://pay.example/");
    }
    /**
     * A fixed prefix that does not follow the pay.api.baseUrl setting.
     */
    public static final String PAY_URL_PREFIX = "https://pay.example/api/pay?order_id=";

    /**
     * Callbacks double as JsonApiTask registry tags, so the same instance should be passed to
     * cancelRequests.
     */
    public interface PayCallback<T> extends JsonApiTask.ResultListener<T> {
    }

    public static void requestPay(final PayInfo payInfo, String payKey, String sign,
                                  PayCallback<PayInfo> callback) {
        // Every entry, including the key, is covered by the signature; custom_data is added only
        // when present.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", payInfo.getName());
        params.put("price", String.valueOf(payInfo.getPrice()));
        params.put("quantity", String.valueOf(payInfo.getQuantity()));
        params.put("payment_type", payInfo.getPay_Way() + "");
        params.put("notify_url", payInfo.getNotifyUrl());
        JSONObject callbackData = payInfo.getCustomData();
        if (callbackData != null) {
            params.put("custom_data", callbackData.toString());
        }
        params.put("view_type", "small");
        params.put("key", payKey);
        // Sent as the POST body: getBody is overridden, so the method resolves to POST and the
        // form Content-Type is added.
        final String query = SignUtil.buildSignedQuery(params, sign);

        new JsonApiTask<PayInfo>(baseUrl() + "api/request-pay", callback) {
            @Override
            public PayInfo parseData(String dataString) throws Exception {
                JSONObject dataJson = new JSONObject(dataString);
                // Stores the returned url and order_id on the caller's PayInfo on the background
                // thread, and that same object is handed to onSuccess.
                String url = dataJson.getString("url");
                String order_id = dataJson.getString("order_id");
                synchronized (this) {
                    payInfo.setCallbackURL(url);
                    payInfo.setCallbackId(order_id);
                }
                return payInfo;
            }

            @Override
            public byte[] getBody() {
                return query.getBytes();
            }
        }.execute();
    }

    /**
     * Returns the envelope's data string unchanged, with the URL used exactly as given.
     */
    public static void fetchText(String url, PayCallback<String> callback) {
        new JsonApiTask<String>(url, callback) {
            @Override
            public String parseData(String unused) throws Exception {
                return unused;
            }
        }.execute();
    }

    public static void queryOrderStatus(String orderId, String payKey, String sign,
                                        PayCallback<OrderInfo> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        params.put("key", payKey);
        String query = SignUtil.buildSignedQuery(params, sign);
        // The signed query travels in the URL and there is no body, so this runs as a GET.
        String url = baseUrl() + "api/order-status?" + query;
        final String oid = orderId;
        new JsonApiTask<OrderInfo>(url, callback) {
            @Override
            public OrderInfo parseData(String dataString) throws Exception {
                return OrderInfo.fromJson(oid, new JSONObject(dataString));
            }
        }.execute();
    }

    /**
     * Only the task most recently registered under this tag can be found; cancel(true) may
     * interrupt the request, and onCancelled then unregisters it without calling the callback.
     */
    public static void cancelRequests(Object tag) {
        JsonApiTask task = JsonApiTask.findTask(tag);
        if (task != null && !task.getStatus().equals(AsyncTask.Status.FINISHED)) {
            task.cancel(true);
        }
    }

    public static void downloadBitmap(String url, PayCallback<Bitmap> callback) {
        // Overriding decodeResponse bypasses the JSON envelope, so parseData is never reached;
        // undecodable bytes give ERROR_PARSE.
        new JsonApiTask<Bitmap>(url, callback) {

            @Override
            public Bitmap parseData(String dataString) throws Exception {
                return null;
            }

            @Override
            public Result<Bitmap> decodeResponse(String contentType, byte[] responseBytes, String contentEncoding) throws Exception {
                Bitmap bitmap = BitmapFactory.decodeByteArray(responseBytes, 0, responseBytes.length);
                if (bitmap != null) {
                    return Result.success(bitmap);
                }
                return Result.error(new ApiException(ResultListener.ERROR_PARSE, "the image could not be decoded"));
            }
        }.execute();
    }
}
