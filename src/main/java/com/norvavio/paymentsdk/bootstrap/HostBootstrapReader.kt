/*
 * Reads host configuration: the debuggable flag, the app's manifest meta-data bundle, and public
 * String fields of the host's BuildConfig class, found by reflection. Every lookup trims its
 * value, and blank values, missing entries and thrown errors all come back as null.
 */
package com.norvavio.paymentsdk.bootstrap

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * 从 [Application.getPackageManager] 读取 `<meta-data>`，以及通过反射读取宿主 `BuildConfig`（与 Android 宿主约定保持一致）。
 */
object HostBootstrapReader {
    fun isDebuggable(application: Application): Boolean =
        (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * runCatching turns a failed package lookup into null, and metaData is itself null when the
     * manifest declares no meta-data.
     */
    private fun applicationMetaBundle(application: Application): Bundle? = runCatching {
        @Suppress("DEPRECATION")
        val info = application.packageManager.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA,
        )
        info.metaData
    }.getOrNull()

    /**
     * Keys are tried in argument order; e.g. if the first key's value is blank, the second key's
     * value is returned.
     */
    fun metaFirst(application: Application, vararg names: String): String? {
        val bundle = applicationMetaBundle(application) ?: return null
        return names.firstNotNullOfOrNull { key -> metaPlain(bundle, key) }
    }

    /**
     * Looks up "<packageName>.BuildConfig"; a missing class or field, or a value that is not a
     * String, yields null.
     */
    fun buildConfigString(application: Application, fieldName: String): String? =
        runCatching {
            val bc = Class.forName("${application.packageName}.BuildConfig")
            val field = bc.getField(fieldName)
            (field.get(null) as? String)?.trim()?.ifEmpty { null }
        }.getOrNull()

    /**
     * Any non-null value is converted to a string; e.g. Int 42 gives "42" and Boolean true gives
     * "true".
     */
    private fun metaPlain(bundle: Bundle, key: String): String? {
        if (!bundle.containsKey(key)) return null
        @Suppress("DEPRECATION")
        val v = bundle.get(key) ?: return null
        return when (v) {
            is String -> v.trim().ifEmpty { null }
            is Int, is Long, is Float, is Double, is Boolean -> v.toString().trim().ifEmpty { null }
            else -> v.toString().trim().ifEmpty { null }
        }
    }
}
