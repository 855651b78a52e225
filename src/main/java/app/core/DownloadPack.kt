package app.core

import java.io.File

/**
 * A downloaded game pack ready to install: what it is (game, version, name, icon, source), the
 * file and its format (zip or encrypted), and the sizes and digests it must match.
 */
data class DownloadPack(
    @JvmField val gameId: String,
    @JvmField val version: String,
    @JvmField val mode: PackMode,
    @JvmField val file: File,
    @JvmField val name: String?,
    @JvmField val iconUrl: String?,
    @JvmField val md5: String?,
    @JvmField val size: Long,
    @JvmField val source: String?,
    @JvmField val packageVersionId: String = "",
    @JvmField val cipherSize: Long = 0L,
    @JvmField val cipherSha256: String = "",
    @JvmField val plainSize: Long = 0L,
    @JvmField val plainSha256: String = "",
)
