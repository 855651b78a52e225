package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/** The launched block of the Mine screen (Java callers pass a null completion). */
class ServiceLaunchLambda(
    private val service: MineFragment,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val stateIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ServiceLaunchLambda(stateIndex, service)
}

/**
 * Index 0 collects state, 1 collects it for the quick cards; any other value reruns setupMoreItems on each
 * resume.
 */
internal suspend fun ServiceLaunchLambda(stateIndex: Int, service: MineFragment) {
    when (stateIndex) {
        0 -> service.viewModel.store.state.collect(MineFragmentCollector(service, 0))
        1 -> service.viewModel.store.state.collect(MineFragmentCollector(service, 1))
        else -> service.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { service.setupMoreItems() }
    }
}
