/*
 * Every accessor may return null. platformInfo is typed Any? so that no platform class appears in
 * the signature.
 */
package app.core

import android.content.ClipDescription
import android.net.Uri

/**
 * The content a keyboard commits (content URI, its description and an optional link URI), as
 * InputContentInfoCompat hands it around on every API level.
 */
interface ContentInfoSource {
    fun contentUri(): Uri?
    fun description(): ClipDescription?
    fun linkUri(): Uri?
    fun platformInfo(): Any?
    fun requestPermission()
}
