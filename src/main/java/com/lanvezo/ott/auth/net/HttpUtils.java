/*
 * Sends blocking HTTPS requests to the auth service and turns the replies into BesTVResult objects
 * or raw strings. syncGet appends parameters to the query string and treats a clientID in the JSON
 * reply as success. syncPost sends a form body and unpacks a Response envelope with Header and
 * Body. syncPost2 sends a JSON body, optionally adding sign and timestamp headers built from the
 * channel key, and returns the reply text. Every method catches all exceptions and returns an
 * empty result instead of throwing.
 */
package com.lanvezo.ott.auth.net;

import android.text.TextUtils;

import com.lanvezo.ott.auth.config.Channel;
import com.lanvezo.ott.beans.BesTVHttpResult;
import com.lanvezo.ott.beans.BesTVResult;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 *
 * 鉴权服务 http 工具类
 *
 */
public final class HttpUtils {
    public static String logTag = "http-request";
    /**
     * Milliseconds, so 3 seconds; the two-argument syncPost applies it to both the connect and the
     * read timeout.
     */
    public static int defultTimeOut = 3 * 1000;
    private HttpUtils() {
    }

    /**
     * Joins entries as key=value pairs separated by & in the map's iteration order with no URL
     * encoding, so a value containing & or = changes the body; an empty map gives "".
     */
    private static String buildFormBody(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!isFirst) {
                builder.append("&");
            }
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            isFirst = false;
        }
        return builder.toString();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or "" if MD5 is unavailable.
     */
    public static String getMD5(String val) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] m = md5.digest();

            StringBuilder hex = new StringBuilder(m.length * 2);
            for (byte b : m) {
                // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" and not
                // "ffffffff"; byte 0x0A gives "a", which the next step pads to "0a".
                String hs = Integer.toHexString(b & 0xFF);
                if (hs.length() == 1) {
                    hex.append('0');
                }
                hex.append(hs);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * The cast works only for https URLs; any other scheme throws here, and each caller turns that
     * into its empty result.
     */
    private static HttpsURLConnection openHttps(String actionUrl) throws Exception {
        URL url = new URL(actionUrl);
        // Setup HTTPS
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        return urlConnection;
    }

    public static BesTVResult syncGet(String url, Map<String, String> params, int timeout) {
        BesTVResult ret = new BesTVResult();

        try {
            StringBuilder sb = new StringBuilder(url);

            // The question mark is always appended, so a null params map yields the bare URL
            // followed by "?".
            sb.append("?");
            if (params != null) {
                boolean isFirst = true;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!isFirst) {
                        sb.append("&");
                    }
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(entry.getValue());
                    isFirst = false;
                }
            }

            LogUtils.debug(logTag, "syncGet url:" + sb);
            HttpsURLConnection urlConnection = openHttps(sb.toString());
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            urlConnection.setDoOutput(false);
            urlConnection.setUseCaches(false);
            int responseCode = urlConnection.getResponseCode();
            LogUtils.debug(logTag, "responseCode:" + responseCode);

            InputStream inputStream;
            // On a non-200 status the error stream is read so that the server's JSON error body is
            // still parsed for errorCode and message.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();//得到响应流
            } else {
                inputStream = urlConnection.getErrorStream();//得到响应流
            }

            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buff)) != -1) {
                outstr.write(buff, 0, len);
                outstr.flush();
            }
            String result = outstr.toString("utf-8");
            LogUtils.debug(logTag, "result:" + result);

            //返回结果处理
            JSONObject retObj = new JSONObject(result);
            // A missing errorCode becomes -1.
            int errorCode = retObj.optInt("errorCode", -1);
            String errorMessage = retObj.optString("message");
            String clientID = retObj.optString("clientID");
            // Success depends only on a non-empty clientID, which forces both codes to 0 whatever
            // errorCode says.
            if (TextUtils.isEmpty(clientID)) {
                ret.setResultCode(errorCode);
                ret.setRetCode(errorCode);
                ret.setResultMsg(errorMessage);
            } else {
                ret.setResultCode(0);
                ret.setRetCode(0);
                ret.setClientID(clientID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(logTag, "requesterror:" + e.getMessage());
            // Any failure, such as a timeout or a non-JSON body, returns a fresh BesTVResult and
            // drops the partly filled ret.
            return new BesTVResult();
        }
        return ret;
    }

    public static BesTVResult syncPost(String url, Map<String, String> params, int timeout) {
        try {
            LogUtils.error(logTag, "syncPost url:" + url + "\nparams:" + params);
            HttpsURLConnection urlConnection = openHttps(url);
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            urlConnection.setDoOutput(true);
            byte[] postData = buildFormBody(params).getBytes();
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(postData);
            outputStream.flush();
            outputStream.close();
            // Unlike syncGet, this reads only the normal input stream, so an HTTP error status
            // throws and ends in an empty result.
            InputStream inputStream = urlConnection.getInputStream();
            byte[] body = StringUtils.readAllBytes(inputStream);
            String responseBody = new String(body);
            // Read after the body, so it returns the status the connection already received.
            int responseCode = urlConnection.getResponseCode();
            LogUtils.error(logTag, "responseBody:" + responseBody);
            JSONObject responseJson = new JSONObject(responseBody);
            // Expects a reply of the form Response → Header (RC, RM) and Body; a missing key makes
            // getJSONObject or getInt throw, which gives an empty result.
            JSONObject jsonObject = responseJson.getJSONObject("Response");

            BesTVHttpResult httpResult = new BesTVHttpResult();
            httpResult.setRequestUrl(url);
            httpResult.setRequestParam(params);
            httpResult.setStatusCode(responseCode);

            JSONObject header = jsonObject.getJSONObject("Header");
            httpResult.setResultCode(header.getInt("RC"));
            httpResult.setResultMsg(header.getString("RM"));
            JSONObject body_json = jsonObject.getJSONObject("Body");
            httpResult.setBody(body_json);
            httpResult.setObj(body_json);
            // RC is copied to both retCode and resultCode, and the whole BesTVHttpResult,
            // including the request URL, params and status, is attached as obj.
            BesTVResult ret = new BesTVResult();
            ret.setRetCode(httpResult.getResultCode());
            ret.setResultCode(httpResult.getResultCode());
            ret.setResultMsg(httpResult.getResultMsg());
            ret.setObj(httpResult);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(logTag, "requesterror:" + e.getMessage());
            return new BesTVResult();
        }
    }

    public static BesTVResult syncPost(String url, Map<String, String> params) {
      return  HttpUtils.syncPost(url, params,defultTimeOut);
    }

    /**
     * Sends no sign or timestamp headers.
     */
    public static String syncPost2(String url, Map<String, String> params, int timeout) {
        return HttpUtils.syncPost2(url, params, timeout, false);
    }

    public static String syncPost2(String url, Map<String, String> params, int timeout, boolean isSign) {
        try {
            LogUtils.error(logTag, "url:" + url + "\nparams:" + params);
            HttpsURLConnection urlConnection = openHttps(url);
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");

            if (isSign) {
                // 时间戳的单位
                Calendar cal = Calendar.getInstance();
                // The timestamp is in whole seconds since the epoch.
                long time = cal.getTimeInMillis() / 1000;
                final String sign_salt = Channel.getChannelKey();

                // The sign header is the MD5 of the decimal timestamp followed by the channel key;
                // with time 100 it is the MD5 of "100" followed by the key.
                urlConnection.setRequestProperty("sign", getMD5(String.valueOf(time) + sign_salt));
                urlConnection.setRequestProperty("timestamp", String.valueOf(time));
                LogUtils.error("sss", "sign=" + getMD5(sign_salt + time));
                LogUtils.error("sss", "timestamp=" + time);
            }

            urlConnection.setDoOutput(true);

            JSONObject postBody = new JSONObject();
            // Every parameter becomes a string-valued field of one flat JSON object; a null params
            // map throws and gives "".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                postBody.put(entry.getKey(), entry.getValue());
            }
            byte[] postData = postBody.toString().getBytes();
            OutputStream outputStream = urlConnection.getOutputStream();
            //POST Data
            outputStream.write(postData);

            InputStream inputStream;
            // getResponseCode sends the written body and waits for the status; a non-200 reply is
            // still returned as text from the error stream.
            if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
            } else {
                inputStream = urlConnection.getErrorStream();
            }

            byte[] body = StringUtils.readAllBytes(inputStream);

            // Decoded with the platform default charset; the caller gets this raw text or "" on
            // any failure.
            String responseBody = new String(body);
            LogUtils.error(logTag, "responseBody:" + responseBody);
            return responseBody;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(logTag, "requesterror:" + e.getMessage());
            return "";
        }
    }

}
