package app.core

import com.mivivia.android.auth.LoginWebViewActivity

/**
 * These suspend helpers only forward to repositories in the app graph and must run inside a
 * coroutine.
 */
internal suspend fun LoginWebViewActivity.loginSessionRefresh() {
    AppGraph.userSessionRepository.refresh()
}

internal suspend fun LoginWebViewActivity.loginDeviceConfigLoad() =
    AppGraph.deviceAuthRepository.loadDeviceConfig()

internal suspend fun LoginWebViewActivity.loginDeviceAuthFetch() =
    AppGraph.deviceAuthRepository.fetchDeviceAuth()
