/*
 * Invoking it ignores the scope and calls store.persistKey with the key captured at construction.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Remembers [key] in [store] as the key last selected; run on the IO dispatcher. */
class PersistKeyBlock(
    private val key: String,
    private val store: RecordStore,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        store.persistKey(key)
    }
}
