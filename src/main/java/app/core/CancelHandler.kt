/*
 * Stops a pack download when its coroutine is cancelled, then logs that cancellation. The
 * cancelled flag is set before the connection is closed. The DL_CANCEL line is tagged "enc" or
 * "zip" by kind and carries the cause's message, or an empty string when there is none.
 */
package app.core

/**
 * Cancellation handler of a pack download coroutine: stops the PackDownloader (kind 0 for the
 * encrypted pack, 1 for the zip archive) by marking it cancelled and closing its connection.
 */
class CancelHandler(
    private val downloader: PackDownloader,
    private val kind: Int,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        downloader.cancelled = true
        downloader.disconnectCurrent()
        PackDownloader.logDownload(if (kind == 0) "enc" else "zip", "DL_CANCEL", cause?.message ?: "")
    }
}
