/*
 * Runs as the body of a suspend lambda. It keeps the promotion already in the activity's args as a
 * fallback. It fetches the featured page through the featured repository's client and returns that
 * page's member promotion, which may itself be null.
 */
package app.core

import com.mivivia.android.feature.gamedetail.GameDetailActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the member access offer (the member promotion of the home page) for the game detail page
 * of [activity]; run on the IO dispatcher. [kind] 1 is the only step: a failed fetch keeps the
 * promotion the page already has. The completion is unused.
 */
class AccessInfoLoader(
    private val activity: GameDetailActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> MemberPromotion? {

    override suspend fun invoke(scope: CoroutineScope): MemberPromotion? {
        // The fallback is read before the fetch, so it is ready whichever step throws, the init
        // check included.
        val current = activity.args.memberPromotion
        return try {
            // check throws IllegalStateException when the graph is not initialized, and the
            // Exception catch turns that into the fallback too.
            check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
            (AppGraph.featuredRepository.client as GameRemoteSource).fetchFeaturedPage().memberPromotion
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; catching it as an ordinary
            // failure would make a cancelled load return a value.
            throw e
        } catch (e: Exception) {
            // Level 5 is the value of android.util.Log.WARN.
            DiagLog.log(5, "GameDetailRemote", "access info load failed kind=$kind", e)
            current
        }
    }
}
