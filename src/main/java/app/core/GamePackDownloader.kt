/*
 * Orchestrates installing a game pack, from deciding whether a download is needed through to
 * decrypting it on disk. ensureInstalled reads the local version and asks the server for a
 * precheck, which yields a session. preparePack passes that session through decideVersion,
 * downloadDynamic, downloadWithLock and buildDecryptParams. installPack then checks space and runs
 * installEncryptedPack, which verifies the file against its license and WPG1 header, unwraps the
 * data key and hands everything to the unpack pipeline. Per-game byte reservations and the active
 * downloader are shared through RequestTracker2. Failures are raised as exceptions, and the two
 * public entry points turn them into a failed Result.
 */
package app.core

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.KeyStore
import java.security.PrivateKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import retrofit2.HttpException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Game package download and installation orchestrator.
 */
class GamePackDownloader(
    val context: Context,
    val api: GameRemoteSource,
    val deviceIds: Task,
) {
    /**
     * Resolves the local state of a game and asks the server whether it needs an update.
     */
    suspend fun ensureInstalled(
        gameId: String,
        source: String?,
    ): PackDownloadSession {
        // The id must parse as a positive Long: "0", "-5" or "abc" all end here with an
        // IllegalArgumentException before any network call is made.
        val normalizedGameId = gameId.toLongOrNull()?.takeIf { it > 0L }
            ?: runReject("invalid gameId")
        // The task's result is cast to String; a null result stops the session with
        // IllegalStateException.
        val deviceId = deviceIds.invoke() as String?
            ?: error("deviceId not available")
        // A blank source is treated the same as no source, so the server never receives an empty
        // string.
        val normalizedSource = source?.takeIf { it.isNotBlank() }

        // The remote source is kept under this local name and stored in the session as ds, which
        // later steps use for their requests.
        val dynamicResources = api
        // Only the first three and last three characters of the device id are logged.
        logDiag(
            gameId = gameId,
            phase = "ensureInstalled_start",
            message = "source=${normalizedSource ?: ""} deviceId=${deviceId.take(3)}${deviceId.takeLast(3)}",
        )

        // Local version and readiness are read before the server call so that both can go into the
        // precheck and the session.
        val currentVersionInfo = GameAssetLoader.resolveVersion(context, gameId)
        val localVersion = currentVersionInfo.version
        val localReady = GameAssetLoader.isGameReady(context, gameId)
        logDiag(
            gameId = gameId,
            phase = "VERSION_CHECK",
            message = "localVersion=${localVersion ?: ""} localSource=${currentVersionInfo.source} localReady=$localReady",
        )

        // The precheck sends the local version, which may be null, so the server can judge whether
        // an update is due.
        val precheck = withContext(Dispatchers.IO) {
            dynamicResources.isNeedToUpdate(
                normalizedGameId,
                deviceId,
                localVersion,
                normalizedSource,
            )
        }

        // A membership requirement blocks the install unless hasFreeMinutes is exactly true; a
        // null value counts as no free minutes.
        if (precheck.needMember == true && precheck.hasFreeMinutes != true) {
            throw MissingMemberException()
        }

        // The session carries the precheck result, so decideVersion can work without another
        // request.
        return PackDownloadSession(
            gameId,
            normalizedGameId,
            deviceId,
            normalizedSource,
            dynamicResources,
            localVersion,
            localReady,
            currentVersionInfo.source,
            precheck,
        )
    }

    /**
     * Runs the full preparation of a game package on the IO dispatcher.
     */
    suspend fun preparePack(
        gameId: String,
        source: String?,
        name: String,
        iconUrl: String?,
        downloader: PackDownloader,
        listener: ProgressListener,
    ): Result<Any> =
        withContext(Dispatchers.IO) {
            // runCatching turns any exception thrown by the steps below into Result.failure, so
            // callers see failures as values rather than throws.
            runCatching {
                val session = ensureInstalled(gameId, source)
                // A Skip or AlreadyReady outcome returns an EntryHolder without downloading
                // anything; only the Proceed/Proceed path downloads a file and returns a
                // DownloadedPack.
                when (val decision = decideVersion(session, name)) {
                    is Decision.Skip -> decision.holder
                    is Decision.Proceed -> when (val step = downloadDynamic(decision, name, listener)) {
                        is DownloadStep.AlreadyReady -> step.holder
                        is DownloadStep.Proceed -> buildDecryptParams(
                            step,
                            downloadWithLock(step, downloader, listener),
                            iconUrl,
                        )
                    }
                    else -> error("unknown decision $decision")
                }
            }
        }

    /**
     * Installs a downloaded encrypted package on the IO dispatcher.
     */
    suspend fun installPack(
        pack: DownloadPack,
        onProgress: EditorWriter,
    ): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Exceptions from the space check or the install are returned as Result.failure.
            runCatching {
                // The check uses plainSize, the size after decryption, because that is what ends
                // up on disk.
                checkInstallSpace(pack.gameId, pack.plainSize)
                // The entry is built from the pack alone, with a null download URL and gameType
                // -1.
                installEncryptedPack(
                    pack,
                    GameCatalogEntry(pack.gameId, pack.name, "", pack.version, null, pack.md5, pack.size, -1, true),
                    onProgress,
                )
            }
        }

    fun clearPendingDeletion(gameId: String) {
        // This is best effort: a missing AppGraph or a repository error is logged as a warning and
        // swallowed.
        try {
            check(AppGraph.initialized) { "AppGraph.init(context) must be called first" }
            AppGraph.myGamesRepository.clearPendingDeletion(gameId)
        } catch (e: Exception) {
            Log.w("GamePackDL", "$gameId clear pending deletion skipped: ${e.message}")
        }
    }

    /**
     * Requests the download info for the version that should be installed.
     */
    suspend fun fetchVersionMeta(session: PackDownloadSession, fallbackName: String): DownloadMeta {
        // The download info is fetched again at this point, separately from the precheck that
        // ensureInstalled made.
        val downloadInfo = fetchDownloadInfo(session.ds, session.numericId, session.deviceId, session.source)
        // A null or blank URL aborts through logWarn, which throws IOException.
        val downloadUrl = downloadInfo.downloadUrl?.takeIf { !it.isBlank() }
            ?: logWarn("empty downloadUrl from /download")

        // A bare CDN URL is only logged as a warning; the download still goes ahead with it.
        if (isBareCdnUrl(downloadUrl)) {
            logDiag(
                gameId = session.gameId,
                phase = "VERSION_DOWNLOAD_URL_WARN",
                message = "bare CDN url from /download (missing auth); ${describeUrl(downloadUrl)}",
            )
        }

        // A missing or blank versionCode aborts the step with IOException.
        val version = downloadInfo.versionCode?.takeIf { !it.isBlank() }
            ?: logWarn("empty versionCode")
        val encrypted = downloadInfo.packageFormat.equals("", ignoreCase = true)
        // A missing md5 becomes an empty string.
        val md5 = downloadInfo.packageMd5 ?: ""
        // Encrypted packages are sized by their cipher text
        val size = if (encrypted) {
            // For an encrypted pack, cipherSize is used first, then packageSize, then 0 when
            // neither is present.
            downloadInfo.cipherSize ?: downloadInfo.packageSize ?: 0L
        } else {
            downloadInfo.packageSize ?: 0L
        }
        // The name falls back from the server name, to the caller's fallback, to the game id when
        // both are blank.
        val name = downloadInfo.gameName?.takeIf { !it.isBlank() }
            ?: if (fallbackName.isBlank()) session.gameId else fallbackName
        logDiag(
            gameId = session.gameId,
            phase = "VERSION_DOWNLOAD_META",
            message =
                "localVersion=${session.localVersion ?: ""} version=$version size=$size format=${downloadInfo.packageFormat ?: ""}" +
                    "${downloadInfo.packageVersionId ?: ""} pkgMd5=$md5 forceUpdate=${downloadInfo.forceUpdate} " +
                    "urlType=${downloadInfo.downloadUrlType ?: ""} shape=${describeUrl(downloadUrl)} " +
                    "url=${PackDownloader.redactUrl(downloadUrl)}",
        )
        // The dto is kept in the meta because later steps read the cipher and plain fields from
        // it.
        return DownloadMeta(
            dto = downloadInfo,
            url = downloadUrl,
            versionCode = version,
            encrypted = encrypted,
            md5 = md5,
            size = size,
            gameName = name,
        )
    }

    /**
     * Decides whether the local package can be reused or a download is needed.
     */
    fun decideVersion(
        session: PackDownloadSession,
        fallbackName: String,
    ): Decision {
        // Every input comes from the session, so this method does no I/O of its own.
        val precheck = session.precheck
        val localReady = session.localReady
        val localVer = session.localVersion
        val remoteVersion = precheck.download?.versionCode
        val needUpdateFlag = precheck.needUpdate

        val forceUpdate = precheck.download?.forceUpdate == true
        val needDownload = precheck.needDownload == true
        // A null remote version becomes "", which fails versionPattern, so needClientUpdate stays
        // false.
        val remote = remoteVersion?.trim() ?: ""

        var needClientUpdate = false
        var versionMismatch = false
        // Client-side comparison is done only when the remote version has the x.y.z form.
        if (versionPattern.matches(remote)) {
            val local = localVer?.trim() ?: ""
            // When the local version is blank or not in x.y.z form, the else branch forces an
            // update.
            if (local.length != 0 && versionPattern.matches(local)) {
                if (!versionPattern.matches(local) || !versionPattern.matches(remote)) {
                    runReject("Invalid package version")
                }
                // toInt is safe here because both strings matched versionPattern, although a
                // segment too large for an Int would still throw NumberFormatException.
                val localParts = local.split('.').map { it.toInt() }
                val remoteParts = remote.split('.').map { it.toInt() }
                // Compares the first three version segments
                var comparison = 0
                // The loop stops at the first segment that differs. Local "1.4.9" against remote
                // "1.4.12" gives 1=1, 4=4, then 9<12, so comparison is negative.
                for (index in 0 until 3) {
                    comparison = localParts[index].compareTo(remoteParts[index])
                    if (comparison != 0) {
                        break
                    }
                }
                // Only an older local version triggers an update; a local version newer than the
                // remote leaves this false.
                needClientUpdate = comparison < 0
            } else {
                // For example, local "1.4" or an empty local version against remote "1.5.0" lands
                // here and requires an update.
                needClientUpdate = true
            }
        }

        // Any one of three sources can demand an update: the server flag, forceUpdate in the
        // download info, or the client comparison.
        val needUpdate = needUpdateFlag == true || forceUpdate || needClientUpdate
        // The local copy is kept only when a version is known, the files are ready, and neither an
        // update nor a download is requested.
        val canKeepLocal = localVer != null && localReady && !needUpdate && !needDownload
        // versionMismatch is an exact string comparison used for logging and the verdict; it does
        // not change canKeepLocal.
        if (!remoteVersion.isNullOrBlank() && !localVer.isNullOrBlank() && remoteVersion != localVer) {
            versionMismatch = true
        }
        val verdict = Verdict(
            forceUpdate = forceUpdate,
            needDownload = needDownload,
            needClientUpdate = needClientUpdate,
            needUpdate = needUpdate,
            skipDownload = canKeepLocal,
            versionMismatch = versionMismatch,
        )
        // The first matching branch gives the reason text. needUpdate is checked before
        // needDownload, so the text names the update when both are true.
        val decisionReason = when {
            canKeepLocal -> "REUSE_LOCAL versions_match_or_remote_absent"
            needUpdate -> "DOWNLOAD_UPDATE needUpdate=$needUpdate forceUpdate=$forceUpdate needClientUpdate=$needClientUpdate"
            needDownload -> "DOWNLOAD_NEED_DOWNLOAD"
            !localReady -> "DOWNLOAD_LOCAL_NOT_READY localVersion=${localVer ?: ""}"
            else -> "DOWNLOAD_FALLTHROUGH"
        }
        logDiag(
            gameId = session.gameId,
            phase = "VERSION_DECISION",
            message =
                "localVersion=${localVer ?: ""} localSource=${session.localSource} " +
                    "remoteVersion=${remoteVersion ?: ""} versionMismatch=$versionMismatch " +
                    "localReady=$localReady needUpdateFlag=$needUpdateFlag forceUpdate=$forceUpdate " +
                    "needClientUpdate=$needClientUpdate needUpdate=$needUpdate needDownload=$needDownload" +
                    "${precheck.download?.packageVersionId ?: ""} " +
                    "pkgMd5=${precheck.download?.packageMd5 ?: ""} skipDownload=$canKeepLocal",
        )
        logDiag(
            gameId = session.gameId,
            phase = "VERSION_VERDICT",
            message = decisionReason,
        )
        if (canKeepLocal) {
            logDiag(
                gameId = session.gameId,
                phase = "VERSION_SKIP_DOWNLOAD",
                message = "reason=local_ready_no_update reuseVersion=$localVer remoteVersion=${remoteVersion ?: ""} note=versions_match_or_remote_absent",
            )
        }
        // For a skip, the returned entry has an empty md5, size 0 and the last flag false, and it
        // holds the local version.
        if (canKeepLocal) {
            val candidateName = if (fallbackName.isBlank()) {
                precheck.download?.gameName ?: ""
            } else {
                fallbackName
            }
            val name = if (candidateName.isBlank()) session.gameId else candidateName
            return Decision.Skip(
                holder = EntryHolder(
                    entry = GameCatalogEntry(session.gameId, name, "", localVer ?: "", null, "", 0L, -1, false),
                ),
            )
        }
        logDiag(
            gameId = session.gameId,
            phase = "VERSION_WILL_DOWNLOAD",
            message =
                "localVersion=${localVer ?: ""} remoteVersion=${remoteVersion ?: ""} " +
                    "needUpdate=$needUpdate needDownload=${precheck.needDownload} localReady=$localReady",
        )
        // The verdict is passed along so downloadDynamic can read needUpdate.
        return Decision.Proceed(
            session = session,
            verdict = verdict,
        )
    }

    /**
     * Throws when there is not enough storage to install the given number of bytes.
     */
    fun checkInstallSpace(
        gameId: String,
        requiredBytes: Long,
    ) {
        // Bytes already reserved by other games' downloads are counted, so two parallel installs
        // cannot both claim the same free space.
        val cachedBytes = RequestTracker2.totalSizeExcept(gameId)
        val hasStorageFlag = MediaUtils.hasEnoughStorage(context, requiredBytes, cachedBytes)
        // The check is logged whether or not it passes.
        logStorageCheck(context, "install", gameId, requiredBytes, cachedBytes, hasStorageFlag)
        if (!hasStorageFlag) {
            throw InsufficientStorageException()
        }
    }

    /**
     * Checks storage, fetches the version to download and decides whether it is already installed.
     */
    suspend fun downloadDynamic(
        decision: Decision.Proceed,
        fallbackName: String,
        listener: ProgressListener,
    ): DownloadStep {
        val context = this.context
        val session = decision.session
        // Progress is reset to 0/0 before any storage or network work starts.
        listener.onProgress(0L, 0L)
        // At least 500 MB must be free before fetching the package metadata
        val storageResult = MediaUtils.getAvailableStorage(context) > 524288000L
        // This first check runs before the metadata request, and its size and reservation
        // arguments are logged as 0.
        logStorageCheck(context, "fixed", session.gameId, 0L, 0L, storageResult)
        if (!storageResult) {
            throw InsufficientStorageException()
        }

        // The package size is only known once the metadata has been fetched, so the second storage
        // check has to come after this call.
        val fetchedMeta = fetchVersionMeta(session, fallbackName)
        val gameId = session.gameId
        val size = fetchedMeta.size
        val md5 = fetchedMeta.md5
        val url = fetchedMeta.url
        val version = fetchedMeta.versionCode
        // Other games' reservations are excluded by id, so this game's earlier reservation does
        // not count against it.
        val cachedBytes = RequestTracker2.totalSizeExcept(gameId)
        val dynamicResult = MediaUtils.hasEnoughStorage(
            context,
            size,
            cachedBytes,
        )
        logStorageCheck(context, "dynamic", gameId, size, cachedBytes, dynamicResult)
        if (!dynamicResult) {
            throw InsufficientStorageException()
        }
        // The reservation is stored under this game id in RequestTracker2.sizes, so checks made by
        // other games include it. downloadWithLock releases it when the download ends.
        val reserveBytes = MediaUtils.scaleBy4(size)
        if (reserveBytes > 0L) {
            // A blank game id records no reservation.
            val sizes = RequestTracker2.sizes
            if (!gameId.isBlank()) {
                if (reserveBytes <= 0L) {
                    sizes.remove(gameId)
                } else {
                    sizes[gameId] = reserveBytes
                }
            }
        }
        val config = GameCatalogEntry(
            session.gameId,
            fetchedMeta.gameName,
            "",
            version,
            url,
            md5,
            fetchedMeta.size,
            -1,
            fetchedMeta.encrypted,
        )

        // Even when decideVersion chose to download, a local install that already matches this
        // exact target is reused, unless an update was requested.
        if (GameAssetLoader.matchesInstall(context, config) && !decision.verdict.needUpdate) {
            // The reservation is released because no download will take place.
            RequestTracker2.removeSize(gameId)
            logDiag(
                gameId = gameId,
                phase = "VERSION_SKIP_DOWNLOAD",
                message = "reason=target_version_already_ready version=$version needUpdate=${decision.verdict.needUpdate}",
            )
            return DownloadStep.AlreadyReady(
                holder = EntryHolder(
                    entry = config,
                ),
            )
        }

        // The plan bundles everything downloadWithLock and buildDecryptParams need, so neither has
        // to go back to the session or the meta.
        return DownloadStep.Proceed(
            plan = DownloadPlan(
                gameId = session.gameId,
                numericId = session.numericId,
                deviceId = session.deviceId,
                source = session.source,
                api = session.ds,
                dto = fetchedMeta.dto,
                url = url,
                version = version,
                encrypted = fetchedMeta.encrypted,
                md5 = md5,
                size = fetchedMeta.size,
                gameName = fetchedMeta.gameName,
                needUpdate = decision.verdict.needUpdate,
                config = config,
                localVersion = session.localVersion,
            ),
        )
    }

    /**
     * Builds the install parameters for a downloaded package file.
     */
    fun buildDecryptParams(
        step: DownloadStep.Proceed,
        file: File,
        iconUrl: String?,
    ): DownloadedPack {
        val plan = step.plan
        val dto = plan.dto
        // Fields missing from the dto become "" or 0L, and installEncryptedPack treats those
        // values as "not supplied" and skips the matching checks.
        return DownloadedPack(
            DownloadPack(
                gameId = plan.gameId,
                version = plan.version,
                mode = if (plan.encrypted) PackMode.ENC else PackMode.ZIP,
                file = file,
                name = plan.gameName,
                iconUrl = iconUrl,
                md5 = plan.md5,
                size = plan.size,
                source = plan.source,
                packageVersionId = dto.packageVersionId ?: "",
                cipherSize = dto.cipherSize ?: 0L,
                cipherSha256 = dto.cipherSha256 ?: "",
                plainSize = dto.plainSize ?: 0L,
                plainSha256 = dto.plainSha256 ?: "",
            ),
        )
    }

    /**
     * Downloads the planned package while holding the per-game download slot.
     */
    suspend fun downloadWithLock(
        step: DownloadStep.Proceed,
        downloader: PackDownloader,
        listener: ProgressListener,
    ): File {
        val params = step.plan
        val gameId = params.gameId
        if (!gameId.isBlank()) {
            // putIfAbsent claims a per-game slot. Only the first downloader registered for a game
            // id gets to proceed.
            val existing = RequestTracker2.cacheEntries.putIfAbsent(gameId, downloader)
            // Registering the same downloader instance twice is allowed, so a call that already
            // holds the slot can run again.
            if (existing == null || existing === downloader) {
                return try {
                    // Encrypted packs take their URL and cipher size from the dto, while zip packs
                    // use the plan's URL, entry and size.
                    if (params.encrypted) {
                        downloadWithRetry(
                            api = params.api,
                            downloader = downloader,
                            numericId = params.numericId,
                            deviceId = params.deviceId,
                            source = params.source,
                            dto = params.dto,
                            listener = listener,
                        )
                    } else {
                        downloadWithRefresh(
                            api = params.api,
                            downloader = downloader,
                            numericId = params.numericId,
                            deviceId = params.deviceId,
                            source = params.source,
                            url = params.url,
                            entry = params.config,
                            size = params.size,
                            listener = listener,
                        )
                    }
                } finally {
                    // The finally block frees the slot and the byte reservation whether the
                    // download succeeds, fails or is cancelled. removeEntry is given the
                    // downloader so that only its own registration is cleared.
                    RequestTracker2.removeEntry(params.gameId, downloader)
                    RequestTracker2.removeSize(params.gameId)
                }
            }
        }
        // This line is reached when a different downloader already holds the slot, or when the
        // game id is blank. The reservation is dropped and the call fails with IOException.
        RequestTracker2.removeSize(gameId)
        logWarn("download already in progress")
    }

    /**
     * Verifies, decrypts and installs an encrypted WPG1 package, then deletes the encrypted file.
     */
    suspend fun installEncryptedPack(
        pack: DownloadPack,
        entry: GameCatalogEntry,
        onProgress: EditorWriter,
    ) {
        val gameId = pack.gameId
        // The same checks on id and device id as in ensureInstalled are repeated, because
        // installPack does not go through a session.
        val numericId = gameId.toLongOrNull()?.takeIf { it > 0L }
            ?: runReject("invalid gameId")
        val deviceId = deviceIds.invoke() as String?
            ?: error("deviceId not available")
        val remoteSource = api
        check(AppGraph.initialized) { "AppGraph.init(context) must be called first" }
        val keyRepository = AppGraph.deviceAuthRepository
        // A device public key that cannot be ensured stops the install with IOException before the
        // file is read.
        if (!keyRepository.ensureDevicePublicKey()) {
            logWarn("device public key not registered (phase=device_key_unwrap)")
        }
        val file = pack.file
        // elapsedRealtime is monotonic, so the elapsed times logged later are not affected by
        // changes to the wall clock.
        val totalStart = SystemClock.elapsedRealtime()
        // A missing encrypted file aborts the install with IOException.
        if (!file.exists()) {
            logWarn("enc file missing (phase=cipher_verify)")
        }
        logPhase(gameId, "WPG1_PREP_START", "${file.length()}")
        // A cipherSize of 0 from buildDecryptParams means "unknown" and turns the size check off.
        val expectedCipherSize = pack.cipherSize.takeIf { it > 0L }
        val expectedCipherSha = pack.cipherSha256
        if (expectedCipherSize != null && file.length() != expectedCipherSize) {
            throw IOException(
                "cipherSize mismatch actual=${file.length()} expected=$expectedCipherSize (phase=cipher_verify)",
            )
        }
        // The SHA-256 of the whole file is computed only when an expected hash was supplied; a
        // mismatch stops the install through logWarn.
        if (!expectedCipherSha.isBlank() && !MediaUtils.sha256Hex(file).equals(expectedCipherSha, ignoreCase = true)) {
            logWarn("cipherSha256 mismatch (phase=cipher_verify)")
        }
        // Fixed progress points are 72 after the cipher checks, 75 after the license, 75 to 80
        // while unpacking, and 80 at the end.
        onProgress.invoke(72)
        val license = verifyLicenseAndHeader(
            gameId = gameId,
            pack = pack,
            numericId = numericId,
            deviceId = deviceId,
            remoteSource = remoteSource,
            file = file,
            prepStart = totalStart,
        )
        onProgress.invoke(75)
        // Boolean.parseBoolean returns true only for "true" in any letter case, so an unset
        // property picks the non-concurrent pipeline mode.
        val concurrent = java.lang.Boolean.parseBoolean(
            System.getProperty("wps.gamepack.pipeline.file", "false"),
        )
        check(AppGraph.initialized) { "AppGraph.init(context) must be called first" }
        val device = AppGraph.deviceKeyStoreManager
        // The unwrapped 32-byte key is passed to the pipeline together with the plain size and
        // hash taken from the license.
        val key = unwrapKey(device, license.wrappedKey)
        try {
            // Unpacking reports 0..100, shown as 75..80 of the whole install.
            val page = PipelineRequest(
                context,
                entry,
                file,
                key,
                license.expectPlainSize,
                license.expectPlainSha256,
                EditorWriter { percent -> onProgress.invoke(75 + (percent as Int) * 5 / 100) },
            )
            GamePackPipeline.runPipeline(page, concurrent)
        } catch (e: Exception) {
            // Pipeline failures are logged as DECRYPT_FAIL and then rethrown unchanged, so the
            // encrypted file stays in place.
            logPhase(gameId, "DECRYPT_FAIL", e.message ?: "")
            throw e
        }
        // The encrypted file is deleted only after the pipeline succeeds. A failed delete is
        // logged and does not fail the install.
        if (file.exists() && !file.delete()) {
            Log.w("GamePackDL", "installEncryptedPack: failed to delete enc after success gameId=$gameId")
        }
        onProgress.invoke(80)
    }

    /**
     * Reports a finished download and refreshes the stored name and icon when given.
     */
    suspend fun reportDownloaded(entry: GameCatalogEntry, iconUrl: String) {
        try {
            check(AppGraph.initialized) { "AppGraph.init(context) must be called first" }
            // A failed report is only logged, and the name and icon update below still goes ahead.
            val result = AppGraph.myGamesRepository.reportDownloaded(entry.id, entry.latestVersion)
            val failure = result.exceptionOrNull()
            if (failure != null) {
                Log.w("GamePackDL", "${entry.id} report downloaded failed: ${failure.message}")
            }
            val name = entry.name.trim()
            val icon = iconUrl.trim()
            // With both the name and the icon blank, there is nothing to update.
            if (name.isBlank() && icon.isBlank()) {
                return
            }
            check(AppGraph.initialized) { "AppGraph.init(context) must be called first" }
            val repository = AppGraph.myGamesRepository
            val request = GameUpdateRequest(entry.id, name, icon)
            // The update runs in a new IO scope without being awaited, so this function returns
            // before the update finishes.
            CoroutineScope(Dispatchers.IO).launch {
                repository.updateGame(request)
            }
        } catch (e: Exception) {
            Log.w("GamePackDL", "${entry.id} report downloaded skipped: ${e.message}")
        }
    }

    /**
     * Runs the download-info request on the IO dispatcher. It is shared by fetchVersionMeta and by
     * both 403 retry paths.
     */
    suspend fun fetchDownloadInfo(
        api: GameRemoteSource,
        numericId: Long,
        deviceId: String,
        source: String?,
    ): ResourceGameDownloadDto =
        withContext(Dispatchers.IO) {
            api.getDownloadInfo(numericId, deviceId, source)
        }

    /**
     * Bridges the callback-based encrypted download to a suspend call. The worker runs on a new
     * thread, and the callback holds the continuation. Cancelling the coroutine triggers a
     * CancelHandler built with this downloader and mode 0.
     */
    suspend fun downloadEncrypted(
        downloader: PackDownloader,
        url: String,
        numericIdText: String,
        size: Long,
        listener: ProgressListener,
    ): File =
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation(CancelHandler(downloader, 0))
            val context = this.context
            val callback = DownloadProgressHandler(continuation, size, listener)
            // An empty URL fails through the callback rather than by throwing, so the failure
            // reaches the caller through the continuation.
            if (url.isEmpty()) {
                callback.fail("download url missing")
            } else {
                // A non-positive size is recorded as 0 in the entry.
                val entry = GameCatalogEntry(numericIdText, "", "", "", null, "", if (size > 0L) size else 0L, 0, false)
                // The downloader's cancelled, completed and error fields are cleared before the
                // thread starts, so a reused downloader does not carry over the result of a
                // previous run.
                downloader.cancelled = false
                downloader.completed = false
                downloader.error = null
                Thread(EncryptedDownloadRunnable(downloader, context, url, entry, callback, size)).start()
            }
        }

    /**
     * Downloads an encrypted package; on HTTP 403 the download URL is refreshed once and retried.
     */
    suspend fun downloadWithRetry(
        api: GameRemoteSource,
        downloader: PackDownloader,
        numericId: Long,
        deviceId: String,
        source: String?,
        dto: ResourceGameDownloadDto,
        listener: ProgressListener,
    ): File {
        val numericIdText = numericId.toString()
        // A blank URL or a missing cipherSize aborts with IOException before any download starts.
        val url = dto.downloadUrl?.takeIf { !it.isBlank() }
            ?: logWarn("empty downloadUrl")
        val size = dto.cipherSize
            ?: logWarn("missing cipherSize (phase=cipher_verify)")
        try {
            return downloadEncrypted(downloader, url, numericIdText, size, listener)
        } catch (e: Exception) {
            val message = e.message
            // A 403 is recognised either by "HTTP 403" in the message (case-sensitive) or by an
            // HttpException with code 403. Any other failure is rethrown.
            if ((message == null || !message.contains("HTTP 403", false)) &&
                (e !is HttpException || e.code() != 403)
            ) {
                throw e
            }
            // The retry happens once. A failure of the second download propagates without another
            // refresh.
            val refreshed = fetchDownloadInfo(api, numericId, deviceId, source)
            // If the refreshed info still has no URL, the original exception is rethrown instead
            // of a new one.
            val refreshedUrl = refreshed.downloadUrl?.takeIf { !it.isBlank() } ?: throw e
            // The old size is kept when the refreshed info has no cipherSize.
            val refreshedSize = refreshed.cipherSize ?: size
            return downloadEncrypted(downloader, refreshedUrl, numericIdText, refreshedSize, listener)
        }
    }

    /**
     * The zip-package counterpart of downloadEncrypted. The worker thread is a BackgroundTask, the
     * cancel handler uses mode 1, and a null or empty URL fails through the callback.
     */
    suspend fun downloadArchive(
        downloader: PackDownloader,
        url: String?,
        entry: GameCatalogEntry,
        size: Long,
        listener: ProgressListener,
    ): File =
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation(CancelHandler(downloader, 1))
            val context = this.context
            val callback = DownloadProgressHandler(continuation, size, listener)
            if (url != null && url.isNotEmpty()) {
                downloader.cancelled = false
                downloader.completed = false
                downloader.error = null
                Thread(BackgroundTask(downloader, context, url, entry, callback)).start()
            } else {
                callback.fail("download url missing")
            }
        }

    /**
     * Downloads a zip package; on HTTP 403 the download info is refreshed once and retried.
     */
    suspend fun downloadWithRefresh(
        api: GameRemoteSource,
        downloader: PackDownloader,
        numericId: Long,
        deviceId: String,
        source: String?,
        url: String,
        entry: GameCatalogEntry,
        size: Long,
        listener: ProgressListener,
    ): File {
        try {
            return downloadArchive(downloader, url, entry, size, listener)
        } catch (e: Exception) {
            val message = e.message
            // The 403 test matches the one in downloadWithRetry.
            if ((message == null || !message.contains("HTTP 403", false)) &&
                (e !is HttpException || e.code() != 403)
            ) {
                throw e
            }
            val refreshed = fetchDownloadInfo(api, numericId, deviceId, source)
            val refreshedUrl = refreshed.downloadUrl?.takeIf { !it.isBlank() } ?: throw e
            // The entry is rebuilt with refreshed fields wherever they are present, falling back
            // to the old entry's values, and its last flag is set to false.
            val refreshedEntry = GameCatalogEntry(
                entry.id,
                refreshed.gameName ?: entry.name,
                entry.description,
                refreshed.versionCode ?: entry.latestVersion,
                refreshed.downloadUrl,
                refreshed.packageMd5 ?: entry.packageMd5,
                refreshed.packageSize ?: entry.packageSize,
                entry.gameType,
                false,
            )
            // The old size is kept when the refreshed info has no packageSize.
            val refreshedSize = refreshed.packageSize ?: size
            return downloadArchive(downloader, refreshedUrl, refreshedEntry, refreshedSize, listener)
        }
    }

    /**
     * Fetches the package license and checks it against the WPG1 header of the encrypted file.
     */
    suspend fun verifyLicenseAndHeader(
        gameId: String,
        pack: DownloadPack,
        numericId: Long,
        deviceId: String,
        remoteSource: GameRemoteSource,
        file: File,
        prepStart: Long,
    ): VerifiedLicense {
        val licenseStart = SystemClock.elapsedRealtime()
        // The license is requested with the numeric id and device id, on the IO dispatcher.
        val license = withContext(Dispatchers.IO) {
            remoteSource.getPackageLicense(numericId, deviceId)
        }
        val keyText = license.wrappedDataKey
        logPhase(
            gameId,
            "LICENSE_DONE",
            withElapsed("hasKey=${!(keyText == null || keyText.isBlank())}", SystemClock.elapsedRealtime() - licenseStart),
        )
        val expiresAt = license.licenseExpiresAt
        // An expiry time at or before the current wall-clock millisecond stops the install; a null
        // expiry is accepted.
        if (expiresAt != null && expiresAt <= System.currentTimeMillis()) {
            logWarn("package license expired (phase=license)")
        }
        // A license without a wrapped key cannot be decrypted, so it aborts here before the file
        // is opened.
        val wrappedKey = license.wrappedDataKey?.takeIf { !it.isBlank() }
            ?: logWarn("missing wrappedDataKey (phase=license)")

        // Reads the WPG1 container header
        val headerId: UUID
        val headerGameId: Long
        val headerVersion: String
        // The outer header layout is 4 magic bytes, one format-version byte, one algorithm byte
        // and a 4-byte big-endian length. The header block of that length follows.
        FileInputStream(file).use { input ->
            DataInputStream(input).use { data ->
                val magic = ByteArray(4)
                data.readFully(magic)
                if (!magic.contentEquals(WPG1_MAGIC)) {
                    throw IllegalArgumentException("invalid WPG1 magic")
                }
                val formatVersion = data.readUnsignedByte()
                require(formatVersion == 1) { "unsupported WPG1 formatVersion=$formatVersion" }
                val algorithm = data.readUnsignedByte()
                require(algorithm == 1) { "unsupported WPG1 algorithm=$algorithm" }
                // A negative length or an oversized length is rejected before the array is
                // allocated, which keeps the allocation to at most 4096 bytes.
                val headerLength = data.readInt()
                require(headerLength in 32..4096) { "invalid headerLength=$headerLength" }
                val headerBytes = ByteArray(headerLength)
                data.readFully(headerBytes)
                // The header block holds a UUID as two longs, the game id, a modified-UTF-8
                // version string, a skipped long, the chunk size and 8 skipped bytes. A block too
                // short for these fields makes DataInputStream throw EOFException.
                DataInputStream(ByteArrayInputStream(headerBytes)).use { header ->
                    headerId = UUID(header.readLong(), header.readLong())
                    headerGameId = header.readLong()
                    headerVersion = header.readUTF()
                    header.readLong()
                    val chunkSize = header.readInt()
                    header.readFully(ByteArray(8))
                    require(chunkSize > 0) { "invalid chunkSize=$chunkSize" }
                }
            }
        }

        // License values take precedence, and the numeric id or the pack's own data fill in when
        // the license leaves them null.
        val expectedGameId = license.gameId ?: numericId
        val expectedVersion: String? = license.versionCode ?: pack.version
        val expectedPackageVersionId = license.packageVersionId
            ?: pack.packageVersionId.takeIf { !it.isBlank() }
        // The game id must match exactly. The version is compared only when an expected value
        // exists, so a blank expected version passes.
        if (expectedGameId == headerGameId &&
            (expectedVersion.isNullOrBlank() || expectedVersion == headerVersion)
        ) {
            // A package version id that does not parse as a UUID, or that differs from the header
            // UUID, stops the install.
            if (expectedPackageVersionId != null && !expectedPackageVersionId.isBlank()) {
                val parsedId = runCatching { UUID.fromString(expectedPackageVersionId) }.getOrNull()
                if (parsedId == null || parsedId != headerId) {
                    logWarn("WPG1 header metadata mismatch (phase=header_verify)")
                }
            }
            val expectedCipherSize = license.cipherSize
            // This size check uses the license's value, which can differ from the pack's
            // cipherSize that installEncryptedPack already checked.
            if (expectedCipherSize != null && file.length() != expectedCipherSize) {
                throw IOException(
                    "cipherSize mismatch actual=${file.length()} expected=$expectedCipherSize (phase=cipher_verify)",
                )
            }
            val expectedCipherSha = license.cipherSha256?.takeIf { !it.isBlank() }
            // The license hash is checked only when the pack had no hash of its own, which avoids
            // hashing a file already checked in installEncryptedPack a second time.
            if (expectedCipherSha != null && pack.cipherSha256.isBlank() &&
                !MediaUtils.sha256Hex(file).equals(expectedCipherSha, ignoreCase = true)
            ) {
                logWarn("cipherSha256 mismatch (phase=cipher_verify)")
            }
            logTagged(
                "GameHubDiag",
                gameId,
                "WPG1_PREP_DONE",
                withElapsed("${file.length()}", SystemClock.elapsedRealtime() - prepStart),
            )
            // Each expected plain value falls back from the license, to the pack's non-empty
            // value, to an IOException.
            val plainSize = license.plainSize
                ?: pack.plainSize.takeIf { it > 0L }
                ?: logWarn("missing plainSize (phase=plain_verify)")
            val plainSha256 = license.plainSha256
                ?: pack.plainSha256.takeIf { !it.isBlank() }
                ?: logWarn("missing plainSha256 (phase=plain_verify)")
            // Only the values the pipeline needs are returned; the header fields are used just for
            // the checks above.
            return VerifiedLicense(
                wrappedKey = wrappedKey,
                expectPlainSize = plainSize,
                expectPlainSha256 = plainSha256,
            )
        }
        // This line is reached when the game id or the version does not match the header.
        logWarn("WPG1 header metadata mismatch (phase=header_verify)")
    }

    /**
     * Unwraps the AES data key with the device RSA private key (RSA-OAEP).
     */
    fun unwrapKey(
        device: DeviceKeyStoreManager,
        wrappedKey: String,
    ): ByteArray {
        // The key pair is ensured before the private key is looked up, on both paths.
        device.ensureKeyPair()
        val wrappedBytes = Base64.decode(wrappedKey, Base64.DEFAULT)
        val privateKey: PrivateKey
        // With software keys, the private key is stored as Base64 PKCS#8 in SecurePrefs under
        // "dev_rsa_p8_" plus the alias. Otherwise it is read from AndroidKeyStore under the same
        // alias.
        if (DeviceKeyStoreManager.useSoftwareKeys()) {
            val applicationContext = device.context.applicationContext
            val sharedPreferences = applicationContext.getSharedPreferences("zl_device_rsa_v1", Context.MODE_PRIVATE)
            val encoded = SecurePrefs(sharedPreferences, applicationContext, "zl_device_rsa_v1")
                .getString("dev_rsa_p8_${device.alias}", null)
                ?: error("software RSA private key missing")
            val spec = PKCS8EncodedKeySpec(Base64.decode(encoded, Base64.DEFAULT))
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(spec)
        } else {
            // AndroidKeyStore needs load(null) before getKey. A missing or non-private key stops
            // here with IllegalStateException.
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            privateKey = keyStore.getKey(device.alias, null) as? PrivateKey
                ?: error("device RSA private key missing")
        }
        val cipher: Cipher
        if (!DeviceKeyStoreManager.useSoftwareKeys()) {
            val spec = OAEPParameterSpec("SHA-256", "", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)
            // Keystore keys need a provider that accepts them; try each in order
            val providers = ArrayList<String?>(3)
            // The providers are tried in order: the keystore workaround provider on API 23 and
            // above, then AndroidOpenSSL, then the platform default (the null entry).
            if (Build.VERSION.SDK_INT >= 23) {
                providers.add("AndroidKeyStoreBCWorkaround")
            }
            providers.add("AndroidOpenSSL")
            providers.add(null)
            var lastError: Exception? = null
            var initialized: Cipher? = null
            // The first provider that both creates and initialises a cipher is used. Each failure
            // is remembered, so the last one can become the cause if all of them fail.
            for (provider in providers) {
                try {
                    val candidate = if (provider != null) {
                        Cipher.getInstance("RSA/ECB/OAEPPadding", provider)
                    } else {
                        Cipher.getInstance("RSA/ECB/OAEPPadding")
                    }
                    candidate.init(Cipher.DECRYPT_MODE, privateKey, spec)
                    initialized = candidate
                    break
                } catch (e: GeneralSecurityException) {
                    lastError = e
                } catch (e: RuntimeException) {
                    lastError = e
                }
            }
            cipher = initialized
                ?: throw IllegalStateException("RSA-OAEP Cipher init failed (keystore key)", lastError)
        } else {
            // Software keys use the default provider with the same OAEP parameters: SHA-256 for
            // the digest and MGF1 with SHA-1.
            cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                privateKey,
                OAEPParameterSpec("SHA-256", "", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT),
            )
        }
        val key = cipher.doFinal(wrappedBytes)
        // Anything other than a 32-byte key is rejected, and the buffer is zeroed before the throw
        // so the bad key material does not stay in memory.
        if (key.size != 32) {
            key.fill(0)
            throw IllegalStateException("unwrapped AES key length ${key.size}, expected 32")
        }
        return key
    }

    // Diagnostics: "[gameId] phase | message" lines in the game-hub trace (DiagnosticLog).
    private fun logDiag(gameId: String, phase: String, message: String) {
        // logDiag and logPhase both write the same kind of entry through DiagnosticLog.
        DiagnosticLog.logFailureMessage(gameId, phase, message)
    }

    private fun logPhase(gameId: String, phase: String, detail: String) {
        DiagnosticLog.logFailureMessage(gameId, phase, detail)
    }

    private fun logTagged(tag: String, gameId: String, phase: String, detail: String) {
        // Writes the line both to logcat under the given tag and to the diagnostic log, in the
        // same bracketed format.
        Log.i(tag, "[$gameId] $phase | $detail")
        DiagnosticLog.appendLine("[$gameId] $phase | $detail")
    }

    /**
     * For example, ("hasKey=true", 42) gives "hasKey=true elapsedMs=42".
     */
    private fun withElapsed(text: String, elapsedMs: Long): String = "$text elapsedMs=$elapsedMs"

    /** A pack check failed: logged, then the step stops with an IOException. */
    private fun logWarn(message: String): Nothing {
        Log.w("GamePackDL", message)
        // The Nothing return type lets callers use this on the right of ?: to abort the current
        // step.
        throw IOException(message)
    }

    /** The request itself is invalid (bad game id or version text). */
    private fun runReject(message: String): Nothing {
        Log.w("GamePackDL", message)
        // Used for bad input rather than failed downloads, so callers can tell the two apart by
        // exception type.
        throw IllegalArgumentException(message)
    }

    private fun describeUrl(url: String?): String = AppUtil.describeUrl(url)

    private fun isBareCdnUrl(url: String?): Boolean = AppUtil.isBareCdnUrl(url)

    private fun logStorageCheck(
        context: Context,
        phase: String,
        gameId: String,
        packageSize: Long,
        othersReserved: Long,
        passed: Boolean,
    ) = TypefaceCompatUtil.logStorageCheck(context, phase, gameId, packageSize, othersReserved, passed)

    /** Package versions are three dot-separated numbers, e.g. 1.4.12. */
    private val versionPattern = Regex("^\\d+\\.\\d+\\.\\d+$")

    /** The four bytes an encrypted game pack starts with: ASCII "WPG1". */
    private val WPG1_MAGIC = byteArrayOf(0x57, 0x50, 0x47, 0x31)
}
