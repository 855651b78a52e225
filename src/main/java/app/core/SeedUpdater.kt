package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程拉取游戏详情并写入 UI 状态。
 */
internal suspend fun SeedUpdater.updateSeed(gameId: String, gameType: GameType) {
    // On a fallback the seed detail is shown and seedType is left unchanged. isError is set only
    // when the fallback carries an error.
    when (val seedResult = withContext(Dispatchers.IO) {
        gameDetailRepository.getGameDetail(gameId, gameType)
    }) {
        is GameDetailLoaded -> _uiState.value = _uiState.value.copy(
            detail = seedResult.detail,
            seedType = seedResult.resolvedSeedType,
            isLoadingDetail = false,
            isError = false,
            seedTypeSource = seedResult.source.name
        )
        is GameDetailFallback -> _uiState.value = _uiState.value.copy(
            detail = seedResult.seed,
            isLoadingDetail = false,
            isError = seedResult.error != null,
            seedTypeSource = "SEED"
        )
    }
}
