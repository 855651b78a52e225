/*
 * Builds the local-join list result. It reads the local ids and the cached entries in parallel on
 * the IO dispatcher, then deletes cached entries that match no id, no pending deletion and not
 * keyFilter. It then builds the entries and syncs.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * 并行读取本地 id 列表和条目表，清理多余条目后生成本地加入列表状态。
 */
private suspend fun MyGamesRepository.loadLocalJoin(): MyGamesLoadResult = coroutineScope {
    // Pending-deletion ids are read first because both the id load and the stale filter use them.
    val retained = pendingDeletionIds()
    val idsDeferred = async(Dispatchers.IO) { loadLocalIds(retained) }
    val entriesDeferred = async(Dispatchers.IO) { loadCachedGames() }
    val ids = idsDeferred.await()
    var entries = entriesDeferred.await()

    val idSet = ids.toSet()
    // Keys matching keyFilter survive even when no local id refers to them.
    val reserved = entries.keys.filter { keyFilter.matches(it) }.toSet()
    // 既不在本地 id 中、也不需要保留的条目
    val stale = entries.keys
        .filter { it !in idSet }
        .filter { it !in retained }
        .filter { it !in reserved }
    if (stale.isNotEmpty()) {
        val cache = entryStore
        withContext(Dispatchers.IO) { cache.removeAll(stale) }
    }
    if (stale.isNotEmpty()) {
        // Reload so the built entries exclude the removed keys.
        entries = entryStore.loadAll()
    }

    val items = buildGameEntries(ids, entries)
    val outcome = syncMyGames(ids, ids, JoinMode.LOCAL_JOIN, false)
    val error = outcome.softError
    // Success is true unless sync failed, and error is set only on a failed sync.
    MyGamesLoadResult(ids, items, JoinMode.LOCAL_JOIN, error == null, null, error, 0)
}
