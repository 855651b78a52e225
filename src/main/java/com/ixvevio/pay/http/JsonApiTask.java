/*
 * Adds the JSON reply envelope, listener delivery and a registry of running tasks on top of
 * ApiTask. onPreExecute stores the task under its listener, and onPostExecute or onCancelled
 * removes it, so PayApi.cancelRequests can find the task from the callback. parseResponse expects
 * a success flag with either a data string, which goes to the subclass's parseData, or a msg. Each
 * connection gets a HostVerifyingSocketFactory.
 */
package com.ixvevio.pay.http;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

abstract class JsonApiTask<T> extends ApiTask<T> {

    /**
     * The ERROR_* codes are the ones ApiTask assigns when mapping failures.
     */
    public static interface ResultListener<T> {

        public static final int ERROR_OTHER = 0;
        public static final int ERROR_CONNECTION = 1;
        public static final int ERROR_TIMEOUT = 2;
        public static final int ERROR_NETWORK = 3;
        public static final int ERROR_SERVER = 4;
        public static final int ERROR_AUTH_FAILURE = 5;
        public static final int ERROR_PARSE = 6;

        void onSuccess(T result);

        void onError(int code, String msg, Throwable cause);
    }

    private ResultListener<T> listener;

    public JsonApiTask(String url, ResultListener<T> listener) {
        super(url);
        this.listener = listener;
    }

    /**
     * Holds one task per listener, and every access goes through the synchronized static methods.
     * A second task started with the same listener replaces the first, and finishing either one
     * removes the entry.
     */
    private static volatile Map<Object, JsonApiTask> pendingTasks = new HashMap<>();

    private static synchronized void registerTask(Object tag, JsonApiTask task) {
        pendingTasks.put(tag, task);
    }

    public static synchronized JsonApiTask findTask(Object tag) {
        return pendingTasks.get(tag);
    }

    private static synchronized void unregisterTask(Object tag) {
        pendingTasks.remove(tag);
    }

    public JsonApiTask(String url, HttpMethod method, ResultListener<T> listener) {
        super(url, method);
        this.listener = listener;
    }

    @Override
    public final void onPreExecute() {
        registerTask(listener, this);
    }

    public abstract T parseData(String dataString) throws Exception;

    /**
     * Example: {"success":true,"data":"abc"} passes "abc" to parseData. A missing or false success
     * requires msg; both that message and a missing field end as a thrown exception, which ApiTask
     * reports as ERROR_NETWORK.
     */
    @Override
    public final Result<T> parseResponse(String contentType, String contentString) throws Exception {
        JSONObject json = new JSONObject(contentString);
        boolean success = json.optBoolean("success");
        if (success) {
            String data = json.getString("data");
            return Result.<T>success(parseData(data));
        } else {
            String msg = json.getString("msg");
            throw new Exception(msg);
        }
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify(hostname, session);
            }
        };
    }

    @Override
    public final void onCancelled(Result<T> result) {
        unregisterTask(listener);
    }

    @Override
    public final void onPostExecute(Result<T> result) {
        if (listener != null) {
            if (result != null && result.data != null) {
                listener.onSuccess(result.data);
            } else {
                int code = ResultListener.ERROR_OTHER;
                String msg = null;
                Throwable cause = null;
                if (result != null && result.error != null) {
                    code = result.error.getCode();
                    msg = result.error.getMessage();
                    cause = result.error.getCause();
                }
                listener.onError(code, msg, cause);
            }
        }
        unregisterTask(listener);
    }

    @Override
    public SSLSocketFactory createSslSocketFactory(HttpsURLConnection conn) {
        return new HostVerifyingSocketFactory(conn);
    }
}
