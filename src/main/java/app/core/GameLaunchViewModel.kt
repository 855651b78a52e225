/*
 * Runs one game launch at a time as a coroutine job, publishing progress through stateFlow and
 * one-shot UI events through effects. onEvent turns page events into a start, resume or cancel. A
 * Start creates a LaunchToken with a fresh generation and runs runLaunchGame, which calls launch
 * for play rights, ticket, download or install, and preparation, then either startGame or
 * prepareWithoutLaunch. Steps and progress callbacks check their generation against launchTracker
 * before changing the UI, so a job outlived by a cancel or a newer start stays quiet. Exceptions
 * end in handleLaunchFailure, which maps the cause chain to a numeric error code for analytics and
 * the error event.
 */
package app.core

import android.app.Application
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.viewModelScope
import java.io.File
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives a game launch: play rights and ticket, download or install, runtime preparation and the
 * hand-off intent to the game.
 */
class GameLaunchViewModel(application: Application) : AppViewModel(application) {
    /**
     * Coroutine of the launch or resume-tracking job in flight. It is cleared on cancel, and by
     * runLaunchGame when its generation is still current.
     */
    var launchJob: Job? = null
    /**
     * The initial state and the Idle state in updateState have the same values, so going Idle
     * restores the state the view model starts with.
     */
    val stateFlow = MutableStateFlow(LaunchState(15, null, null))
    val readOnlyState: StateFlow<LaunchState> = stateFlow.asStateFlow()

    /**
     * One-shot UI events such as toasts and the intent to open the game. With no replay, an event
     * emitted while nothing collects is lost. The extra buffer of one lets emit return without
     * waiting for a slow collector.
     */
    val effects = MutableSharedFlow<ToastEvent>(extraBufferCapacity = 1)
    val effectBuffer: SharedFlow<ToastEvent> = effects.asSharedFlow()

    /**
     * Holds the token, the generation counter, the current game id, the auto-launch flag and the
     * busy flag that every launch path reads and writes.
     */
    val launchTracker = LaunchTracker()
    val started = AtomicBoolean(false)
    val gameRepository = GameRepository(application)
    val scope: CoroutineScope = viewModelScope
    /**
     * Kept as a function so the network is checked when a failure is handled, not at construction.
     */
    val isNetworkAvailable: () -> Boolean = { NetworkMonitor.isNetworkAvailable(application) }
    val licenseController: LaunchController
    val installController: LaunchController
    val downloadController: LaunchController

    init {
        // All three controllers share one callback, so their progress reaches the same stateFlow
        // through updateState.
        val onStateUpdate: (ProgressInfo) -> Unit = { update -> updateState(update) }
        licenseController = LaunchController(onStateUpdate)
        installController = LaunchController(onStateUpdate)
        downloadController = LaunchController(onStateUpdate)
    }

    // Stops the current launch, cancels the download or install of [gameId] where that is safe, and returns to Idle.
    fun cancelLaunch(gameId: String?) {
        // Drops the back-press allowance and flags the token cancelled for code that holds it. It
        // then bumps the counter that generations are drawn from, so the running job no longer
        // holds the latest generation.
        launchTracker.token?.pendingBackSkips = 0
        launchTracker.token?.cancelled?.set(true)
        launchTracker.counter.incrementAndGet()
        if (gameId != null) {
            val repository = gameRepository
            val task = repository.downloadManager()?.getTask(gameId)
            // Both the download task and the UI phase are consulted. An install in progress is
            // ended through finishInstall, a download is cancelled, and during Preparing or
            // Launching the task is left alone.
            val phase = stateFlow.value.phase
            val isInstalling = task?.phase == DownloadState.Installing || phase == LaunchPhase.Installing
            val isPreparing = phase == LaunchPhase.Preparing || phase == LaunchPhase.Launching
            if (isInstalling) {
                RequestTracker2.cancel(gameId)
                repository.downloadManager()?.finishInstall(gameId)
            } else if (!isPreparing) {
                repository.downloadManager()?.cancel(gameId)
                try { repository.downloadManager()?.cancel(gameId) } catch (_: Throwable) {}
                try { repository.sessionRepository.value.let { RequestTracker2.cancel(gameId) } } catch (_: Throwable) {}
                RequestTracker2.cancel(gameId)
            }
        }
        // The job is cancelled and the token dropped after the counter bump. runLaunchGame's
        // finally then sees a stale generation and leaves these fields to this method.
        launchJob?.cancel()
        launchJob = null
        launchTracker.token = null
        // current is only cleared when it holds this id, so a cancel for another game leaves it in
        // place.
        if (launchTracker.current == gameId) {
            launchTracker.current = null
        }
        updateState(Idle)
    }

