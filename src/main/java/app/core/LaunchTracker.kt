/*
 * LaunchToken describes one launch, and LaunchTracker holds the current one with the screen's
 * flags. Stale work compares its token's generation with counter through isCurrentGeneration.
 */
package app.core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * One launch of a game: its generation (LaunchTracker.counter when it started), start time
 * (elapsedRealtime), back presses still to swallow right after the start, and its cancel flag.
 */
class LaunchToken(
    @JvmField val gameId: String,
    @JvmField val generation: Int,
    @JvmField val startedAt: Long,
    @JvmField var pendingBackSkips: Int,
    @JvmField val cancelled: AtomicBoolean,
) {
    /** Set once the pack install for this launch began. */
    @JvmField
    @Volatile
    var installStarted: Boolean = false
}

/**
 * The game launch in progress. Every start or cancel moves counter on, so work started for an
 * older generation can tell it is stale.
 */
class LaunchTracker {
    /**
     * The launch in progress, or null when none is running.
     */
    @Volatile
    var token: LaunchToken? = null

    /**
     * A token's generation is the value this held when its launch began.
     */
    val counter = AtomicInteger(0)

    /** The game the launch screen currently shows. */
    @Volatile
    var current: String? = null

    /** The game is started as soon as it is ready (no further click). */
    @Volatile
    var autoLaunch: Boolean = false

    /** A launch step is running. */
    @Volatile
    var busy: Boolean = false

    /**
     * For example, a token started at generation 3 is stale once counter reads 4.
     */
    fun isCurrentGeneration(generation: Int): Boolean = counter.get() == generation

    /** Policy of the launch in progress (its loading flag and readiness bits), null for none. */
    @JvmField
    @Volatile
    var policy: LaunchPolicy? = null

    /** Whether the launch in progress reached every bit of flag. */
    fun hasFlag(flag: Int): Boolean = policy?.hasFlag(flag) ?: false
}
