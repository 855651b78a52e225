/*
 * Runs one HTTP request on an AsyncTask background thread and returns a Result that holds either
 * decoded data or an ApiException. doInBackground opens the connection and applies the timeout,
 * the optional TLS socket factory and hostname verifier, the headers and the body, each taken from
 * an overridable hook. It then passes the status and the response stream to readResponse, which
 * collects the bytes for decodeResponse, which picks a charset and calls parseResponse. Every
 * failure along that path is turned into an error code from JsonApiTask.ResultListener, so
 * subclasses change behaviour only by overriding hooks.
 */
package com.ixvevio.pay.http;

import android.os.AsyncTask;

import java.util.Objects;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.core.Logger;
import app.core.StringBuilderUtils;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * T is the type of decoded data carried in Result.data; the task takes no input parameters and
 * reports no progress.
 */
abstract class ApiTask<T> extends AsyncTask<Void, Void, ApiTask.Result<T>> {

    private static final String CHARSET_UTF8 = "UTF-8";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final int DEFAULT_TIMEOUT_MS = 5000; // 5s

    /**
     * The constructor is private, so only success and error can build one, and each sets just one
     * field; success(null) leaves both fields null, which JsonApiTask reports as ERROR_OTHER.
     */
    public static class Result<T> {
        public final T data;
        public final ApiException error;

        private Result(T data, ApiException error) {
            this.data = data;
            this.error = error;
        }

        public static <T> Result<T> success(T data) {
            return new Result<T>(data, null);
        }

        public static <T> Result<T> error(ApiException error) {
            return new Result<T>(null, error);
        }
    }

    public enum HttpMethod {GET, POST}

    private String url;
    /**
     * A null method is resolved on the first run from getBody and written back to this field, so a
     * later run keeps that choice.
     */
    private HttpMethod method;

    public ApiTask(String url) {
        this(url, null);
    }

    public ApiTask(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Returns a Result instead of throwing, so the UI-thread callbacks always receive an outcome;
     * the finally block releases the stream and connection on every path.
     */
    @Override
    public final Result<T> doInBackground(Void... unused) {
        HttpURLConnection urlConnection = null;
        InputStream inStream = null;
        // Stays -1 until the server has answered; the IOException handler uses this to tell a
        // failed connection apart from a bad status.
        int responseCode = -1;
        try {
            URL url = new URL(getUrl());
            urlConnection = (HttpURLConnection) url.openConnection();

            int timeout = getTimeout();
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);

            // The TLS hooks apply only to https URLs; a null factory or verifier leaves the
            // connection's defaults in place.
            if (urlConnection instanceof HttpsURLConnection && "https".equals(url.getProtocol())) {
                HttpsURLConnection httpsUrlConn = (HttpsURLConnection) urlConnection;
                SSLSocketFactory sslSocketFactory = createSslSocketFactory(httpsUrlConn);
                if (sslSocketFactory != null) {
                    httpsUrlConn.setSSLSocketFactory(sslSocketFactory);
                }
                HostnameVerifier verifier = getHostnameVerifier();
                if (verifier != null) {
                    httpsUrlConn.setHostnameVerifier(verifier);
                }
            }

            // addRequestProperty appends values rather than replacing them, so a Content-Type
            // returned here would sit beside the one added for POST bodies.
            Map<String, String> headers = getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    urlConnection.addRequestProperty(key, headers.get(key));
                }
            }
            if (urlConnection.getRequestProperties() != null) {
                for (String s : urlConnection.getRequestProperties().keySet()) {
                    Objects.toString(urlConnection.getRequestProperties().get(s));
                }
            }

            byte[] body = getBody();
            // Example: with no method given, params {"a":"1"} produce a body and select POST,
            // while no params give a null body and select GET.
            if (method == null) {
                method = (body == null ? HttpMethod.GET : HttpMethod.POST);
            }
            switch (method) {
                case GET:
                    urlConnection.setRequestMethod("GET");
                    break;
                case POST:
                    urlConnection.setRequestMethod("POST");
                    // A POST without a body sends no Content-Type and opens no output stream.
                    if (body != null) {
                        urlConnection.setDoOutput(true);
                        urlConnection.addRequestProperty(CONTENT_TYPE_HEADER, getContentType());
                        // The body must be fully written before getResponseCode, because reading
                        // the status ends the request phase.
                        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                        wr.write(body);
                        wr.close();
                    }
                    break;
            }

