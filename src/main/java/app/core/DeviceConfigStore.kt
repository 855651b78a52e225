/*
 * The configuration is read from preferences once, when the store is constructed, into cached.
 * current returns that snapshot, and save swaps it and writes the same fields back, so a later run
 * starts from the last saved config. The URL-config expiry shares the preferences file but sits
 * outside DeviceConfig and is read from preferences on every call.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the [DeviceConfig] in private preferences, so the device id survives restarts. Reads come
 * from memory; [save] writes memory and preferences together.
 */
class DeviceConfigStore(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * cdnHost has no preference key, so a restored config always has it null.
     */
    @Volatile
    private var cached: DeviceConfig = DeviceConfig(
        prefs.getString(KEY_DEVICE_ID, null),
        prefs.getString(KEY_BASE_URL, null),
        prefs.getString(KEY_URL_PATH, null),
        prefs.getString(KEY_TRUSTED_HOSTS, null),
        memberPath = prefs.getString(KEY_MEMBER_PATH, null),
    )

    /** The configuration now in force (all fields null before the first device authentication). */
    fun current(): DeviceConfig = cached

    /** Expiry time (epoch ms) of the stored URL config; 0 when none was stored. */
    fun urlConfigExpiresAt(): Long = prefs.getLong("url_config_expires_at", 0L)

    /** Replaces the configuration, in memory at once and in preferences in the background. */
    @Synchronized
    fun save(config: DeviceConfig) {
        // @Synchronized makes concurrent saves take effect in one order, so cached and the last
        // preference write come from the same call.
        cached = config
        // SharedPreferences treats putString with a null value as a removal, so a null field is
        // also null after a restart.
        prefs.edit()
            .putString(KEY_DEVICE_ID, config.deviceId)
            .putString(KEY_BASE_URL, config.baseUrl)
            .putString(KEY_URL_PATH, config.urlPath)
            .putString(KEY_TRUSTED_HOSTS, config.trustedHosts)
            .putString(KEY_MEMBER_PATH, config.memberPath)
            .apply()
    }

    /** Records when the URL config from the last device authentication expires (epoch ms). */
    fun saveUrlConfigExpiresAt(expiresAtMs: Long) {
        // Not synchronized with save: this writes its own key with its own apply.
        prefs.edit().putLong("url_config_expires_at", expiresAtMs).apply()
    }

    /**
     * These names are the on-disk keys; renaming one makes the stored value unreadable by the next
     * run.
     */
    private companion object {
        const val PREFS_NAME = "zl_device_config"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_BASE_URL = "base_url"
        const val KEY_URL_PATH = "url_path"
        const val KEY_TRUSTED_HOSTS = "trusted_hosts"
        const val KEY_MEMBER_PATH = "member_path"
    }
}
