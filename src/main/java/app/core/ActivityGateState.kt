/*
 * A mutable field in a plain class, so lambdas can share the job and replace it.
 */
package app.core

import kotlinx.coroutines.Job

/** Holds the job launched for the latest value, so the next value can cancel it first. */
class ActivityGateState {
    @JvmField var activeJob: Job? = null
}
