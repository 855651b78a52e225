/*
 * Installs a downloaded pack and returns the resulting catalog entry as a Result. run builds a
 * GameCatalogEntry from the DownloadPack, clears any pending deletion, and holds a RequestTracker2
 * acquire around the install, with the release in a finally. Plain packs are MD5-checked and
 * unpacked by extractPack, which scales the progress it reports. Encrypted packs go to
 * installEncryptedPack instead. On success, finishInstall deletes the leftover zip and part files,
 * progress reaches 85, a trace is logged and the entry is reported as downloaded. Errors become
 * Result failures, except coroutine cancellation, which is rethrown.
 */
package app.core

import android.content.Context
import android.util.Log
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * 下载完成后的资源安装：校验并解压 (加密包走解密安装)，成功后保存条目并返回。
 */
class PackInstallJob(
    private val request: DownloadPack,
    private val resource: GamePackDownloader,
    private val editor: EditorWriter,
) {

    suspend fun run(): Result<GameCatalogEntry> {
        val context = resource.context
        return try {
            val downloadId = request.gameId
            val file = request.file
            val mode = request.mode
            // A missing md5 becomes empty, which makes the check below skip verification.
            val md5 = request.md5 ?: ""
            val title = request.name ?: ""
            // A blank title falls back to the id; the entry starts with status -1 and no zip path.
            val entry = GameCatalogEntry(
                /* id = */ downloadId,
                /* name = */ if (title.isBlank()) downloadId else title,
                /* coverUrl = */ "",
                /* version = */ request.version,
                /* zipPath = */ null,
                /* md5 = */ md5,
                /* packageSize = */ request.size,
                /* status = */ -1,
                /* encrypted = */ mode == PackMode.ENC,
            )
            val spec = entry
            val encrypted = mode == PackMode.ENC
            // On the unpacking path the scale is 70, so unpacking at 50% reports 35 and at 100%
            // reports 70, before the fixed 85 that follows the install.
            val percent = if (encrypted) 80 else 70
            resource.clearPendingDeletion(downloadId)
            RequestTracker2.acquire(downloadId)
            try {
                // A cancel requested before work starts ends here as a CancelledException failure,
                // and the finally below still releases the tracker.
                if (RequestTracker2.isCancelled(downloadId)) {
                    throw CancelledException()
                }
                if (!encrypted) {
                    if (!md5.isBlank()) {
                        val actual = GameAssetLoader.md5Hex(file)
                        // The hex digests are compared case-insensitively; a mismatched file is
                        // deleted so it is not installed later.
                        if (!actual.equals(md5, ignoreCase = true)) {
                            file.delete()
                            throw IOException("MD5 校验失败: 实际=$actual 预期=$md5")
                        }
                    }
                    extractPack(
                        context,
                        spec,
                        file,
                        { progress -> editor.report(progress * percent / 100) },
                        { RequestTracker2.isCancelled(downloadId) },
                    )
                } else {
                    resource.installEncryptedPack(request, spec, editor)
                }
                // This runs only after the install succeeded, since any throw above skips it.
                resource.finishInstall(downloadId)
            } finally {
                RequestTracker2.release(downloadId)
            }
            editor.report(85)
            val marker = GameAssetLoader.resolveVersion(context, downloadId)
            GameDetailTrace.log(
                downloadId,
                "RESOURCE_INSTALL_DONE",
                "installedVersion=${request.version} markerNow=${marker.version ?: ""}" +
                    " source=${marker.source} ready=${GameAssetLoader.isGameReady(context, downloadId)}",
            )
            resource.reportDownloaded(entry, request.iconUrl ?: "")
            Result.success(entry)
        } catch (u: CancelledException) {
            Result.failure(u)
        } catch (e: InsufficientStorageException) {
            Log.w(
                "GamePackDL",
                "installDownloadedPack insufficient storage (precheck) gameId=${request.gameId} msg=${e.message}",
            )
            Result.failure(e)
        } catch (ce: CancellationException) {
            // Coroutine cancellation is rethrown rather than wrapped, unlike the
            // CancelledException cases.
            throw ce
        } catch (e: Exception) {
            // extractPack wraps cancellation as an IOException with a CancelledException cause, so
            // the cause chain is searched and a plain CancelledException is returned.
            if (findCancelCause(e) != null) {
                Result.failure(CancelledException())
            } else if (MediaUtils.isOutOfSpaceError(e)) {
                Log.e("GamePackDL", "installDownloadedPack insufficient storage gameId=${request.gameId} msg=${e.message}", e)
                Result.failure(InsufficientStorageException(e.message ?: "insufficient storage"))
            } else {
                Log.e("GamePackDL", "installDownloadedPack fail gameId=${request.gameId} msg=${e.message}", e)
                Result.failure(e)
            }
        }
    }

}

/** The install progress (a percent) as the EditorWriter callers expect it. */
private fun EditorWriter.report(percent: Int) {
    invoke(percent)
}

/**
 * Unpacks the zip pack of entry (ObjectUtils.installZip, which also records the version), passing
 * each percent on to onProgress; isCancelled is checked before and during the unpacking.
 */
private fun extractPack(
    context: Context,
    entry: GameCatalogEntry,
    file: File,
    onProgress: (Int) -> Unit,
    isCancelled: () -> Boolean,
) {
    // Checked once before unpacking starts, so a cancel that is already set never opens the zip.
    if (isCancelled()) throw IOException("install cancelled", CancelledException())
    // The progress callback also checks for cancellation, and throwing from inside it aborts
    // installZip partway through.
    ObjectUtils.installZip(context, entry, file, EditorWriter { percent ->
        if (isCancelled()) throw IOException("install cancelled", CancelledException())
        onProgress(percent as Int)
    })
}

/** After a successful install: drops the leftover download files of gameId and its tracked size. */
private fun GamePackDownloader.finishInstall(gameId: String) {
    for (f in listOf(GameAssetLoader.downloadZipFile(context, gameId), GameAssetLoader.downloadPartFile(context, gameId))) {
        // A failed delete is only logged, so leftover files never fail an install that already
        // succeeded.
        if (f.exists() && !f.delete()) {
            Log.w("GamePackDL", "finishInstall: failed to delete ${f.name} gameId=$gameId")
        }
    }
    RequestTracker2.removeSize(gameId)
}

/** The CancelledException in the cause chain (the throwable itself included), or null. */
private fun findCancelCause(throwable: Throwable): Throwable? {
    // For an IOException whose cause is a CancelledException, the loop returns the inner cause on
    // its second step.
    var cause: Throwable? = throwable
    while (cause != null) {
        if (cause is CancelledException) return cause
        cause = cause.cause
    }
    return null
}
