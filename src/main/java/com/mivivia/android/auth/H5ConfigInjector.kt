/*
 * Builds the strings the native side sends to the login web page and runs them in a WebView. Each
 * build method wraps its fields in an outer JSON object with an "action" and a "data" member. The
 * inject methods put such a string into a javascript: snippet and pass it to evaluateJavascript.
 * Text placed inside a single-quoted JavaScript literal is escaped first, so a quote or backslash
 * in the value cannot end the literal early.
 */
package com.mivivia.android.auth

import android.webkit.WebView
import app.core.StringUtils2
import app.core.StringUtils3
import app.core.Task
import org.json.JSONObject

object H5ConfigInjector {
    const val PLATFORM_TV = "TV"

    fun buildApiBaseInjectJs(apiBase: String): String {
        // Backslashes are replaced before single quotes, so the backslash added in front of each
        // quote is not doubled again; e.g. a'b becomes a\'b.
        val escaped = StringUtils3.replaceAll(StringUtils3.replaceAll(apiBase, "\\", "\\\\"), "'", "\\'")

        // Keeps any CONFIG object the page already has and only sets its API_BASE.
        return "javascript:(function(){ window.CONFIG=window.CONFIG||{}; window.CONFIG.API_BASE='$escaped'; })();"
    }

    fun buildDeviceInfoJson(deviceId: String, udpIp: String, udpPort: Int, tcpIp: String, tcpPort: Int): String {
        val data = JSONObject()
            .put("udpIp", udpIp)
            .put("udpPort", udpPort.toString())
            .put("tcpIp", tcpIp)
            .put("tcpPort", tcpPort.toString())
            .put("deviceId", deviceId)

        return JSONObject()
            .put("action", "deviceInfo")
            .put("data", data)
            .toString()
    }

    fun buildSetTvTokenJson(accessToken: String): String {
        // One lowercase prefix and then one capitalised prefix are removed before trimming, so
        // "Bearer xyz " becomes "xyz"; an empty result sends empty data, not a bare "bearer ".
        val normalizedToken = StringUtils2.trim(
            StringUtils2.removePrefix(StringUtils2.removePrefix(accessToken, "bearer "), "Bearer ")
        ).toString()
        val bearerToken = if (normalizedToken.isEmpty()) "" else "bearer $normalizedToken"

        return JSONObject()
            .put("action", "setTvToken")
            .put("data", bearerToken)
            .toString()
    }

    fun buildMemberAppInfoJson(
        appId: String,
        entrySource: String,
        gameId: String? = null,
        bridgeNonce: String? = null
    ): String {
        val data = JSONObject()
            .put("appId", appId)
            .put("platform", PLATFORM_TV)
            .put("entrySource", entrySource)

        // A null or blank gameId leaves the key out of data, and a blank nonce does the same
        // below.
        val normalizedGameId = gameId?.let { StringUtils2.trim(it).toString() }.orEmpty()
        if (normalizedGameId.isNotEmpty()) {
            data.put("gameId", normalizedGameId)
        }

        val nonce = bridgeNonce?.let { StringUtils2.trim(it).toString() }.orEmpty()
        if (nonce.isNotEmpty()) {
            // The same nonce is sent under both keys.
            data.put("bridgeNonce", nonce)
            data.put("nonce", nonce)
        }

        return JSONObject()
            .put("action", "deviceInfo")
            .put("data", data)
            .toString()
    }

    fun buildKeyInfoJson(key: String): String {
        val data = JSONObject()
            .put("key", key)

        return JSONObject()
            .put("action", "KeyInfo")
            .put("data", data)
            .toString()
    }

    fun buildBuyJson(productId: String, url: String): String {
        val data = JSONObject()
            .put("productId", productId)
            .put("url", url)

        return JSONObject()
            .put("action", "buy")
            .put("data", data)
            .toString()
    }

    fun injectApiBase(webView: WebView, apiBase: String) {
        val js = buildApiBaseInjectJs(apiBase)
        webView.evaluateJavascript(js, null)
    }

    fun injectDeviceInfo(
        webView: WebView,
        deviceInfoJson: String,
        onDone: Task? = null
    ) {
        injectBridgeMessage(webView, deviceInfoJson, onDone)
    }

    fun injectBridgeMessage(
        webView: WebView,
        messageJson: String,
        onDone: Task? = null
    ) {
        val escaped = StringUtils3.replaceAll(StringUtils3.replaceAll(messageJson, "\\", "\\\\"), "'", "\\'")

        val js = "javascript:window.zlWebViewJS&&window.zlWebViewJS.monitorAndroidMessages('$escaped');"
        // onDone runs from the evaluation callback; the script does nothing while the page has no
        // zlWebViewJS object.
        webView.evaluateJavascript(js) { onDone?.invoke() }
    }
}
