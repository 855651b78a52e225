package app.core

import com.mivivia.android.auth.LoginWebViewActivity

/**
 * These suspend helpers only forward to repositories in deps and must run inside a coroutine.
 */
internal suspend fun LoginWebViewActivity.loginSessionRefresh() {
    deps.userSessionRepository.refresh()
}

internal suspend fun LoginWebViewActivity.loginDeviceConfigLoad() =
    deps.deviceAuthRepository.loadDeviceConfig()

internal suspend fun LoginWebViewActivity.loginDeviceAuthFetch() =
    deps.deviceAuthRepository.fetchDeviceAuth()
