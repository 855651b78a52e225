/*
 * Result types for choosing and preparing a pack download. Decision and DownloadStep each have a
 * ready branch holding an EntryHolder and a branch carrying what a download needs. DownloadStep is
 * sealed, so a when over it is exhaustive, while Decision is a plain interface that other code
 * could implement. DownloadPlan gathers the remote source, server dto, url, version, md5, size and
 * encryption flag, and DownloadMeta holds the values read from one dto. Being data classes, they
 * compare and print by value.
 */
package app.core

/** What GamePackDownloader.decideVersion chose for a game: keep the installed pack or download. */
interface Decision {
    /** The installed pack is used as it is. */
    data class Skip(val holder: EntryHolder) : Decision

    /** A download is needed; verdict says why. */
    data class Proceed(val session: PackDownloadSession, val verdict: Verdict) : Decision
}

/** The flags behind a version decision (all logged). */
data class Verdict(
    val forceUpdate: Boolean,
    val needDownload: Boolean,
    val needClientUpdate: Boolean,
    val needUpdate: Boolean,
    val skipDownload: Boolean,
    val versionMismatch: Boolean,
)

/** A game ready to run without a download. */
data class EntryHolder(val entry: GameCatalogEntry)

/** Result of GamePackDownloader.downloadDynamic: the target version is already there, or a plan to fetch it. */
sealed interface DownloadStep {
    /**
     * Nothing needs fetching, and the entry is used as it is.
     */
    data class AlreadyReady(val holder: EntryHolder) : DownloadStep

    data class Proceed(val plan: DownloadPlan) : DownloadStep
}

/** Everything needed to download one pack version and install it. */
data class DownloadPlan(
    val gameId: String,
    val numericId: Long,
    val deviceId: String,
    val source: String?,
    val api: GameRemoteSource,
    val dto: ResourceGameDownloadDto,
    val url: String,
    val version: String,
    val encrypted: Boolean,
    val md5: String,
    val size: Long,
    val gameName: String,
    val needUpdate: Boolean,
    val config: GameCatalogEntry,
    val localVersion: String?,
)

/** The server's download info for the version to install, with the values read from it. */
data class DownloadMeta(
    val dto: ResourceGameDownloadDto,
    val url: String,
    val versionCode: String,
    val encrypted: Boolean,
    val md5: String,
    val size: Long,
    val gameName: String,
)
