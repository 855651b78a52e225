/*
 * A mutable record filled in as one launch moves on. Every field starts at "not begun" (false or
 * 0), and gameName may be null.
 */
package app.core

/**
 * What one launch had got to when it failed, for the error code and the game_start report: the
 * game's name, whether (and when, epoch ms) a download began, and whether runtime preparation began.
 */
class LaunchFailure(var gameName: String?) {
    var downloadStarted = false
    var downloadStartedAt = 0L
    var runtimePrep = false
}
