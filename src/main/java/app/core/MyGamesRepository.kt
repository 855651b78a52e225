package app.core

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 我的游戏仓库：同步“我的游戏”列表、读写缓存时间戳、上报下载结果等操作。
 */
class MyGamesRepository(
    @JvmField val localStore: DetailActionRef,
    private val remoteApi: ViewDispatcher,
    private val backupCache: DetailActionRef,
    @JvmField internal val primaryIndex: ActionDispatcher,
    private val secondaryIndex: ActionDispatcher,
    private val tertiaryIndex: ActionDispatcher,
    private val fallbackIndex: ActionDispatcher,
    private val configProvider: CallbackDispatcher,
    private val localWriter: RuntimeConfig,
    private val loginState: WarmupTask,
    retryPolicy: WarmupTask,
    private val accessTokenSource: WarmupTask,
    private val deviceIdSource: WarmupTask,
    private val freshnessPolicy: ContentAdapter,
    private val pendingRequests: FeatureLogger,
    private val syncStore: MultiStateHolder,
    diagnostics: Diagnostics,
    private val extraConfigProvider: TransformFunction,
) {

    /** The my_game rows, on the database behind the my_game DAO. */
    private val gameStore: MyGamesLocalStore by lazy {
        MyGamesLocalStore((remoteApi.target as ApiGateway).database as androidx.room.RoomDatabase)
    }

    /** The cache_meta rows, on the database behind the cache-meta DAO. */
    private val metaStore: MyGamesLocalStore by lazy {
        MyGamesLocalStore((syncStore.state as DataHolder).first as androidx.room.RoomDatabase)
    }

    /**
     * 若 [gameId] 仍处于待处理状态，每 20ms 轮询一次，最多 100 次（约 2 秒）
     */
    suspend fun pollPending(gameId: String) {
        // Returns silently after the 100th wait even if the id is still pending; callers cannot
        // tell a timeout from completion. Pending means marked in the pending-deletion store.
        var n = 0
        while ((backupCache.invoke() as Set<*>).contains(gameId) && n < 100) {
            delay(20)
            n++
        }
    }

    /**
     * Deletes one game's local files: marks it pending, clears its install record, deletes its
     * artifacts, and drops the pending mark only once they are gone (true).
     */
    fun deleteLocalGame(gameId: String): Boolean {
        primaryIndex.invoke(gameId)
        tertiaryIndex.invoke(gameId)
        val removed = fallbackIndex.invoke(gameId) as Boolean
        if (removed) {
            secondaryIndex.invoke(gameId)
        }
        return removed
    }

    /** Drops the pending-deletion mark of gameId (a fresh download replaces the deleted files). */
    fun clearPendingDeletion(gameId: String) {
        secondaryIndex.invoke(gameId)
    }

    /** Retries every deletion an earlier run left pending, one game at a time. */
    fun retryPendingDeletions() {
        val pending = (backupCache.invoke() as Set<*>).toList()
        for (gameId in pending) {
            deleteLocalGame(gameId as String)
        }
    }

    companion object {
        private const val LOG_TAG = "MyGamesRepo"
    }

    suspend fun refreshIfNeeded(accessToken: String): Boolean {
        return withContext(Dispatchers.IO) {
            gameStore.resetForUser(accessToken)
        }.also { refreshed ->
            if (refreshed) {
                // A reset also drops the "my_games" timestamp and marker that syncMyGames records
                // on refresh.
                withContext(Dispatchers.IO) { metaStore.clearFetched("my_games") }
                pendingRequests.cachedKeys.remove("my_games")
            }
        }
    }

    suspend fun fetchMyGameIds(gameIds: List<String>): DiagMarkerDefaults {
        // 检查登录 + deviceId
        val skipReason = if (!(loginState.invoke() as Boolean)) {
            RemoteSkipReason.NOT_LOGGED_IN
        } else {
            val d = deviceIdSource.invoke() as CharSequence?
            if (d.isNullOrBlank()) RemoteSkipReason.NO_DEVICE_ID else null
        }
        if (skipReason != null) {
            return FetchSkipped(skipReason)
        }
        // Ids that are not positive numbers, e.g. "0", "-3" or "abc", never count; a list of only
        // such ids skips with no reason.
        if (!gameIds.any { (it.toLongOrNull() ?: 0L) > 0L }) {
            return FetchSkipped(null)
        }
        // Runs before the timestamp read so that read sees any timestamps a reset has cleared.
        refreshIfNeeded((accessTokenSource.invoke() as String))
        val cachedTimestamp = withContext(Dispatchers.IO) { metaStore.fetchedAt("my_games") }
        val cachePolicy = freshnessPolicy.getCachePolicy("my_games", cachedTimestamp)
        if (cachePolicy == CachePolicy.FETCH_NETWORK) {
            return FetchFromNetwork
        }
        // Example: ids ["12", "0", "7"] with "7" cached give ["12"], because "0" is dropped by the
        // positive filter.
        val result = withContext(Dispatchers.IO) {
            val cached = gameStore.loadAll()
            gameIds.filter { it !in cached }
        }.filter { (it.toLongOrNull() ?: 0L) > 0L }
        if (result.isNotEmpty()) {
            return FetchedIds(result)
        }
        // Every positive id is already cached.
        return FetchSkipped(RemoteSkipReason.CACHE_FRESH)
    }

    /**
     * One "my games" load: the ids installed on this device, joined with the cached rows, and
     * with the server's data when fetchMyGameIds asks for it (all ids when the cache is stale,
     * only the missing ones otherwise).
     */
    suspend fun loadMyGames(): MyGamesLoadResult {
        val ids = (localStore.invoke() as Iterable<*>).map { it.toString() }
        return when (val plan = fetchMyGameIds(ids)) {
            is FetchSkipped -> {
                val cached = withContext(Dispatchers.IO) { gameStore.loadAll() }
                MyGamesLoadResult(ids, buildGameEntries(ids, cached), JoinMode.LOCAL_JOIN, false, plan.reason, null, 0)
            }
            FetchFromNetwork -> syncMyGames(ids, ids, JoinMode.REMOTE, true)
            is FetchedIds -> syncMyGames(ids, plan.ids, JoinMode.REMOTE_INCREMENTAL, false)
        }
    }

    suspend fun syncMyGames(gameIds: List<String>, ids: List<String>, current: JoinMode, byRefresh: Boolean): MyGamesLoadResult {
        val deviceId = deviceIdSource.invoke() as String?
        if (deviceId == null) {
            val cached = withContext(Dispatchers.IO) { gameStore.loadAll() }
            return MyGamesLoadResult(
                gameIds,
                buildGameEntries(gameIds, cached),
                JoinMode.LOCAL_JOIN,
                false,
                RemoteSkipReason.NO_DEVICE_ID,
                null,
                0,
            )
        }

        val token = accessTokenSource.invoke() as String

        return localWriter.callRemote(deviceId, ids).fold(
            onSuccess = { posted ->
                withContext(Dispatchers.IO) {
                    val items = (posted as ZlResponse<*>).getDataOrThrow() as List<*>
                    @Suppress("UNCHECKED_CAST")
                    gameStore.save(ProfileUtils.mapToEntries(items) as List<MyGamesCacheEntry>, token)
                }
                if (byRefresh) {
                    // Only a refresh stamps the sync time, so ordinary syncs leave the cache age
                    // unchanged.
                    withContext(Dispatchers.IO) { metaStore.markFetched("my_games", System.currentTimeMillis()) }
                    pendingRequests.cachedKeys.add("my_games")
                }
                MyGamesLoadResult(gameIds, buildGameEntries(gameIds, withContext(Dispatchers.IO) { gameStore.loadAll() }), current, false, null, null, 0)
            },
            onFailure = { e ->
                Log.w(LOG_TAG, "POST /my-games failed: ${e.message}")
                val fallback = withContext(Dispatchers.IO) { gameStore.loadAll() }
                MyGamesLoadResult(gameIds, buildGameEntries(gameIds, fallback), JoinMode.LOCAL_JOIN, false, null, e.message, 0)
            }
        )
    }

    /** Ids whose deletion is still pending; the local join keeps their cached rows. */
    internal fun pendingDeletionIds(): Set<String> = (backupCache.invoke() as Set<*>).mapTo(LinkedHashSet()) { it.toString() }

    /** The game ids installed on this device, without those in [retained]. Blocking. */
    internal fun loadLocalIds(retained: Set<String>): List<String> =
        (localStore.invoke() as Iterable<*>).map { it.toString() }.filter { it !in retained }

    /** The my_game rows store, for pruning rows of games that are gone. */
    internal val entryStore: MyGamesLocalStore
        get() = gameStore

    /**
     * Cache keys the local join never prunes: only numeric game ids follow the installed list, any
     * other key is kept.
     */
    internal val keyFilter = LogTag("(?!\\d+${'$'}).*")

    /** The cached my_game rows by game id, read on IO. */
    suspend fun loadCachedGames(): Map<String, MyGamesCacheEntry> = withContext(Dispatchers.IO) { gameStore.loadAll() }

    /** 按 [ids] 的顺序从 [fallback] 取条目，缺失的 id 用默认条目补齐 */
    internal fun buildGameEntries(
        ids: List<String>,
        fallback: Map<String, MyGamesCacheEntry>,
    ): ArrayList<MyGamesCacheEntry> {
        // Duplicate ids give duplicate entries in the same order.
        return ids.mapTo(ArrayList(ids.size)) { id ->
            fallback[id] ?: MyGamesCacheEntry(id, 6, null, null)
        }
    }


    /** Writes a downloaded game's name and icon into its cached my_game row; blank values are kept as they were. */
    suspend fun updateGame(request: GameUpdateRequest) = withContext(Dispatchers.IO) {
        gameStore.updateGame(request.gameId, request.name.ifBlank { null }, request.iconUrl.ifBlank { null })
    }

    /** 上报下载结果 */
    suspend fun reportDownloaded(wpsId: String, type: String): Result<Any?> {
        return reportEvent(wpsId, "downloaded", type, null)
    }

    suspend fun reportEvent(
        wpsId: String,
        action: String,
        type: String?,
        count: Int?,
    ): Result<Any?> {
        // A missing login or device id is returned as a failed Result rather than thrown.
        if (loginState.invoke() as Boolean != true) {
            return Result.failure(IllegalStateException("not logged in"))
        }
        val deviceId = deviceIdSource.invoke() as String?
        if (deviceId == null) {
            return Result.failure(IllegalStateException("no deviceId"))
        }
        return localWriter.invokeWithArgs(deviceId, wpsId, action, type, count)
    }
}
