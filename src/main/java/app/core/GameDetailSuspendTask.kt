/*
 * Wraps two suspending reads for the game detail screen, the activity's QR URL provider and the
 * featured page's member promotion, the latter fetched on the IO dispatcher; any exception or
 * failed cast yields null.
 */
package app.core

import com.mivivia.android.feature.gamedetail.GameDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameDetailSuspendTask(

    private val activity: GameDetailActivity) {

    suspend fun connectQrUrl(): String? = runCatching { activity.connectQrUrlProvider.readSuspending() as String }.getOrNull()

    suspend fun loadGameDetail(): MemberPromotion? = runCatching {
        val host = AppGraph.featuredRepository.client as GameRemoteSource
        withContext(Dispatchers.IO) { host.fetchFeaturedPage().memberPromotion }
    }.getOrNull()
}
