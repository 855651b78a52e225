package app.core

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun FeaturedLoadCoroutine(vm: FeaturedViewModel, requestId: Long) {
    val old = vm.state.value as FeaturedState
    vm.state.value = old.copy(isLoading = true)
    LobbyPerfTracker.INSTANCE.markMilestone("featured_load_start")

    // Mapping runs on the IO dispatcher, off the main thread.
    val mapped = withContext(Dispatchers.IO) {
        loadFeaturedPage(vm, requestId)
    }
    // A newer request superseded this one during mapping; drop this result so stale data never
    // overwrites it.
    if (!vm.throttle.isCurrent(requestId)) return

    if (vm.loaded) {
        LobbyPerfTracker.INSTANCE.markMilestone("featured_load_done")
        vm.applyFeaturedUi(mapped.ui, mapped.source, requestId)
        return
    }

    // Content is not inflated yet; keep the result until it is.
    vm.tabsCache = mapped
    Log.i("LobbyFeatured", "loadFeatured: mapped, await content inflate")
}

/**
 * Loads the featured home page (cache or network) and maps it to the lobby UI state on the
 * Default dispatcher. A failed load yields an empty page, which shows the default tabs.
 */
private suspend fun loadFeaturedPage(vm: FeaturedViewModel, requestId: Long): PendingFeaturedApply {
    val result = suspendCoroutineUninterceptedOrReturn<Any?> { vm.repository.loadFeaturedHome(it) }
    if (result is SuccessResult2) {
        val ui = withContext(Dispatchers.Default) {
            suspendCoroutineUninterceptedOrReturn<Any?> { CacheQueryTask(result, null, 6).invoke(null, it) }
        } as UiState
        val source = if (result.source == LoadSource2.CACHE) DataSource.CACHE else DataSource.NETWORK
        return PendingFeaturedApply(ui, source, requestId)
    }
    Log.w("LobbyFeatured", "loadFeatured failure, show empty")
    return PendingFeaturedApply(UiState(emptyList<Any>(), emptyList<Any>(), ArrayList<Any>(), null, null), DataSource.EMPTY, requestId)
}

/** Starts one featured load for requestId in the view model's scope (Java callers). */
fun launchFeaturedLoad(vm: FeaturedViewModel, requestId: Long): Job =
    vm.viewModelScope.launch { FeaturedLoadCoroutine(vm, requestId) }
