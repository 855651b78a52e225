/*
 * Pushes the ViewModel's UI state into the fragment while its view is RESUMED. repeatOnLifecycle
 * restarts collectAll on each resume, cancels it on pause and returns once the view is destroyed.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class WaitUntilResumedLambda(
    private val variant: Int,
    private val owner: MyGamesFragment,
) {

    /** 收集 ViewModel 的状态流并同步到 UI（repeatOnLifecycle 退出时随之取消） */
    suspend fun collectAll() {
        owner.viewModel.uiState.collect { s ->
            owner.updateUiState(s as MyGamesUiState)
        }
    }

    suspend fun awaitResumed() {
        owner.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { collectAll() }
    }
}