            responseCode = urlConnection.getResponseCode();
            try {
                // HttpURLConnection throws from getInputStream for error statuses, so the error
                // stream is used instead; readResponse still rejects the non-2xx code, but
                // inStream is then non-null for the classification below.
                inStream = urlConnection.getInputStream();
            } catch (IOException e) {
                inStream = urlConnection.getErrorStream();
            }
            return readResponse(responseCode, urlConnection.getResponseMessage(),
                    urlConnection.getContentType(), urlConnection.getContentEncoding(),
                    urlConnection.getContentLength(), inStream);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return Result.error(new ApiException(JsonApiTask.ResultListener.ERROR_OTHER, "Bad URL " + getUrl(), e));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return Result.error(new ApiException(JsonApiTask.ResultListener.ERROR_TIMEOUT, "socket timeout", e));
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            return Result.error(new ApiException(JsonApiTask.ResultListener.ERROR_TIMEOUT, "connect timeout", e));
        } catch (ApiException e) {
            e.printStackTrace();
            return Result.error(e);
        } catch (IOException e) {
            e.printStackTrace();
            if (responseCode < 0) {
                return Result.error(new ApiException(JsonApiTask.ResultListener.ERROR_CONNECTION, e));
            } else if (inStream == null) {
                return Result.error(new ApiException(JsonApiTask.ResultListener.ERROR_NETWORK, e));
            } else if (responseCode == 401 || responseCode == 403) {
                return Result.error(new ApiException(JsonApiTask.ResultListener.ERROR_AUTH_FAILURE, e));
            } else {
                return Result.error(new ApiException(JsonApiTask.ResultListener.ERROR_SERVER, e));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return Result.error(new ApiException(JsonApiTask.ResultListener.ERROR_NETWORK, e));
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e1) {
                    // ignored
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * The same value bounds both connecting and each read.
     */
    public int getTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }

    /**
     * The default returns null, which doInBackground passes on as the task's result.
     */
    public Result<T> parseResponse(String contentType, String contentString) throws Exception {
        return null;
    }

    public String getParamsEncoding() {
        return CHARSET_UTF8;
    }

    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Built from getParamsEncoding so that the header names the charset that encodeParams used.
     */
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /**
     * A null return when there are no params is also what makes an unset method default to GET.
     */
    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Returning null keeps the platform's default socket factory.
     */
    public SSLSocketFactory createSslSocketFactory(HttpsURLConnection conn) {
        return null;
    }

    /**
     * Any status outside 200 to 299 becomes an IOException such as "404: Not Found", which
     * doInBackground classifies. The body is read to end of stream in 1 KB chunks; contentLength
     * and contentEncoding are not used.
     */
    public Result<T> readResponse(int responseCode, String responseMessage, String contentType,
                                  String contentEncoding, int contentLength, InputStream inStream) throws Exception {
        if (responseCode < 200 || responseCode >= 300) {
            throw new IOException(responseCode + ": " + responseMessage);
        }
        ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int readed = 0;
        while ((readed = inStream.read(buffer)) >= 0) {
            responseStream.write(buffer, 0, readed);
        }
        return decodeResponse(contentType, responseStream.toByteArray(), contentEncoding);
    }

    /**
     * Picks the charset from the Content-Type parameters, using UTF-8 when none is given. Example:
     * "application/json; Charset=\"ISO-8859-1\"" yields ISO-8859-1. An unknown name makes new
     * String throw UnsupportedEncodingException, which is an IOException and so becomes
     * ERROR_SERVER.
     */
    public Result<T> decodeResponse(String contentType, byte[] responseBytes, String contentEncoding) throws Exception {
        String responseString = null;
        String charset = CHARSET_UTF8;
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                param = param.trim();
                // The match ignores case, the length check requires at least one character after
                // "charset=", and a later charset parameter overrides an earlier one.
                if (param.length() > 8 && param.regionMatches(true, 0, "charset=", 0, 8)) {
                    charset = param.substring(8).trim().replace("\"", "");
                }
            }
        }
        responseString = new String(responseBytes, charset);
        return parseResponse(contentType, responseString);
    }

    /**
     * Produces key=value pairs in the map's iteration order, each followed by '&'; for example
     * {"a":"x y"} becomes "a=x+y&". An unsupported encoding is logged and yields null, so getBody
     * returns null and the request falls back to GET.
     */
    private static byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            Logger.error(StringBuilderUtils.concat("Encoding not supported: ", paramsEncoding), uee);
            return null;
        }
    }
}
