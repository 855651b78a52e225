package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * 计时计费的时长/会话上报入口。
 */
object GameDurationBilling {

    @SuppressLint("StaticFieldLeak")
    @JvmField
    @Volatile
    var appContext: Context? = null

    @JvmField
    @Volatile
    var activeSession: GameDurationCoordinator? = null

    @JvmField
    @Volatile
    var gameStartTime: Long = 0L

    /** 没有活动会话时使用的 gameId / sessionId。 */
    @JvmField
    @Volatile
    var fallbackGameId: String? = null

    @JvmField
    @Volatile
    var fallbackSession: String? = null

    /** When the current game became playable (wall clock ms); 0 when unknown. */
    @JvmField
    @Volatile
    var playableAtMs: Long = 0L

    var beatJob: Job? = null

    /** Set once billing is wired (AppInstaller.installDeferred). */
    @JvmField
    val duplicateGuard = AtomicBoolean(false)

    /** 进程级协程作用域。 */
    @JvmField
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    val startCount = AtomicLong(0L)

    /** The last game nonce accepted. */
    @JvmField
    val endCount = AtomicLong(0L)

    /** Sequence number of the billing pulses (GameInputFacade.reportBillingPulse). */
    @JvmField
    val pulseCounter = AtomicLong(0L)

    /** Phase of the play session: idle, awaiting the pop, or active. */
    @JvmField
    val sessionState = VolatileStrategyHolder()

    /** The PLAYABLE handshake (pop verification, nonce counter); set by AppInstaller. */
    @JvmField
    @Volatile
    var statsSink: OpenIdProvider? = null

    /** 提供当前会话的 gameId / sessionId，并在结束事件命中时回调。 */
    val eventMatcher = GameEndMatcher(
        { activeSession?.pendingSessionId ?: fallbackGameId },
        { activeSession?.sessionId ?: fallbackSession },
        { _, _, reason -> activeSession?.endSession(reason) },
    )

    /**
     * 用当前会话的 gameId 与本机 deviceId 请求用户权益。
     */
    @JvmName("requestUserRights")
    suspend fun requestUserRights(sessionId: String, requestId: String): Result<DurationReportResult> {
        // requestId (the beat's terminal id) is not sent: the report's own request id is built from
        // the session and the report time.
        // Same lookup as eventMatcher.currentGameId: the active session's pendingSessionId, else
        // fallbackGameId.
        val gameId = activeSession?.pendingSessionId ?: fallbackGameId
            ?: return Result.failure(IllegalStateException("no active gameId"))
        // The rights request takes a numeric id, so a value like "g12" returns a failure instead
        // of throwing.
        val numericGameId = gameId.toLongOrNull()
            ?: return Result.failure(IllegalArgumentException("gameId not numeric: $gameId"))
        // check throws IllegalStateException here, while the other missing-value cases return
        // Result.failure.
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        val deviceId = AppGraph.deviceConfigStore.current().deviceId
            ?: return Result.failure(IllegalStateException("no deviceId"))
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        return AppGraph.userRightsRepository.requestPlayToken(System.currentTimeMillis(), numericGameId.toString(), sessionId, deviceId, 30)
    }

    /**
     * 结束事件入口：gameId 与 sessionId 都命中当前会话时才处理，且只处理一次。
     */
    @JvmStatic
    fun onGameEnded(gameId: String, duration: Int?, reason: String, sessionId: String?): CallStatus {
        val currentGameId = eventMatcher.currentGameId()
        val currentSessionId = eventMatcher.currentSessionId()
        // All four ids must be non-empty and pairwise equal. With no current session, every event
        // is MISMATCH, even one with empty ids.
        val callStatus = if (!currentSessionId.isNullOrEmpty() && !currentGameId.isNullOrEmpty() &&
            gameId.isNotEmpty() && !sessionId.isNullOrEmpty() &&
            gameId == currentGameId && sessionId == currentSessionId
        ) {
            // Only the first matching caller flips handled from false to true and runs onEnded,
            // even across threads. Later ones get DUPLICATE.
            if (!eventMatcher.handled.compareAndSet(false, true)) {
                CallStatus.DUPLICATE
            } else {
                // The matcher's callback ends the coordinator's session (its ids are cleared), so
                // later lookups fall back to fallbackGameId and fallbackSession.
                eventMatcher.onEnded(gameId, sessionId, reason)
                CallStatus.HANDLED
            }
        } else {
            CallStatus.MISMATCH
        }
        when (callStatus) {
            CallStatus.HANDLED -> Log.e(
                "GameDurationBilling",
                "onGameEnded reason=$reason gameId=$gameId session=$sessionId duration=$duration",
            )
            CallStatus.DUPLICATE -> Unit
            CallStatus.MISMATCH -> {
                // Ids are read again for the log, so they can differ from the compared pair if the
                // session changed in between.
                val currentFallbackId = activeSession?.pendingSessionId ?: fallbackGameId
                val currentFallbackSession = activeSession?.sessionId ?: fallbackSession
                Log.w(
                    "GameDurationBilling",
                    "onGameEnded dropped: mismatch reason=$reason event=($gameId,$sessionId) current=($currentFallbackId,$currentFallbackSession)",
                )
            }
        }
        return callStatus
    }
}
