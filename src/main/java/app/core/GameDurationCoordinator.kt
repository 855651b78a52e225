/*
 * Runs one billing session at a time: a heartbeat loop reports play time, tracks a remaining-time
 * estimate and countdown prompts, and ends the session when free time runs out, the network fails
 * or a stop is requested. startSession bumps a request counter and launches a coroutine that takes
 * the mutex, resets shared state, starts the billing service and then runs the beat loop while
 * still holding the lock. Each iteration waits while busy is set, sends a beat (terminal when a
 * stop was flagged), and turns the reply or failure into stop, continue immediately, or wait
 * before the next beat. The loop and outside callers share atomic flags and volatile fields.
 * endSession bumps the counter and resets everything, so loops and queued starts that see a
 * different sessionId or token give up.
 */
package app.core

import android.util.Log
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

class GameDurationCoordinator(
    internal val scope: CoroutineScope,
    private val eventReporter: EventReporter,
    internal val sessionStore: ViewDispatcher,
    private val notifier: GameInputFacade,
    private val progressSink: GameInputFacade,
    private val gameId: String,
    private val appId: String,
    private val clientId: String,
    private val userId: String
) {
    /**
     * Supplies the terminal id sent with each beat and the order id of the extra final beat sent
     * when 1..5 seconds remain.
     */
    private val idProvider = StateSupplier(20)
    /**
     * A start coroutine holds this for its whole beat loop, so sessions run strictly one after
     * another.
     */
    internal val lock = Mutex()
    /**
     * Incremented by every start and every end; a queued start compares its token against it and
     * drops out on mismatch.
     */
    internal val requestCounter = AtomicInteger(0)
    /** Seconds the beats of the current session deducted, summed (zeroed when a session starts). */
    internal val totalDeductedSeconds = AtomicInteger(0)
    /** The play-time estimate of the current session; null until its first reply. */
    @Volatile internal var session: SessionEstimate? = null
    /** Where a finished session's consumed play time is reported. */
    internal val durationService: ConsumedDurationReporter get() = ConsumedDurationReporter

    /** The running beat loop of the current session; null when none runs. */
    @JvmField @Volatile var timerJob: Job? = null
    /** The billing session id of the current game; null when no session runs. */
    @JvmField @Volatile var sessionId: String? = null
    /** The game id of the current session (set with sessionId). */
    @JvmField @Volatile var pendingSessionId: String? = null
    /** Set once when the runtime's countdown reached zero; the next beat becomes terminal. */
    @JvmField val countdownReached = AtomicBoolean(false)
    /**
     * Id of the countdown prompt currently shown; null means no prompt is active.
     */
    @Volatile internal var activeKey: String? = null
    /**
     * Display seconds of the active prompt, resent with each later countdown update.
     */
    @Volatile internal var activeLevel: Int = 0
    /**
     * Created lazily for a beat and cleared once that beat's reply or rate limit is handled, so
     * the next beat gets a fresh id.
     */
    internal val cachedTerminalId = AtomicReference<String?>(null)
    /**
     * While true, beats and scheduled waits poll every 200 ms; this class only ever clears it.
     */
    internal val busy = AtomicBoolean(false)
    /**
     * Asks for the next beat to be terminal; it is consumed by compareAndSet, so one request
     * yields one terminal beat.
     */
    internal val stopRequested = AtomicBoolean(false)
    /**
     * Set by awaitDuration when a stop or countdown flag is seen during a wait; sendBeat consumes
     * it to mark that beat terminal.
     */
    internal val ended = AtomicBoolean(false)
    /**
     * Prompt ids already shown in this session, cleared by resetState.
     */
    internal val activeKeys = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    /** gameKey is the game id, token the billing session id. */
    fun startSession(gameKey: String, token: String) {
        // The token lets the launched coroutine notice a later start or end that happened while it
        // waited for the lock.
        val token0 = requestCounter.incrementAndGet()
        // Stop the previous session's beat loop so it releases the lock.
        timerJob?.cancel()
        scope.launch {
            awaitSessionResetGuarded(token0, gameKey, token)
        }
    }

    private suspend fun awaitSessionResetGuarded(
        requestToken: Int,
        gameKey: String,
        token: String
    ) {
        // The lock is held for the whole beat loop, so a queued start runs only after the current
        // loop returns or is cancelled.
        lock.withLock {
            // A newer start or end request supersedes this one.
            if (requestToken != requestCounter.get()) return
            awaitSessionReset(gameKey, token)
        }
    }

    private suspend fun awaitSessionReset(gameKey: String, token: String) {
        // Runs before timerJob is reassigned: resetState cancels timerJob, and calling it
        // afterwards would cancel this very coroutine.
        resetState()

        pendingSessionId = gameKey
        sessionId = token
        // Stores this coroutine's job so a later start or end can cancel the running loop.
        timerJob = currentCoroutineContext()[Job]
        totalDeductedSeconds.set(0)
        session = null
        // A new session may be ended once again.
        GameDurationBilling.eventMatcher.handled.set(false)

        sessionStore.startBillingService(
            gameKey,
            gameId,
            appId,
            clientId,
            userId
        )
        // Runs inside the lock, so the lock is released only when this loop returns or is
        // cancelled.
        loopingTimer(token)
    }

    private suspend fun loopingTimer(session: String) {
        if (!scope.isActive || sessionId != session) return
        runSendLoop(session)
    }

    private suspend fun runSendLoop(session: String) {
        while (scope.isActive && sessionId == session) {
            awaitIdle()

            // A start or end may have replaced the session during the idle wait.
            if (sessionId != session) return

            // Null only when a terminal beat timed out; exhaustFreeTime has then already ended the
            // session.
            val response = sendBeat(session) ?: return

            when (val decision = if (response.payload.isFailure) {
                handleBeatFailure(session, response.terminal, response.payload.exceptionOrNull()!!)
            } else {
                handleBeatResponse(session, response.terminal, response.payload.getOrThrow())
            }) {
                BeatDecision.StopBeat -> return
                BeatDecision.ContinueBeat -> continue
                is ScheduleDelay -> scheduleBeat(session, decision.remainingMs)
            }
        }
    }

    private suspend fun sendBeat(session: String): BeatResult? {
        // Because of short-circuiting, a set ended flag leaves stopRequested untouched for a later
        // beat; otherwise a pending stop is consumed here.
        val isRequested = ended.getAndSet(false) || stopRequested.compareAndSet(true, false)

        var terminalId = cachedTerminalId.get()
        if (terminalId == null) {
            terminalId = idProvider.execute2()
            cachedTerminalId.set(terminalId)
        }

        return sendTerminalBeat(
            session = session,
            terminalId = terminalId,
            isTerminal = isRequested
        )?.let {
            BeatResult(
                payload = it,
                terminal = isRequested
            )
        }
    }

    suspend fun scheduleBeat(session: String, remainingSeconds: Int) {
        awaitIdle()
        if (sessionId == session) {
            // Wait until shortly before the remaining time runs out, clamped to 20..30 seconds.
            val waitMs = if (remainingSeconds >= 0) {
                // Examples: 10 s remaining gives 8000 ms, raised to 20000; 40 s gives 38000,
                // capped at 30000; a negative value such as -1 waits 30000.
                val adjusted = maxOf(20_000L, (remainingSeconds - 2L).coerceAtLeast(0) * 1000L)
                minOf(30_000L, adjusted)
            } else {
                30_000L
            }
            awaitDuration(session, waitMs)
        }
    }

    /**
     * Polls rather than suspending on a signal, so a cleared flag is seen within 200 ms.
     */
    private suspend fun awaitIdle() {
        while (busy.get()) {
            delay(200L)
        }
    }

    private suspend fun awaitDuration(session: String, durationMs: Long) {
        var remaining = durationMs
        while (remaining > 0 && scope.isActive && sessionId == session) {
            // Polling in 200 ms slices means a stop or a countdown reaching zero cuts the wait
            // short and makes the next beat terminal.
            if (stopRequested.compareAndSet(true, false) || countdownReached.compareAndSet(true, false)) {
                ended.set(true)
                return
            }
            val sleepMs = if (remaining > 200L) 200L else remaining
            delay(sleepMs)
            remaining -= sleepMs
        }
        // Catches a flag raised during the final slice, or when the loop never ran because
        // durationMs was zero.
        if (stopRequested.compareAndSet(true, false) || countdownReached.compareAndSet(true, false)) {
            ended.set(true)
        }
    }

    @JvmName("sendTerminalBeat")
    suspend fun sendTerminalBeat(
        session: String,
        terminalId: String,
        isTerminal: Boolean
    ): Result<DurationReportResult>? {
        // Ordinary beats have no time limit; only terminal beats are bounded to 5 seconds.
        if (!isTerminal) {
            return GameDurationBilling.requestUserRights(session, terminalId)
        }

        return try {
            withTimeout(5_000L) {
                GameDurationBilling.requestUserRights(session, terminalId)
            }
        } catch (e: TimeoutCancellationException) {
            Log.w(TAG, "terminal beat timeout 5000ms", e)
            // A terminal beat that times out is treated as exhausted free time; returning null
            // then stops the loop.
            exhaustFreeTime("terminal_timeout")
            null
        }
    }

    /**
     * Sends a pulse before each sleep of at most 15 s; 40000 ms gives pulses at 0, 15 and 30 s
     * with sleeps of 15, 15 and 10 s.
     */
    internal suspend fun keepAliveLoop(session: String, durationMs: Long) {
        var remaining = durationMs
        while (remaining > 0 && scope.isActive && sessionId == session) {
            notifier.reportBillingPulse(session, true)
            val sleepMs = if (remaining > 15_000L) 15_000L else remaining
            delay(sleepMs)
            remaining -= sleepMs
        }
    }

    private suspend fun handleBeatFailure(
        session: String,
        isTerminal: Boolean,
        error: Throwable
    ): BeatDecision {
        // Any failed terminal beat ends the session: a 429 counts as exhausted time, anything else
        // as a lost network.
        if (isTerminal) {
            if (isRateLimited(error)) {
                Log.w(TAG, "terminal beat rate-limited -> notime: ${error.message}")
                exhaustFreeTime("terminal_rate_limited")
                return BeatDecision.StopBeat
            }
            Log.w(TAG, "terminal beat fail, force end network: ${error.message}")
            eventReporter.report(SessionEndReason.NETWORK_LOST, clientId, userId)
            endSession("network")
            return BeatDecision.StopBeat
        }
        // Non-terminal beats get no retry for errors other than 429.
        if (!isRateLimited(error)) {
            Log.w(TAG, "heartbeat fail, force end (0 retry): ${error.message}")
            eventReporter.report(SessionEndReason.NETWORK_LOST, clientId, userId)
            endSession("network")
            return BeatDecision.StopBeat
        }
        // Retry-After comes from the exception or its cause; 3 gives 3000 ms, while a missing or
        // non-positive value gives 2000.
        val retryAfterSeconds = ((error as? HttpException) ?: (error.cause as? HttpException))?.retryAfterSeconds
        val waitMs = if (retryAfterSeconds != null && retryAfterSeconds > 0) {
            retryAfterSeconds * 1000L
        } else {
            2000L
        }
        Log.w(TAG, "heartbeat rate-limited, wait ${waitMs}ms: ${error.message}")
        // Clearing the id makes the retried beat use a fresh terminal id.
        cachedTerminalId.set(null)
        keepAliveLoop(session, waitMs)
        return BeatDecision.ContinueBeat
    }

    private suspend fun handleBeatResponse(
        session: String,
        isTerminal: Boolean,
        response: DurationReportResult
    ): BeatDecision {
        val respSession = response.sessionId
        // A reply without a session id is accepted as current; one for another session only sets
        // the next wait, leaving the estimate and prompts untouched.
        if (respSession != null && respSession != session) {
            Log.w(TAG, "ignore heartbeat for stale session resp=$respSession active=$session")
            cachedTerminalId.set(null)
            return ScheduleDelay(response.remaining)
        }
        cachedTerminalId.set(null)
        // The estimate is what was deducted so far plus what the reply says remains.
        totalDeductedSeconds.addAndGet(response.deducted.coerceAtLeast(0))
        // Example: 60 s already deducted plus 30 in this reply makes 90; with 120 remaining the
        // estimate is 210.
        this.session = SessionEstimate(totalDeductedSeconds.get() + response.remaining.coerceAtLeast(0))
        // A remaining of -1 skips the check, so only the exhausted flag can end the session then;
        // any other value of zero or below ends it.
        if (response.exhausted || (response.remaining != -1 && response.remaining <= 0)) {
            exhaustFreeTime("exhausted")
            return BeatDecision.StopBeat
        }
        if (isTerminal && response.tooFrequent) {
            Log.w(TAG, "terminal tooFrequent -> notime")
            exhaustFreeTime("terminal_too_frequent")
            return BeatDecision.StopBeat
        }
        if (isTerminal && response.remaining != -1 &&
            response.remaining in 1..5
        ) {
            // The extra beat runs in its own coroutine on scope, so cancelling this loop through
            // exhaustFreeTime does not cancel it.
            val orderId = idProvider.execute2()
            scope.launch {
                awaitForceEndStopSendOrder(session, orderId)
            }
            exhaustFreeTime("small_remaining")
            return BeatDecision.StopBeat
        }
        if (response.tooFrequent) {
            handleResponse(session, response)
            // Values below 1 are raised to 1, so the keep-alive wait lasts at least one second.
            val delaySeconds = response.retryAfterSeconds.let { if (it < 1) 1 else it }
            keepAliveLoop(session, delaySeconds * 1000L)
            return BeatDecision.ContinueBeat
        }
        handleResponse(session, response)
        // A false pulse marks an ordinary reply; keepAliveLoop sends true.
        notifier.reportBillingPulse(session, false)
        return ScheduleDelay(response.remaining)
    }

    /**
     * Hides the countdown, reports the exhausted free time and ends the session; called from the
     * loop, the session end cancels the loop's own job.
     */
    fun exhaustFreeTime(reason: String) {
        progressSink.reportCountdown(0, 0, false, false)
        activeKey = null
        activeLevel = 0
        eventReporter.report(SessionEndReason.FREE_TIME_EXHAUSTED, gameId, appId)
        endSession(reason)
    }

    private fun handleResponse(session: String, response: DurationReportResult) {
        if (sessionId != session) return
        val remaining = response.remaining
        // A negative remaining has no countdown, so an active prompt is hidden.
        if (remaining < 0) {
            if (activeKey != null) {
                progressSink.reportCountdown(0, 0, false, false)
                activeKey = null
                activeLevel = 0
            }
            return
        }

        val prompt = response.countdownPromptRule?.takeIf { it.id.isNotBlank() }
        // A server rule with a non-blank id wins; otherwise the local rule applies only when 1..60
        // s remain, e.g. 45 s uses it and 90 s shows nothing.
        val rule = prompt ?: if (remaining in 1..60) {
            CountdownPromptRule.localFallback()
        } else {
            null
        }
        // Each prompt is shown only once per session.
        if (rule != null && !activeKeys.contains(rule.id)) {
            activeKeys.add(rule.id)
            activeKey = rule.id
            activeLevel = rule.displayDurationSeconds
            progressSink.reportCountdown(
                response.remaining,
                rule.displayDurationSeconds,
                true,
                true
            )
            return
        }

        // An already shown prompt keeps receiving the new remaining time without being
        // re-announced; with none active the countdown stays hidden.
        val key = activeKey
        if (key != null) {
            progressSink.reportCountdown(
                response.remaining,
                activeLevel,
                true,
                false
            )
        } else {
            progressSink.reportCountdown(0, 0, false, false)
        }
    }

    /**
     * Leaves requestCounter, totalDeductedSeconds and session alone; awaitSessionReset zeroes the
     * latter two itself.
     */
    internal fun resetState() {
        timerJob?.cancel(null)
        timerJob = null
        cachedTerminalId.set(null)
        busy.set(false)
        stopRequested.set(false)
        ended.set(false)
        countdownReached.set(false)
        sessionId = null
        pendingSessionId = null
        activeKeys.clear()
        activeKey = null
        activeLevel = 0
        sessionStore.stopBillingService()
    }

    fun endSession(reason: String) {
        // Bumping the counter makes any start still waiting for the lock drop out.
        requestCounter.incrementAndGet()
        resetState()
    }

    private fun isRateLimited(error: Throwable): Boolean {
        // The status is read from the exception or its direct cause, and only 429 counts.
        val code = (error as? HttpException)?.code ?: (error.cause as? HttpException)?.code
        return code == 429
    }

    companion object {
        private const val TAG = "GameDurationCoord"

        /** Runs the beat loop of session (the manager's current one when null) until it stops. */
        @JvmStatic
        suspend fun runHeartbeatLoop(manager: GameDurationCoordinator, session: String?) {
            // Uses the given session, else the current one, and returns without running when
            // neither exists.
            val current = session ?: manager.sessionId ?: return
            manager.loopingTimer(current)
        }

        suspend fun awaitForceEndStopSendOrder(
            sessionId: String,
            terminalId: String
        ) {
            // The reply of this beat is discarded.
            GameDurationBilling.requestUserRights(sessionId, terminalId)
        }
    }
}