    // Runs the launch pipeline without handing off to the game; on success the UI goes back to Idle.
    suspend fun prepareWithoutLaunch(gameInfo: GameCatalogEntry, generation: Int, logoUrl: String) {
        val ia = downloadController.downloadResult(gameInfo, "", generation, logoUrl, false)
        when (ia) {
            is ResultHolderOk -> if (launchTracker.isCurrentGeneration(generation)) updateState(Idle)
            FailedMarker -> Unit
            is FailedResult -> throw ia.error
            else -> error("unknown launch outcome $ia")
        }
    }

    /**
     * Maps a ProgressInfo to the next LaunchState. An Idle update also clears launchTracker.busy.
     * Progress keeps the higher of the old and new percent and falls back to the current gameId:
     * with the state at 40, a Progress of 35 stays at 40. SetPhase takes its values as given and
     * can lower the percent. Update types not listed leave the state unchanged.
     */
    fun updateState(vr: ProgressInfo) {
        if (vr is Idle) {
            launchTracker.busy = false
        }
        val tq = stateFlow.value
        val newState = when (vr) {
            is SetPhase -> LaunchState(vr.progress, vr.gameId, vr.message, vr.phase)
            is Progress -> {
                val max = maxOf(tq.progress, vr.progress)
                val s = vr.gameId ?: tq.gameId
                LaunchState(max, s, vr.message, vr.phase)
            }
            Idle -> LaunchState(15, null, null)
            is GameError -> LaunchState(4, vr.gameId, vr.message)
            else -> tq
        }
        stateFlow.value = newState
    }

    /**
     * Downloads through gameRepository when there is no download manager. The task callback, which
     * records the download start, runs at most once: right away when nothing is local, otherwise
     * on the first progress report of the current generation. Progress reports from a stale
     * generation are dropped. Returns the catalog entry on success, rethrows any failure, and
     * first emits MembershipRequired when membership is missing.
     */
    suspend fun downloadResources(
        gameId: String,
        source: String?,
        gameName: String,
        logoUrl: String,
        flags: Int,
        localReady: Boolean,
        task: () -> Unit,
    ): GameCatalogEntry? {
        var announced = false
        if (!localReady) {
            announced = true
            task.invoke()
            if (launchTracker.isCurrentGeneration(flags)) {
                updateState(SetPhase(0, gameId, "正在下载游戏资源…", LaunchPhase.Downloading))
            }
        }
        val status = gameRepository.executeDownload(gameId, source, gameName, logoUrl) { progress: Int ->
            if (launchTracker.isCurrentGeneration(flags)) {
                if (!announced) {
                    announced = true
                    task.invoke()
                }
                updateState(Progress(progress, "正在下载游戏资源…", gameId, LaunchPhase.Downloading))
            }
        }
        // On success the value is returned at once, even when it is null; only a failed result
        // reaches the checks below.
        val taskEx = status.exceptionOrNull() ?: return status.getOrNull()
        if (taskEx !is MissingMemberException) {
            if (taskEx is CancelledException) throw taskEx
            throw taskEx
        }
        effects.emit(MembershipRequired())
        throw taskEx
    }

    /**
     * Last step when auto-launch is on. FailedMarker returns without a state change, and a
     * FailedResult rethrows. On success the phase becomes Launching at 100, a success report is
     * sent, busy is set and OpenGame carries the intent to the UI. busy stays set until an Idle
     * update, ReturnedFromGame or ClearHandoffEvent.
     */
    suspend fun startGame(d: GameCatalogEntry, gr: GameListTab, ticket: String, generation: Int, logoUrl: String, localReady: Boolean) {
        val f = downloadController.downloadResult(d, ticket, generation, logoUrl, localReady)
        val intent = when (f) {
            is ResultHolderOk -> f.intent
            FailedMarker -> return
            is FailedResult -> throw f.error
            else -> error("unknown launch outcome $f")
        }
        updateState(SetPhase(100, d.id, "正在启动游戏…", LaunchPhase.Launching))
        ValueConverter.verify(d.id, d.name)
        val id = d.id
        // The reported id gets a game_ prefix unless it is empty or already has one: 42 becomes
        // game_42, and game_42 stays as it is.
        AnalyticsReporter.reportGameStart(
            if (id.isNotEmpty() && !id.startsWith("game_")) "game_$id" else id,
            entranceKey(gr),
            "success",
            d.name,
            null, null, null, null, null,
            CommonParams.getParams(),
            0,
        )
        SingletonHolder.current.set(null)
        launchTracker.busy = true
        effects.emit(OpenGame(intent))
    }

