/*
 * Encrypts string preferences with an AES-GCM key from the Android key store. putString gets or
 * creates the key and writes PREFIX plus base64 of IV and ciphertext. getString decrypts only
 * values that carry PREFIX, and it never creates a key. When
 * DeviceKeyStoreManager.useSoftwareKeys() is true, secretKey yields null and values pass through
 * unencrypted.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * String values in [prefs], sealed with AES-GCM under the AndroidKeyStore key "<name>_aes" where
 * that key store exists ("v1:" + base64(iv | ciphertext)). Without a key store the values are
 * stored as given: the process has no better place for them.
 */
class SecurePrefs(
    private val prefs: SharedPreferences,
    private val context: Context,
    private val name: String,
) {
    private val keyAlias = "${name}_aes"

    fun getString(key: String, defValue: String?): String? {
        // A missing entry gives defValue. An unprefixed entry was written without a key and is
        // returned as stored.
        val stored = prefs.getString(key, null) ?: return defValue
        if (!stored.startsWith(PREFIX)) return stored
        // create=false: a sealed value whose key is gone throws, rather than getting a fresh key
        // that could not decrypt it.
        val secret = secretKey(false) ?: throw IllegalStateException("$name: sealing key missing")
        // The decoded bytes are a 12-byte IV, then the ciphertext with the 16-byte tag, so a
        // 5-byte value gives 12+5+16 = 33 bytes.
        val bytes = Base64.decode(stored.substring(PREFIX.length), Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secret, GCMParameterSpec(128, bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }

    fun putString(key: String, value: String) {
        val secret = secretKey(true)
        val stored = if (secret == null) {
            value
        } else {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // No IV is passed, so the cipher generates one, which is read back through cipher.iv
            // below.
            cipher.init(Cipher.ENCRYPT_MODE, secret)
            val sealed = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
            PREFIX + Base64.encodeToString(cipher.iv + sealed, Base64.NO_WRAP)
        }
        // commit: the caller relies on the value being there (a lost private key cannot be recovered).
        check(prefs.edit().putString(key, stored).commit()) { "$name: write failed for $key" }
    }

    private fun secretKey(create: Boolean): SecretKey? {
        if (DeviceKeyStoreManager.useSoftwareKeys()) return null
        val keyStore = KeyStore.getInstance(DeviceKeyStoreManager.ANDROID_KEY_STORE)
        keyStore.load(null)
        (keyStore.getKey(keyAlias, null) as? SecretKey)?.let { return it }
        if (!create) return null
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, DeviceKeyStoreManager.ANDROID_KEY_STORE)
        // These parameters match TRANSFORMATION: GCM, no padding and a 256-bit key.
        generator.init(
            KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build(),
        )
        return generator.generateKey()
    }

    private companion object {
        const val PREFIX = "v1:"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        /**
         * A 96-bit GCM IV; getString splits the decoded bytes at this offset.
         */
        const val IV_SIZE = 12
    }
}
