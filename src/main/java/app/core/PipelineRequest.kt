package app.core

import android.content.Context
import java.io.File

/**
 * One decrypt-and-install run of an encrypted game pack (GamePackPipeline.runPipeline): the game,
 * its encrypted file, the unwrapped AES key (wiped after the run), the plain size and SHA-256 the
 * result must match, and where install progress goes (percent).
 */
class PipelineRequest(
    @JvmField val context: Context,
    @JvmField val callback: GameCatalogEntry,
    @JvmField val encFile: File,
    @JvmField val key: ByteArray,
    @JvmField val plainSize: Long,
    @JvmField val plainSha256: String,
    @JvmField val progress: EditorWriter,
)
