/*
 * Closed set of heartbeat outcomes; StopBeat and ContinueBeat are singletons, so they can be
 * compared by identity.
 */
package app.core

/** What the play-duration heartbeat does next: stop, beat again now, or wait (ScheduleDelay). */
abstract class BeatDecision {
    object StopBeat : BeatDecision()

    object ContinueBeat : BeatDecision()
}
