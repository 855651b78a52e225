/*
 * Runs the splash launch check as a suspend extension on CookieStore, reporting progress from 0 to
 * 1 as steps finish and mapping each failure to a SplashLaunchResult. The steps run strictly in
 * order: certificate hash, native verdict, channel info, then the operator authentication call,
 * and any failing step returns at once. signingCertSha256 reads the first signer through the
 * package-manager call that fits the API level and hashes it.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.mivivia.android.internal.bridge.NativeBridge
import java.security.MessageDigest

/**
 * The splash licence check: the native check of this app's signing certificate, then the operator
 * device authentication (AuthSdk through BestvAuthManager, CoroutineTask kind 12). Anything that
 * cannot be checked is a refusal; nothing passes by default.
 */
suspend fun CookieStore.authenticate(
    application: Application,
    activity: Activity,
    onProgress: (Float) -> Unit,
): SplashLaunchResult {
    onProgress(0f)
    // 1. Signature: the native library judges the SHA-256 of the signing certificate.
    val certSha256 = signingCertSha256(application) ?: return SplashLaunchResult.SignatureInvalid
    val signatureOk = try {
        // Any throwable from the native call, a missing library included, ends as Failed rather
        // than SignatureInvalid.
        NativeBridge.nc0(certSha256)
    } catch (t: Throwable) {
        DiagLog.log(6, "BesTV_Facade", "signature check unavailable", t)
        return SplashLaunchResult.Failed
    }
    if (!signatureOk) return SplashLaunchResult.SignatureInvalid
    onProgress(0.3f)

    // 2. Operator channel identity from the security library; without it the brand is not enabled.
    val channel = Checks.loadChannelInfo() ?: return SplashLaunchResult.BrandNotEnabled
    onProgress(0.5f)

    // 3. Operator device authentication (device report against the operator server).
    val result = try {
        // A result that is not an AuthResult becomes null through as? and so ends as Failed.
        CoroutineTask(activity, BesTvConfig(channel.id, channel.key), 12).invoke(null) as? AuthResult
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Cancellation is rethrown so the caller's coroutine can stop; otherwise the catch below
        // would turn a cancelled splash into Failed.
        throw e
    } catch (t: Throwable) {
        DiagLog.log(6, "BesTV_Facade", "authenticate failed", t)
        null
    } ?: return SplashLaunchResult.Failed
    onProgress(1f)

    // Worked cases: displayCode 6211 or sdkCode -1 gives the retryable Failed, while displayCode
    // 403 with any other sdkCode gives AuthFailed("403"); a null status follows the FAILED branch.
    return when (result.status) {
        OperationResult.SUCCESS -> SplashLaunchResult.AuthSuccess
        // 403006: the operator has not enabled this device/brand.
        OperationResult.BLOCKED -> SplashLaunchResult.BrandNotEnabled
        // Network errors and exhausted retries can be retried; other refusals show their code.
        OperationResult.FAILED, null ->
            if (result.displayCode == 6211 || result.sdkCode == -1) SplashLaunchResult.Failed
            else SplashLaunchResult.AuthFailed(result.displayCode.toString())
    }
}

/** SHA-256 of this app's first signing certificate, or null when it cannot be read. */
private fun signingCertSha256(context: Context): ByteArray? = runCatching {
    val pm = context.packageManager
    // From API 28 the signer comes from signingInfo, and earlier versions use the deprecated
    // signatures array; either way only the first signer is hashed.
    val signature = if (Build.VERSION.SDK_INT >= 28) {
        pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            .signingInfo?.apkContentsSigners?.firstOrNull()
    } else {
        @Suppress("DEPRECATION")
        pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()
    }
    // runCatching turns any package-manager or digest error into null, which authenticate reports
    // as SignatureInvalid.
    signature?.let { MessageDigest.getInstance("SHA-256").digest(it.toByteArray()) }
}.getOrNull()
