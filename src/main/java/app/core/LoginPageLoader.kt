package app.core

import com.mivivia.android.auth.LoginWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程获取登录地址后加载登录页；获取失败时加载空地址。
 */
suspend fun LoginWebViewActivity.loadLoginPage() {
    var pageUrl: String? = null
    runCatching {
        // Any failure, including one from loading the page or a missing URL, loads an empty address.
        val config = withContext(Dispatchers.IO) { AppGraph.deviceAuthRepository.fetchDeviceAuth(); ValueConverter.getConfigFullUrl() }
        pendingUrl = config.orEmpty()
        pageUrl = config
        // After the suspend the page may be gone, so loading is skipped.
        if (isActive()) {
            loginWebView.loadUrl(pageUrl as String)
        }
    }.onFailure {
        if (isActive()) {
            loginWebView.loadUrl("")
        }
    }
}
