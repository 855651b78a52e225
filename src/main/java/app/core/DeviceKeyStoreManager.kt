/*
 * Creates on demand, and exposes the public half of, an RSA-2048 key pair. ensureKeyPair and
 * publicKeyBase64 both branch on useSoftwareKeys, so the key is read from the same store it was
 * written to. That choice is computed once per process and cached. publicKeyBase64 calls
 * ensureKeyPair itself, so callers need no setup step.
 */
package app.core

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyPairGenerator
import java.security.KeyStore

/**
 * The device RSA key pair that package licences wrap their AES data key for (RSA-OAEP, SHA-256).
 * The private key lives in AndroidKeyStore under [alias]; where no key store exists
 * ([useSoftwareKeys]) it is a PKCS#8 key kept in [SecurePrefs] "zl_device_rsa_v1" as
 * "dev_rsa_p8_<alias>", with the X.509 public key beside it as "dev_rsa_pub_<alias>".
 */
class DeviceKeyStoreManager(
    val context: Context,
    val alias: String = DEFAULT_ALIAS,
) {
    /** Creates the key pair when it does not exist yet; an existing pair is kept. */
    @Synchronized
    fun ensureKeyPair() {
        if (useSoftwareKeys()) {
            val appContext = context.applicationContext
            val prefs = SecurePrefs(appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE), appContext, PREFS)
            // An existing private key entry means the pair exists. Nothing is regenerated, so a
            // public key already handed out keeps matching.
            if (prefs.getString("dev_rsa_p8_$alias", null) != null) return
            val generator = KeyPairGenerator.getInstance("RSA")
            generator.initialize(KEY_SIZE)
            // The pair is generated in software, and only the encoded forms are stored, Base64
            // without line breaks.
            val pair = generator.generateKeyPair()
            prefs.putString("dev_rsa_p8_$alias", Base64.encodeToString(pair.private.encoded, Base64.NO_WRAP))
            prefs.putString("dev_rsa_pub_$alias", Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP))
            return
        }
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
        // AndroidKeyStore must be loaded before use; null means no stream or password.
        keyStore.load(null)
        // Keeping an existing alias means the public key the server already holds stays valid
        // across runs.
        if (keyStore.containsAlias(alias)) return
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE)
        // The key can only decrypt, with OAEP padding. Both SHA-256 and SHA-1 are allowed as
        // digests for that padding.
        generator.initialize(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(KEY_SIZE)
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .build(),
        )
        // The pair is stored under alias by the key store itself, so the returned object is not
        // kept.
        generator.generateKeyPair()
    }

    /** The X.509 public key of the pair, Base64 without line breaks (the pair is made first if needed). */
    fun publicKeyBase64(): String {
        ensureKeyPair()
        if (useSoftwareKeys()) {
            val appContext = context.applicationContext
            val prefs = SecurePrefs(appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE), appContext, PREFS)
            // error() throws IllegalStateException if the entry is still missing after
            // ensureKeyPair.
            return prefs.getString("dev_rsa_pub_$alias", null) ?: error("device public key missing")
        }
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
        keyStore.load(null)
        // AndroidKeyStore exposes the public key through the certificate it made for the pair.
        val certificate = keyStore.getCertificate(alias) ?: error("device key certificate missing")
        // An RSA public key's encoded form is X.509 SubjectPublicKeyInfo, the same form the
        // software branch stores.
        return Base64.encodeToString(certificate.publicKey.encoded, Base64.NO_WRAP)
    }

    companion object {
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
        /**
         * The default alias and the preferences file name are the same string, and the alias also
         * forms the preference keys.
         */
        const val DEFAULT_ALIAS = "zl_device_rsa_v1"
        private const val PREFS = "zl_device_rsa_v1"
        private const val KEY_SIZE = 2048

        /**
         * Null until useSoftwareKeys first runs. After that the check is cached; concurrent first
         * calls may each compute it, and they reach the same answer.
         */
        @Volatile
        private var softwareKeys: Boolean? = null

        /** True where AndroidKeyStore cannot be loaded (before API 23, or a host without it). */
        @JvmStatic
        fun useSoftwareKeys(): Boolean =
            softwareKeys ?: (Build.VERSION.SDK_INT < 23 ||
                runCatching { KeyStore.getInstance(ANDROID_KEY_STORE).load(null) }.isFailure)
                .also { softwareKeys = it }
    }
}
