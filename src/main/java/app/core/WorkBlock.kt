/*
 * Suspend function object whose call saves one record to a store under a fixed key. The scope,
 * completion and kind never affect it, so each invocation repeats the same save.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Record write run on the IO dispatcher (CoroutineTask kind 9): [kind] 1, the only kind used,
 * stores [record] in [store] as the record of [key]. The completion is unused.
 */
class WorkBlock(
    private val record: Any?,
    private val store: RecordStore,
    private val key: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        store.save(key, record)
    }
}
