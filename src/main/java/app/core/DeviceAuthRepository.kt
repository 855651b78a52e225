/*
 * Runs two flows that share the stored config. provide and fetchDeviceAuth obtain and persist the
 * device id, domain and URLs. ensureDevicePublicKey then reads that stored id to register the key
 * pair's public key, so it returns false until an auth has stored an id. keyRegisteredFor links
 * the two flows: it caches the id registered in this process and is cleared when an auth returns a
 * different id. Network requests run on Dispatchers.IO with blocking execute calls.
 */
package app.core

import android.util.Log
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Device authentication against `device/auth`: obtains the device id and the web page URLs, keeps
 * them in [configStore], and registers the device RSA public key that package licences are
 * wrapped for. Every request is signed by the native signer; an unsigned request is never sent.
 */
class DeviceAuthRepository(
    private val deviceApi: DeviceApi,
    private val configStore: DeviceConfigStore,
    private val keyStore: DeviceKeyStoreManager,
) {
    /** Device id whose public key the server has accepted in this process. */
    @Volatile
    private var keyRegisteredFor: String? = null

    /** Java-style entry of [provide]: the continuation is the caller's. */
    fun provideDeviceAuth(continuation: Continuation<Any?>): Any? =
        suspend { provide() }.startCoroutineUninterceptedOrReturn(continuation)

    /** Java-style entry of [ensureDevicePublicKey]. */
    fun fetchKey(continuation: Continuation<Any?>): Any? =
        suspend { ensureDevicePublicKey() }.startCoroutineUninterceptedOrReturn(continuation)

    /** The stored configuration. */
    fun loadDeviceConfig(): DeviceConfig = configStore.current()

    /**
     * Authenticates when there is no device id yet or the stored URL config has expired, and
     * returns the server's answer; null when the stored configuration is still good.
     */
    suspend fun provide(): DeviceAuthResponseDto? {
        val current = configStore.current()
        // The stored config is reused only when the device id is non-blank and the expiry is still
        // ahead. urlConfigExpiresAt is 0 when nothing was saved, so a first run always
        // authenticates.
        if (!current.deviceId.isNullOrBlank() && configStore.urlConfigExpiresAt() > System.currentTimeMillis()) {
            return null
        }
        return fetchDeviceAuth()
    }

    /** Authenticates the device now and stores what the server returns. */
    suspend fun fetchDeviceAuth(): DeviceAuthResponseDto {
        val appId = requireAppId()
        // The request carries seconds, not milliseconds; for example, 12345678 ms becomes 12345.
        val timestamp = System.currentTimeMillis() / 1000L
        val nonce = newNonce()
        val signature = sign(appId, timestamp, nonce)
        val previous = configStore.current().deviceId
        // The last stored device id goes into the request only when it is non-blank; otherwise
        // that slot is null.
        val request = DeviceAuthRequest(appId, timestamp, nonce, signature, null, previous?.takeIf { it.isNotBlank() })
        val auth = withContext(Dispatchers.IO) {
            val response = deviceApi.authDevice(request).execute()
            // A response without a body becomes an exception naming the HTTP status, and other
            // failures come from getDataOrThrow. So this method either returns data or throws; it
            // never returns null.
            val body = response.body() ?: throw IllegalStateException("device/auth failed: HTTP ${response.code()}")
            body.getDataOrThrow()
        }
        val domain = auth.domain.trim()
        // The trimmed domain serves as the base URL, and hostOf reduces it to scheme, host and
        // port for the trusted-host entry. cdnHost is not passed, so it stays null.
        configStore.save(DeviceConfig(auth.deviceId, domain, auth.url.login, hostOf(domain), memberPath = auth.url.member))
        // expiresAtMillis first turns the server's value into epoch ms, whichever of the three
        // forms it arrives in.
        configStore.saveUrlConfigExpiresAt(expiresAtMillis(auth.expires))
        // A changed id drops the in-process registration, so the next ensureDevicePublicKey sends
        // the key for the new id. The same id keeps it.
        if (auth.deviceId != previous) {
            keyRegisteredFor = null
        }
        // Only the id's length is logged, not the id itself.
        DiagLog.log(4, "WpsUdpDiag", "DeviceAuth ok deviceIdLen=${auth.deviceId.length}", null)
        return auth
    }

    /**
     * Registers the device public key for the current device id once per process; false when
     * there is no device id or the server or the signer refuses.
     */
    suspend fun ensureDevicePublicKey(): Boolean {
        val deviceId = configStore.current().deviceId
        if (deviceId.isNullOrBlank()) return false
        // The key is already registered for this id in this process, so no request is made.
        if (keyRegisteredFor == deviceId) return true
        val appId = requireAppId()
        // runCatching turns any failure from the key store, signer, network or getDataOrThrow into
        // a logged warning and false. requireAppId runs outside it, so a missing app id still
        // throws.
        return withContext(Dispatchers.IO) {
            runCatching {
                val publicKey = keyStore.publicKeyBase64()
                val timestamp = System.currentTimeMillis() / 1000L
                val nonce = newNonce()
                val signature = com.mivivia.android.internal.bridge.NativeBridge.ns3(
                    appId, timestamp, nonce, deviceId, KEY_ALGORITHM, keyStore.alias, publicKey
                )
                // A blank signature means the native signer gave nothing; no request is sent.
                if (signature.isBlank()) {
                    return@runCatching false
                }
                val request = DeviceAuthRequest(
                    appId, timestamp, nonce, signature, null, deviceId, KEY_ALGORITHM, keyStore.alias, publicKey
                )
                val response = deviceApi.authDevice(request).execute()
                // A missing body, or data that comes back null, gives false. Only non-null data
                // marks the id as registered.
                response.body()?.getDataOrThrow() ?: return@runCatching false
                keyRegisteredFor = deviceId
                true
            }.onFailure { Log.w(TAG, "device key registration failed: ${it.message}") }.getOrDefault(false)
        }
    }

    /**
     * Fails before any signing or network work when the runtime config's app id is blank.
     */
    private fun requireAppId(): String =
        ZlRuntimeConfig.APP_ID.ifBlank { throw IllegalStateException("ZlRuntimeConfig not installed") }

    /** The native signature, or an error when the signer gives none. */
    private fun sign(appId: String, timestamp: Long, nonce: String): String {
        // The signature comes from PreinflateDispatcher kind 0, cast to String. A blank result
        // aborts the auth, with Assertions2's failure reason when it has one.
        val signature = PreinflateDispatcher(0).invoke(appId, timestamp, nonce) as String
        if (signature.isBlank()) {
            throw IllegalStateException("device/auth sign failed: ${Assertions2.signFailureReason ?: "unknown"}")
        }
        return signature
    }

    private companion object {
        const val TAG = "DeviceAuth"
        /**
         * Sent in the registration request and also passed to the signer alongside the alias and
         * public key.
         */
        const val KEY_ALGORITHM = "RSA-OAEP-256"

        /** 16 hex characters from a random UUID. */
        fun newNonce(): String = UUID.randomUUID().toString().replace("-", "").take(16)

        /** Host (with scheme and port) of a base URL, the form the trusted-host check reads. */
        fun hostOf(baseUrl: String): String? =
            runCatching { java.net.URI(baseUrl) }.getOrNull()?.let { uri ->
                val host = uri.host ?: return@let null
                // A URI without an explicit port reports -1, so nothing is appended, while a port
                // such as 8443 is kept as ":8443". A missing scheme becomes https. Text that fails
                // to parse, or has no host, gives null.
                val port = if (uri.port > 0) ":${uri.port}" else ""
                "${uri.scheme ?: "https"}://$host$port"
            }

        /**
         * The server's expiry as epoch ms: values past 10^12 are epoch ms, past 10^9 epoch seconds,
         * anything smaller a lifetime in seconds from now.
         */
        fun expiresAtMillis(expires: Long): Long = when {
            // For example, 2_000_000_000_000 is already ms and is kept as is, 2_000_000_000 is
            // seconds and gains three zeros, and 3600 means now plus one hour. A value of 0 gives
            // now, so the next provide call re-authenticates.
            expires > 1_000_000_000_000L -> expires
            expires > 1_000_000_000L -> expires * 1000L
            else -> System.currentTimeMillis() + expires * 1000L
        }
    }
}
