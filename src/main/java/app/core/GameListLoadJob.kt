/*
 * Fetches the welfare-activity list for one game through the view model's repository, run either
 * as a coroutine block via invoke or directly via execute. Mode 0 only fetches and returns the
 * fetched value. Any other mode fetches on the IO dispatcher, keeps the current cloudGames when
 * the fetch comes back empty, and writes the result into the view model's UI state.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 游戏列表加载 Job。
 * mode=0: 通过仓库加载游戏列表
 * 其他: 在 IO 线程加载，结果为空时沿用当前列表，并更新 UI 状态
 */
class GameListLoadJob(
    private val viewModel: GameDetailViewModel,
    private val activeGameId: String,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    /** Java callers pass a null completion. */
    constructor(viewModel: GameDetailViewModel, activeGameId: String, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?, mode: Int) :
        this(viewModel, activeGameId, mode)

    override suspend fun invoke(scope: CoroutineScope) {
        execute()
    }

    suspend fun execute() = when (mode) {
        0 -> {
            viewModel.gameDetailRepository.fetchWelfareActivities(activeGameId)
        }
        else -> {
            // An empty response keeps the list already on screen instead of clearing it.
            val games = withContext(Dispatchers.IO) { viewModel.gameDetailRepository.fetchWelfareActivities(activeGameId) }.let {
                if (it.isEmpty()) (viewModel.uiState.value as DetailUiState).cloudGames else it
            }
            // Both casts assume uiState currently holds a DetailUiState; any other state type
            // throws ClassCastException here.
            viewModel.mutableUiState.value = (viewModel.uiState.value as DetailUiState).copy(cloudGames = games)
            Unit
        }
    }
}
