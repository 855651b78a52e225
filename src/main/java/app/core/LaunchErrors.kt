package app.core

/** What GameLaunchViewModel reads out of a failed launch's exceptions to pick an error code. */
object LaunchErrors {
    /** The status of a failed pack request, as PackDownloader words it: "HTTP 403 url=…". */
    @JvmField
    val httpStatusRegex = Regex("HTTP (\\d{3})")

    /** The result code of the native WPG1 decrypt, as GamePackDecryptor words it: "… rc=4". */
    @JvmField
    val exitCodeRegex = Regex("rc=(-?\\d+)")

    /** ENOSPC or "no space left" / "not enough space" anywhere in the cause chain. */
    @JvmStatic
    fun isStorageFull(e: Exception): Boolean = MediaUtils.isOutOfSpaceError(e)
}
