/*
 * Checks for a 32-byte key, clears the destination and creates its folder, then passes both paths
 * and the key to NativeBridge.nw0. Any nonzero return is treated as failure.
 */
package com.mivivia.android.data.gamepack

import com.mivivia.android.internal.bridge.NativeBridge
import java.io.File

object GamePackDecryptor {
    fun decryptPack(wpg1File: File, encryptedZipDest: File, keyBytes: ByteArray) {
        try {
            check(keyBytes.size == 32) { "invalid AES key length: ${keyBytes.size}" }
            if (encryptedZipDest.exists() && !encryptedZipDest.delete()) {
                error("cannot remove stale zip part: ${encryptedZipDest.absolutePath}")
            }
            encryptedZipDest.parentFile?.let { parent ->
                if (!parent.exists() && !parent.mkdirs()) {
                    error("cannot create zip dir: ${parent.absolutePath}")
                }
            }
            val rc = NativeBridge.nw0(
                wpg1File.absolutePath,
                encryptedZipDest.absolutePath,
                keyBytes,
            )
            if (rc != 0) {
                // Removes any partial output before throwing.
                encryptedZipDest.delete()
                error("native WPG1 decrypt failed: rc=$rc")
            }
        } finally {
            // The caller's key array is zeroed on every path, including a rejected key length, so
            // it cannot be reused after the call.
            keyBytes.fill(0)
        }
    }
}
