package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

private class WaitUntilResumedLambda(
    private val variant: Int,
    private val owner: MyGamesFragment,
) {

    /** 收集 ViewModel 的状态流并同步到 UI（repeatOnLifecycle 退出时随之取消） */
    private suspend fun collectAll() {
        owner.viewModel.flow.collect { s ->
            owner.updateUiState(s, owner.binding, owner.rvGames, owner.apkSizeFormatter)
        }
    }

    suspend fun awaitResumed() {
        // Collection restarts on each resume and is cancelled below RESUMED; this call suspends
        // until the lifecycle is destroyed.
        owner.lifecycleOwner().repeatOnLifecycle(Lifecycle.State.RESUMED) { collectAll() }
    }
}