    /**
     * Handles a launch blocked by lack of space, only for the current generation. The code shows
     * how far the launch got: runtime preparation gives 2003, a started install gives 2002, both
     * marked during launch; otherwise it is 2001 and not during launch. Logs a storage snapshot,
     * removes partial files if a download or install was under way, goes Idle and emits
     * InsufficientStorage.
     */
    suspend fun reportInsufficientStorage(gameId: String, flags: Int, downloadStarted: Boolean, e: Exception, wasRuntimePrep: Boolean) {
        if (!launchTracker.isCurrentGeneration(flags)) return
        val e1 = launchTracker.token
        val installStarted = e1 != null && e1.installStarted
        val (code, duringLaunch) = if (wasRuntimePrep) {
            2003 to true
        } else if (installStarted) {
            2002 to true
        } else {
            2001 to false
        }
        val message: String? = e.message
        Log.w(TAG, "launch blocked insufficient storage gameId=$gameId duringLaunch=$duringLaunch installStarted=$installStarted wasRuntimePrep=$wasRuntimePrep code=$code msg=$message")

        val context = getApplication<Application>()
        val reason = "launch_blocked code=$code duringLaunch=$duringLaunch"
        val available = MediaUtils.getAvailableStorage(context)
        // Nearest existing directory on the path to the games folder.
        var statFile: File? = File(context.filesDir, "games")
        // Walks up the path until a directory exists. If none does, statFile ends null and the
        // logged path is empty.
        while (statFile != null && !statFile.exists()) {
            statFile = statFile.parentFile
        }
        val statPath = statFile?.absolutePath ?: ""
        val gamesRoot = File(context.filesDir, "games")
        val filesDir = context.filesDir?.absolutePath ?: "?"
        val gamesRootPath = gamesRoot.absolutePath
        val required = MediaUtils.scaleBy4(0L)
        // minRequired is the logged reserve plus one, with the result of scaleBy4 added when that
        // is nonzero. It only feeds the log line.
        val minRequired = if (required != 0L) required + 524288001L else 524288001L
        DiagLog.log(
            5,
            "StorageCheck",
            "snapshot reason=$reason gameId=$gameId filesDir=$filesDir gamesRoot=$gamesRootPath statPath=$statPath" +
                " available=$available reserve=524288000 packageSize=0 minRequired~=$minRequired",
            null,
        )

        // Files are removed only when a download began, an install began or the UI shows
        // Installing. A launch blocked before any of these keeps the game's files.
        if (downloadStarted || installStarted || stateFlow.value.phase == LaunchPhase.Installing) {
            // Remove what an unfinished download or install left behind.
            GameStorage.deleteGameFiles(gameRepository.context, gameId)
        }
        updateState(Idle)
        effects.emit(InsufficientStorage(code, duringLaunch))
    }

