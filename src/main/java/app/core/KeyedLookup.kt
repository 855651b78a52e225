/*
 * Caches the answers of a suspend lookup per key in a concurrent map, without holding any lock
 * while the fetch runs.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap

/**
 * Looks values up by key through [source] and keeps each answer, so a key is fetched once. A
 * failed fetch throws to the caller and is not kept, so the next call tries again; a null answer
 * is not kept either.
 */
class KeyedLookup(private val source: suspend (String) -> Any?) {
    private val answers = ConcurrentHashMap<String, Any>()

    suspend fun fetch(key: String): Any? {
        answers[key]?.let { return it }
        val value = source(key) ?: return null
        // Two callers racing on one key may both fetch; putIfAbsent keeps the first stored answer,
        // and both callers return that one.
        return answers.putIfAbsent(key, value) ?: value
    }
}
