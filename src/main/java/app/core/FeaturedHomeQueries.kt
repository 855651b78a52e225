/*
 * Runs the featured page fetch as a suspend block started directly on the caller's continuation.
 * If the fetch never suspends, the value comes back at once; otherwise the suspended marker is
 * returned and the continuation resumes later. The gateway's client must be a GameRemoteSource, or
 * the cast throws.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * Featured page read of the cached remote repository (ApiGateway kind 42: client is the
 * GameRemoteSource of the featured page).
 */

/**
 * Loads the featured home page from the server: a [SuccessResult2] from the network, or a
 * [FeaturedLoadFailure] holding the error, for callers that pass their continuation.
 */
fun ApiGateway.loadFeaturedHome(continuation: Continuation<Any?>): Any? =
    suspend {
        val remote = client as GameRemoteSource
        try {
            SuccessResult2(remote.fetchFeaturedPage(), LoadSource2.NETWORK)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FeaturedLoadFailure(e)
        }
    }.startCoroutineUninterceptedOrReturn(continuation)