    /**
     * Handles every non-cancellation exception from launch. A cancel or missing membership only
     * goes Idle, and storage exceptions go to reportInsufficientStorage. Other errors are ignored
     * once the generation is stale. The rest get a failure kind, a pipeline stage and an error
     * code, are reported, and end in NetworkDisconnected or in GameError plus
     * LaunchPipelineFailed.
     */
    suspend fun handleLaunchFailure(gameId: String, gr: GameListTab, flags: Int, localReady: Boolean, xr: LaunchFailure, e: Exception) {
        if (e is CancelledException) {
            Log.w(TAG, "launch download cancelled gameId=$gameId", e)
            if (launchTracker.isCurrentGeneration(flags)) {
                updateState(Idle)
            }
            return
        }
        if (e is MissingMemberException) {
            Log.w(TAG, "launch blocked need member gameId=$gameId", e)
            if (launchTracker.isCurrentGeneration(flags)) {
                updateState(Idle)
            }
            return
        }
        // This branch comes before the generation test below; reportInsufficientStorage makes that
        // check itself.
        if (e is InsufficientStorageException) {
            reportInsufficientStorage(gameId, flags, xr.downloadStarted, e, xr.runtimePrep)
            return
        }

        val a2 = xr.gameName
        val b = xr.downloadStarted
        val c = xr.runtimePrep
        val d = xr.downloadStartedAt
        if (!launchTracker.isCurrentGeneration(flags)) return
        // An error that LaunchErrors counts as storage-full takes the same path as
        // InsufficientStorageException.
        if (LaunchErrors.isStorageFull(e)) {
            reportInsufficientStorage(gameId, flags, b, e, c)
            return
        }

        // Seconds since the download began, as a float: a start 2500 ms ago gives 2.5. It is null
        // when no download started, because downloadStartedAt then stays 0.
        val f: Float? = if (d > 0L) (System.currentTimeMillis() - d) / 1000.0f else null
        val d1 = e as? InstallFailure
        Log.e(TAG, "launch fail gameId=$gameId phase=${stateFlow.value.phase} code=${d1?.code} msg=${e.message}", e)

        // rq selects the UI failure kind and whether files are deleted. It is Generic once runtime
        // preparation ran or in Preparing or Launching, Install while installing, Download when
        // downloading, downloaded or after a download start, and Generic otherwise.
        val phase = stateFlow.value.phase
        var rq = InstallKind.Generic
        if (!c && phase != LaunchPhase.Preparing && phase != LaunchPhase.Launching) {
            if (phase == LaunchPhase.Installing) {
                rq = InstallKind.Install
            } else if (phase == LaunchPhase.Downloading || phase == LaunchPhase.Downloaded || b) {
                rq = InstallKind.Download
            }
        }
        // stage chooses which message tables apply to the error code. It uses the same phase tests
        // as rq, but gives Prepare in the late phases and Unknown when nothing matches; Unknown
        // lets all tables apply.
        val stagePhase = stateFlow.value.phase
        val stage = if (!c && stagePhase != LaunchPhase.Preparing && stagePhase != LaunchPhase.Launching) {
            if (stagePhase == LaunchPhase.Installing) {
                InstallPhase.Install
            } else if (stagePhase != LaunchPhase.Downloading && stagePhase != LaunchPhase.Downloaded && !b) {
                InstallPhase.Unknown
            } else {
                InstallPhase.Download
            }
        } else {
            InstallPhase.Prepare
        }
        val networkAvailable = isNetworkAvailable()

        // Codes from the cause chain: membership, cancel, pause, runtime load and aborted install.
        val flowCode: Int? = run {
            // The chain is searched at most 8 levels deep, so a cyclic cause cannot loop forever,
            // and the first matching level wins. For example, an exception whose cause has the
            // message Paused gives 3.
            var cur: Throwable? = e
            var depth = 0
            while (cur != null && depth < 8) {
                if (cur is MissingMemberException) return@run 1
                if (cur is CancelledException) return@run 2
                if (cur is PausedException) return@run 3
                if (cur is RuntimeLoadException) {
                    // The runtime load kind maps by position: the first kind gives 5101 and the
                    // fourth gives 5104.
                    return@run when (cur.kind.ordinal) {
                        0 -> 5101
                        1 -> 5102
                        2 -> 5103
                        3 -> 5104
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                val m = cur.message?.lowercase(Locale.ROOT) ?: ""
                if (m == "cancelled") return@run 2
                if (m == "paused") return@run 3
                if ("install aborted" in m) return@run 4006
                cur = cur.cause
                depth++
            }
            null
        }

        // Precedence runs: flow codes, storage-full by stage, 1001 when offline, then network
        // causes, HTTP status and message text. An error with no flow cause while offline gives
        // 1001.
        val errorCode: Int = if (flowCode != null) {
            flowCode
        } else if (LaunchErrors.isStorageFull(e)) {
            when (stage) {
                InstallPhase.Prepare -> 2003
                InstallPhase.Install -> 2002
                else -> 2001
            }
        } else if (networkAvailable) {
            val networkCode: Int? = run {
                var cur: Throwable? = e
                var depth = 0
                while (cur != null && depth < 8) {
                    // 1002 means an unresolved host. 1003 covers connect, timeout and route
                    // failures, found by type or by message.
                    if (cur is UnknownHostException) return@run 1002
                    if (cur is SocketTimeoutException || cur is ConnectException || cur is NoRouteToHostException) return@run 1003
                    val m = cur.message?.lowercase(Locale.ROOT) ?: ""
                    if ("failed to connect" in m || "network is unreachable" in m || "unable to resolve host" in m) return@run 1003
                    cur = cur.cause
                    depth++
                }
                null
            }
            if (networkCode != null) {
                networkCode
            } else {
                // HTTP status found in the first matching message of the cause chain.
                val httpCode: Int? = run {
                    var cur: Throwable? = e
                    var depth = 0
                    while (cur != null && depth < 8) {
                        val match = LaunchErrors.httpStatusRegex.find(cur.message ?: "")
                        if (match == null) {
                            cur = cur.cause
                            depth++
                            continue
                        }
                        // The first message with a match decides. 403 gives 1202, and any other
                        // status from 400 to 599 gives 1201. A match outside that range, or one
                        // that does not parse, ends the search with null instead of looking
                        // deeper.
                        val status = match.groupValues[1].toIntOrNull()
                        if (status != null && status in 400 until 600) {
                            return@run if (status == 403) 1202 else 1201
                        }
                        return@run null
                    }
                    null
                }
                if (httpCode != null) {
                    httpCode
                } else {
                    // Every message in the chain is joined with " | " and matched as one lowercase
                    // text, so a hint in any cause counts.
                    val messages = ArrayList<String>(4)
                    var cur: Throwable? = e
                    var depth = 0
                    while (cur != null && depth < 8) {
                        val m = cur.message
                        if (m != null) {
                            messages.add(m)
                        }
                        cur = cur.cause
                        depth++
                    }
                    val joined = messages.joinToString(" | ")
                    val lower = joined.lowercase(Locale.ROOT)
                    val detailCode: Int? = run {
                        // Tables are tried in pipeline order, and each applies only to its own
                        // stage; Unknown runs all three. For example, a message with md5 gives
                        // 1205 in the Download or Unknown stage, and 3010 only in the Install
                        // stage.
                        if (stage == InstallPhase.Download || stage == InstallPhase.Unknown) {
                            val code = when {
                                "md5" in lower -> 1205
                                "大小不匹配" in lower || "size mismatch" in lower -> 1204
                                "empty downloadurl" in lower -> 1101
                                "empty versioncode" in lower -> 1102
                                "missing ciphersize" in lower -> 1103
                                "packageurl missing" in lower || "package url missing" in lower -> 1208
                                "missing location" in lower || "too many redirects" in lower -> 1203
                                "cannot delete existing" in lower || "cannot rename part" in lower -> 1206
                                "invalid gameid" in lower -> 5
                                "deviceid not available" in lower -> 6
                                "download already in progress" in lower -> 7
                                else -> null
                            }
                            if (code != null) return@run code
                        }
                        if (stage == InstallPhase.Install || stage == InstallPhase.Unknown) {
                            val code = when {
                                "phase=cipher_verify" in lower || "cipher_verify" in lower -> 3001
                                "device_key_unwrap" in lower -> 3003
                                "header_verify" in lower -> 3004
                                "plainsize mismatch" in lower -> 3005
                                "plainsha256 mismatch" in lower -> 3006
                                "phase=license" in lower -> 3002
                                stage == InstallPhase.Install && "md5" in lower -> 3010
                                else -> {
                                    // The exit code is read from the joined text in its original
                                    // case. A value of 4 gives 3007, 5 gives 3008, and any other
                                    // match gives 3009.
                                    val match = LaunchErrors.exitCodeRegex.find(joined)
                                    if (match != null) {
                                        val value = match.groupValues[1].toIntOrNull()
                                        if (value == 4) 3007 else if (value == 5) 3008 else 3009
                                    } else if ("zipstream null" in lower) {
                                        4002
                                    } else if ("cannot create" in lower || "mkdir " in lower) {
                                        4001
                                    } else if ("cannot replace zip" in lower) {
                                        4007
                                    } else if ("cannot clear zip part" in lower) {
                                        4008
                                    } else {
                                        null
                                    }
                                }
                            }
                            if (code != null) return@run code
                        }
                        if (stage == InstallPhase.Prepare || stage == InstallPhase.Unknown) {
                            when {
                                "game not installed" in lower -> 5001
                                "wps_security" in lower -> 5007
                                "unseal failed" in lower -> 5005
                                "missing sealed" in lower -> 5004
                                else -> null
                            }
                        } else {
                            null
                        }
                    }
                    // 4 is the code when no table names the error.
                    detailCode ?: 4
                }
            }
        } else {
            1001
        }

        // Unlike errorCode, the analytics reason looks only at the top message. A network hint
        // wins over the runtime and download flags.
        val lowerMessage = e.message?.lowercase(Locale.ROOT) ?: ""
        val classification = when {
            "network" in lowerMessage || "网络" in lowerMessage -> "network_error"
            c -> "plugin_load_fail"
            b -> "download_fail"
            "不存在" in lowerMessage -> "unknown"
            else -> "unknown"
        }
        // Whether local files were ready is reported only when a download or runtime preparation
        // took place.
        val localGameReady: Boolean? = if (!b && !c) null else localReady
        val extra = buildMap<String, Any> {
            putAll(CommonParams.getParams())
            put("error_code", errorCode)
        }
        AnalyticsReporter.reportGameStart(
            if (gameId.isEmpty() || gameId.startsWith("game_")) gameId else "game_$gameId",
            entranceKey(gr),
            "fail",
            a2,
            classification,
            localGameReady,
            f,
            null, null,
            extra,
            0,
        )
        SingletonHolder.current.set(null)

        // A download failure while offline, or with a network cause, gets its own event and keeps
        // the partial files. Its code is then 1001, 1002 or 1003 unless a flow code took
        // precedence.
        if (rq == InstallKind.Download) {
            if (!networkAvailable || isNetworkFailure(e)) {
                updateState(Idle)
                effects.emit(NetworkDisconnected(errorCode))
                return
            }
        }

        // Other download and install failures remove the game files before the error is shown.
        // Generic failures in preparation or launching keep them.
        if (rq == InstallKind.Download || rq == InstallKind.Install) {
            GameStorage.deleteGameFiles(gameRepository.context, gameId)
        }
        updateState(GameError(gameId, e.message))
        effects.emit(LaunchPipelineFailed(rq, errorCode))
    }

    /**
     * The same cause-chain test as the network codes above, capped at 8 levels, returning only
     * whether any level matched.
     */
    private fun isNetworkFailure(e: Throwable): Boolean {
        var cur: Throwable? = e
        var depth = 0
        while (cur != null && depth < 8) {
            when (cur) {
                is UnknownHostException,
                is ConnectException,
                is SocketTimeoutException,
                is NoRouteToHostException -> return true
            }
            val m = (cur.message ?: "").lowercase(Locale.ROOT)
            if ("failed to connect" in m || "network is unreachable" in m || "unable to resolve host" in m) return true
            cur = cur.cause
            depth++
        }
        return false
    }

    /**
     * Dispatches launch page events. Start and Resume create tokens and jobs. Cancel, BackPressed
     * and CancelCurrent end them. Background, DismissError and ReturnedFromGame only adjust flags
     * or state.
     */
    fun onEvent(event: LaunchEvent) {
        when (event) {
            is LaunchEvent.Start -> {
                val gameId = event.gameId
                val source = event.source
                val gameName = event.gameName
                val logoUrl = event.logoUrl
                // A second start for the game already running is ignored; a start for another game
                // cancels that launch first.
                if (launchTracker.token?.gameId == gameId) return
                if (launchTracker.token != null) {
                    cancelLaunch(launchTracker.token?.gameId)
                }
                val tracker = launchTracker
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // The new generation travels with the job as flags, and later state changes are
                // gated on it. startedAt is set to now for the back-press window.
                val generation = tracker.counter.incrementAndGet()
                val token = LaunchToken(gameId, generation, elapsedRealtime, 1, AtomicBoolean(false))
                tracker.token = token
                tracker.current = gameId
                tracker.autoLaunch = true
                // The first phase shown depends on local state. A downloaded pack that is not
                // installed shows Installing, and an active download shows Downloading with its
                // percent. An installed game shows Launching, and anything else shows Resolving.
                val installed = gameId in gameRepository.sessionRepository.value.readyGameIds
                val task = gameRepository.downloadManager()?.getTask(gameId)
                val update = if (task?.phase == DownloadState.Downloaded && !installed) {
                    SetPhase(0, gameId, "正在安装游戏资源…", LaunchPhase.Installing)
                } else if (task != null && installController.isDownloadActive(task.phase)) {
                    val downloaded = task.bytesDownloaded
                    val total = task.totalBytes
                    val progress = when (task.phase) {
                        DownloadState.Queued, DownloadState.Downloading, DownloadState.Paused ->
                            if (total <= 0L) 0 else (downloaded * 100L / total).toInt().coerceIn(0, 100)
                        DownloadState.Downloaded -> 100
                        DownloadState.Installing -> 0
                        DownloadState.Ready, DownloadState.Failed, DownloadState.Cancelled -> 0.coerceIn(0, 100)
                    }
                    SetPhase(progress, gameId, "正在下载游戏资源…", LaunchPhase.Downloading)
                } else if (installed) {
                    SetPhase(0, gameId, "正在启动游戏…", LaunchPhase.Launching)
                } else {
                    SetPhase(0, gameId, "正在解析游戏信息…", LaunchPhase.Resolving)
                }
                updateState(update)
                // The job's localReady is the installed flag read above.
                launchJob = scope.launch {
                    runLaunchGame(
                        this@GameLaunchViewModel, gameId, GameListTab.fromSource(source), source, gameName, logoUrl,
                        token.generation, installed,
                    )
                }
            }
            is LaunchEvent.Resume -> {
                val gameId = event.gameId
                // Only a task that is active, downloaded, installing or ready is picked up. A
                // blank id, a missing task, another phase or a launch already running for this
                // game returns at once.
                if (gameId.isBlank()) return
                val task = gameRepository.downloadManager()?.getTask(gameId) ?: return
                val state = task.phase
                if (!installController.isDownloadActive(state) && state != DownloadState.Downloaded &&
                    state != DownloadState.Installing && state != DownloadState.Ready
                ) {
                    return
                }
                if (launchTracker.token?.gameId == gameId) return
                launchTracker.current = gameId
                // Blank event fields fall back to the values stored in the task.
                gameRepository.restoreGame(
                    gameId,
                    task.packageKind,
                    task.version,
                    if (event.source.isBlank()) task.resourceSource else event.source,
                    if (event.gameName.isBlank()) task.displayName else event.gameName,
                    if (event.logoUrl.isBlank()) task.displayLogo else event.logoUrl,
                )
                installController.attachTask(task, gameId)
                // An unfinished task gets a tracking job with a new token, unless another game's
                // launch holds the token. A Ready task resets the UI to Idle; a Downloaded one
                // leaves the state as it is.
                if (task.phase != DownloadState.Downloaded && task.phase != DownloadState.Ready) {
                    if (launchTracker.token != null && launchTracker.token?.gameId != gameId) {
                        return
                    }
                    val tracker = launchTracker
                    val generation = tracker.counter.incrementAndGet()
                    val token = LaunchToken(gameId, generation, 0L, 0, AtomicBoolean(false))
                    tracker.token = token
                    tracker.current = gameId
                    launchJob = scope.launch(block = ActionCoroutine(this@GameLaunchViewModel, gameId, token))
                    return
                }
                if (task.phase == DownloadState.Ready) {
                    updateState(Idle)
                }
            }
            is LaunchEvent.Cancel -> {
                val gameId = event.gameId
                // Auto-launch is turned off, and the install and busy checks are taken from the
                // state before anything below changes it.
                if (gameId.isBlank()) return
                launchTracker.autoLaunch = false
                val task = gameRepository.downloadManager()?.getTask(gameId)
                val isInstalling = task?.phase == DownloadState.Installing ||
                    stateFlow.value.phase == LaunchPhase.Installing
                val phase = stateFlow.value.phase
                val isBusy = phase == LaunchPhase.Installing || phase == LaunchPhase.Preparing || phase == LaunchPhase.Launching
                if (launchTracker.current == gameId) {
                    launchTracker.current = null
                }
                val manager = gameRepository.downloadManager()
                if (manager != null) {
                    // The phase is read again under manager.lock and acted on while the lock is
                    // held.
                    synchronized(manager.lock) {
                        val current = manager.getTask(gameId)
                        if (current != null) {
                            when (current.phase) {
                                // Installing goes back to Downloaded: the pack stays, the install stops.
                                DownloadState.Installing -> manager.finishInstallLocked(gameId)
                                DownloadState.Downloading -> {
                                    // Paused with no reason (neither resumeAll nor startQueued restarts it), then silent.
                                    manager.pause(gameId, null)
                                    manager.getTask(gameId)?.let {
                                        manager.saveTask(
                                            GameDownloadTask.copy(
                                                it, null, null, null, null, 0L, 0L, true, null, null, null, null,
                                                (manager.clock.get() as Number).toLong(), null, 40574,
                                            ),
                                        )
                                    }
                                }
                                else -> Unit
                            }
                        }
                    }
                }
                // An install seen before locking is also stopped outside the lock, including when
                // only the UI phase showed Installing.
                if (isInstalling) {
                    RequestTracker2.cancel(gameId)
                    gameRepository.downloadManager()?.finishInstall(gameId)
                }
                launchTracker.token?.pendingBackSkips = 0
                launchTracker.counter.incrementAndGet()
                // The token is flagged cancelled only in the late phases; the counter bump above
                // already makes the job's generation stale.
                if (isBusy) {
                    launchTracker.token?.cancelled?.set(true)
                }
                launchJob?.cancel()
                launchJob = null
                // The running job was cancelled above, so its token is dropped as well.
                launchTracker.token = null
                updateState(Idle)
            }
            LaunchEvent.Background -> {
                // A launch still running then ends through prepareWithoutLaunch instead of opening
                // the game.
                launchTracker.autoLaunch = false
            }
            LaunchEvent.BackPressed -> {
                // With no token there is nothing to skip, but cancelLaunch still resets the state
                // to Idle.
                val token = launchTracker.token
                if (token == null) {
                    cancelLaunch(null)
                    return
                }
                // Back presses shortly after a start are swallowed while the token still allows it.
                val elapsed = SystemClock.elapsedRealtime() - token.startedAt
                // Within 0 to 799 ms of the start, each press uses up one skip. A later press, or
                // a press with no skips left, cancels the launch.
                if (elapsed in 0L until 800L && token.pendingBackSkips > 0) {
                    token.pendingBackSkips--
                    return
                }
                cancelLaunch(token.gameId)
            }
            LaunchEvent.CancelCurrent -> {
                cancelLaunch(launchTracker.token?.gameId)
            }
            LaunchEvent.DismissError -> {
                updateState(Idle)
            }
            LaunchEvent.ReturnedFromGame -> {
                launchTracker.busy = false
                // busy is cleared here, and the Launching phase is left, once the user returns
                // from the game.
                if (stateFlow.value.phase == LaunchPhase.Launching) {
                    updateState(Idle)
                }
            }
        }
    }

    /** Events from the game detail page about its game. */
    fun onEvent(event: AttachSource) {
        when (event) {
            // Pick up a download or install of this game left running, if there is one.
            is AttachCatalogInfo -> onEvent(
                LaunchEvent.Resume(event.catalogId, event.resourceSource, event.displayName, event.displayLogo),
            )
            is ForceCancel -> onEvent(LaunchEvent.CancelCurrent)
            // The page is gone: a launch of its game still running finishes without opening it.
            is LeaveDetail -> {
                if (launchTracker.current == event.gameId) launchTracker.current = null
                if (launchTracker.token?.gameId == event.gameId) launchTracker.autoLaunch = false
            }
        }
    }

    /** Events from the game detail page about auto-launch and the handoff to the game. */
    fun onEvent(event: AutoLaunchPolicy) {
        when (event) {
            is SuppressAutoLaunch -> launchTracker.autoLaunch = false
            // The game was not reached: drop the handoff and leave Launching.
            is ClearHandoffEvent -> {
                launchTracker.busy = false
                if (stateFlow.value.phase == LaunchPhase.Launching) updateState(Idle)
            }
        }
    }

    /**
     * The launch pipeline for generation m. The failure record i is filled in as steps pass, so
     * handleLaunchFailure can tell how far the launch got. Missing play rights end the launch with
     * no state update here, and a failed ticket shows a toast and goes Idle.
     */
    suspend fun launch(
        d: String,
        e: GameListTab,
        f: String?,
        g: String,
        h: String,
        m: Int,
        n: Boolean,
        i: LaunchFailure,
    ) {
        val local = GameAssetLoader.resolveVersion(getApplication<Application>(), d)
        val localVersion = local.version ?: ""
        val sourceLabel = if (f != null) f else ""
        AppUtils.logDiag(
            d,
            "VERSION_LAUNCH_START",
            "localReady=$n localVersion=$localVersion localSource=${local.source} source=$sourceLabel",
        )
        val rights = licenseController.fetchPlayRights() ?: return
        // A fresh random ticket is made for each launch. The finally releases it on every exit
        // after this point, including a failed acquire.
        val ticket = UUID.randomUUID().toString()
        try {
            if (!licenseController.acquireTicket(d, ticket)) {
                effects.emit(ToastMessage("无法获取游戏授权票据，请稍后重试"))
                updateState(Idle)
                return
            }

            reportLaunchStart(d, i.gameName, e, n, rights)

            val onDownloadStart: () -> Unit = {
                i.downloadStarted = true
                i.downloadStartedAt = System.currentTimeMillis()
            }
            // With a download manager, the install controller runs the download; without one,
            // downloadResources downloads directly. A null entry ends the launch.
            val gameInfo = if (gameRepository.downloadManager() != null) {
                installController.downloadGame(d, f, g, h, m, n, onDownloadStart)
            } else {
                downloadResources(d, f, g, h, m, n, onDownloadStart)
            } ?: return
            // The generation checks after each long step stop a launch that was cancelled or
            // replaced in the meantime.
            if (!launchTracker.isCurrentGeneration(m)) return

            i.gameName = gameInfo.name
            licenseController.prepare(gameInfo, ticket) ?: return
            if (!launchTracker.isCurrentGeneration(m)) return

            // From here on, a failure counts as runtime preparation for error codes and reports.
            i.runtimePrep = true
            val downloadStarted = i.downloadStarted
            if (!launchTracker.autoLaunch) {
                prepareWithoutLaunch(gameInfo, m, h)
            } else {
                val token = launchTracker.token
                // fastLaunch is true only when the game was ready locally and this launch neither
                // started a download nor started an install on its token.
                val fastLaunch = n && !downloadStarted && (token == null || !token.installStarted)
                startGame(gameInfo, e, ticket, m, h, fastLaunch)
            }
        } finally {
            LicenseTickets.release(ticket)
        }
    }

    companion object {
        private const val TAG = "GameLaunchVM"

        /** The "from" value of the game_start report: the list the launch came from, e.g. "detail_page". */
        fun entranceKey(tab: GameListTab): String = tab.name.lowercase(Locale.ROOT)

        /**
         * Job body started by a Start event. Coroutine cancellation goes Idle only for the current
         * generation and is rethrown, so the job ends as cancelled. Any other exception goes to
         * handleLaunchFailure and is not rethrown. The finally clears token and job only while
         * this generation is current, so a newer launch's token survives.
         */
        suspend fun runLaunchGame(
            es: GameLaunchViewModel,
            gameId: String,
            game: GameListTab,
            source: String?,
            gameName: String,
            logoUrl: String,
            flags: Int,
            localReady: Boolean,
        ) {
            // A blank name is stored as null; launch later fills it in from the catalog entry.
            val failure = LaunchFailure(if (!gameName.isBlank()) gameName else null)
            try {
                try {
                    es.launch(gameId, game, source, gameName, logoUrl, flags, localReady, failure)
                } catch (e: CancellationException) {
                    if (es.launchTracker.isCurrentGeneration(flags)) {
                        es.updateState(Idle)
                    }
                    throw e
                } catch (e: Exception) {
                    es.handleLaunchFailure(gameId, game, flags, localReady, failure, e)
                }
            } finally {
                if (es.launchTracker.isCurrentGeneration(flags)) {
                    es.launchTracker.token = null
                    es.launchJob = null
                }
            }
        }

        /**
         * Sends the start report with membership and remaining play time taken from the rights.
         * The catalog entry built here supplies only the id and name, with the same game_ prefix
         * rule as the other reports.
         */
        fun reportLaunchStart(gameId: String, name: String?, game: GameListTab, localReady: Boolean, rights: UserPlayRights) {
            val fk = GameCatalogEntry(gameId, name ?: "", "", "", null, null, 0L, -1, false)
            val member = if (rights.isMember) "member" else "non_member"
            val duration = rights.remainingDurationSeconds.toLong()
            val id = fk.id
            AnalyticsReporter.reportGameStart(
                if (id.isNotEmpty() && !id.startsWith("game_")) "game_$id" else id,
                entranceKey(game),
                "start",
                fk.name,
                null,
                localReady,
                null,
                member,
                duration,
                CommonParams.getParams(),
                0,
            )
        }
    }
}
