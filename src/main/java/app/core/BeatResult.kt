package app.core

/** One sent heartbeat: the server's answer (or failure) and whether it was the terminal beat. */
class BeatResult(
    @JvmField val payload: Result<DurationReportResult>,
    @JvmField val terminal: Boolean,
)
