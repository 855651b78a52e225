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
        // Any failure, including one from openLoginPage, loads an empty address.
        val config = withContext(Dispatchers.IO) { fetchLoginConfig() }
        loginUrl = config.url
        pageUrl = config.url
        // After the suspend the page may be gone, so loading is skipped.
        if (isPageAlive()) {
            openLoginPage(pageUrl as String)
        }
    }.onFailure {
        if (isPageAlive()) {
            openLoginPage("")
        }
    }
}
