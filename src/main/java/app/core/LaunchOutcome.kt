package app.core

import android.content.Intent

/**
 * What a launch's download and preparation step yields: the game's start intent
 * ([ResultHolderOk]), a quiet stop that needs no report ([FailedMarker]), or a [FailedResult]
 * carrying the IO error.
 */
interface LaunchOutcome

/** Everything is ready; [intent] starts the game. */
class ResultHolderOk(@JvmField val intent: Intent) : LaunchOutcome

/** The launch stopped (superseded or cancelled); nothing is shown. */
object FailedMarker : LaunchOutcome
