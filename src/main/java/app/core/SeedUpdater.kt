package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程拉取游戏详情并写入 UI 状态。
 */
internal suspend fun SeedUpdater.updateSeed(gameId: String, gameType: GameDetailArgs) {
    // On a fallback the seed detail is shown and cloudGames is left unchanged. isError is set only
    // when the fallback carries an error.
    when (val seedResult = withContext(Dispatchers.IO) {
        gameDetailRepository.loadDetail(gameId, gameType)
    }) {
        is DetailResult -> _uiState.value = _uiState.value.copy(
            detail = seedResult.detail,
            cloudGames = seedResult.related,
            isLoadingDetail = false,
            isError = false,
            seedTypeSource = seedResult.source.name
        )
        is DetailFailure -> _uiState.value = _uiState.value.copy(
            detail = seedResult.seed,
            isLoadingDetail = false,
            isError = seedResult.error != null,
            seedTypeSource = "SEED"
        )
    }
}

/**
 * The detail load the view model launches for a [LoadDetailAction] or a retry: [keyword] is the
 * game id and [args] the caller's detail, shown as the seed when the load fails. Kind 1 is the
 * only body; the completion is unused.
 */
class SeedUpdater(
    private val viewModel: GameDetailViewModel,
    private val keyword: String,
    private val args: GameDetailArgs,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    val gameDetailRepository: DataHolder
        get() = viewModel.gameDetailRepository

    @Suppress("UNCHECKED_CAST")
    val _uiState: MutableStateFlow<DetailUiState>
        get() = viewModel.mutableUiState.flow as MutableStateFlow<DetailUiState>

    override suspend fun invoke(scope: CoroutineScope): Any? {
        check(kind == 1) { "SeedUpdater kind $kind has no body" }
        updateSeed(keyword, args)
        return Unit
    }
}
