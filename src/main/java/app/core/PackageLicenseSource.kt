package app.core

import android.os.Build

/**
 * What a package licence request sends besides the game id and package name: the resource API,
 * this device's id and its model, OS version and app version.
 */
class PackageLicenseSource(
    val api: ZlGameRemoteApi,
    val deviceId: String,
    val deviceModel: String? = Build.MODEL,
    val osVersion: String? = Build.VERSION.RELEASE,
    val appVersion: String? = null,
)
