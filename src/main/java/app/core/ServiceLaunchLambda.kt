package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Index 0 collects state, 1 collects itemsState; any other value reruns setupMoreItems on each
 * resume.
 */
internal suspend fun ServiceLaunchLambda(stateIndex: Int, service: MineFragment) {
    when (stateIndex) {
        0 -> service.viewModel.state.collect(MineFragmentCollector(service, 0))
        1 -> service.viewModel.itemsState.collect(MineFragmentCollector(service, 1))
        else -> service.lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { service.setupMoreItems() }
    }
}
