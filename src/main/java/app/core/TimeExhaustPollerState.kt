package app.core

/** Outcome of one rights query of the post-exhaust poller. */
enum class TimeExhaustPollerState {
    /** The user became a member: close the dialog and show the new rights. */
    MEMBERSHIP_ACQUIRED,

    /** Rights came back without membership, or polling ran out: open the member centre. */
    FREE_TIME_EXHAUSTED,

    /** No rights yet: wait and query again. */
    CONTINUE_POLLING,
}
