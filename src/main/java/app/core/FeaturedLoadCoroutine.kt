package app.core

import android.util.Log
import androidx.lifecycle.viewModelScope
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
        GameLogoTransformation(vm, requestId)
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

/** Starts one featured load for requestId in the view model's scope (Java callers). */
fun launchFeaturedLoad(vm: FeaturedViewModel, requestId: Long): Job =
    vm.viewModelScope.launch { FeaturedLoadCoroutine(vm, requestId) }
