/*
 * Logs at info level. Example: log("g1", "fetch", "done") writes "[g1] fetch done".
 */
package app.core

import android.util.Log

/** Trace lines of the game detail loading, one per step, tagged with the game id. */
object GameDetailTrace {
    private const val TAG = "GameDetailTrace"

    @JvmStatic
    fun log(gameId: String, event: String, message: String) {
        Log.i(TAG, "[$gameId] $event $message")
    }
}
