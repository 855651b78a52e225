/*
 * Keeps load state for each key in three concurrent sets and a map of prepared record text, and
 * keeps the current key as a StateFlow. From these it decides whether a key is ready to be
 * finished.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Tracks which key's records are current (CoroutineTask kinds 9 and 10). A key goes through
 * load start, selection, preparation (its stored record read from [store]) and load end; it is
 * finished once, after it is loaded while still the current key.
 */
class RecordManager(@JvmField val store: RecordStore) {
    /** The key whose records are current; null until one is selected. */
    val currentKey = MutableStateFlow<String?>(null)

    /**
     * A key sits in loading from onLoadStarted until onLoaded, which moves it into loaded.
     */
    private val loading = ConcurrentHashMap.newKeySet<String>()
    private val loaded = ConcurrentHashMap.newKeySet<String>()
    private val finished = ConcurrentHashMap.newKeySet<String>()
    private val prepared = ConcurrentHashMap<String, String>()

    fun onLoadStarted(key: String) {
        // Starting a load again clears loaded and finished, so a reloaded key can be finished a
        // second time.
        loading.add(key)
        loaded.remove(key)
        finished.remove(key)
    }

    fun onKeySelected(key: String) {
        // StateFlow drops a value equal to the current one, so selecting the current key again
        // emits nothing to collectors.
        currentKey.value = key
    }

    /** Reads the stored record of [key], so it is at hand once the key is loaded. */
    fun prepare(key: String) {
        val record = store.load(key)
        // A null read removes any earlier text, so prepared does not keep text the store no longer
        // holds.
        if (record != null) prepared[key] = record else prepared.remove(key)
    }

    fun onLoaded(key: String) {
        loading.remove(key)
        loaded.add(key)
    }

    /** True when [key] is loaded, still current and not yet finished. */
    fun isFinished(key: String): Boolean =
        key in loaded && key !in loading && currentKey.value == key && key !in finished

    /**
     * Marks the key done, so isFinished stays false until onLoadStarted clears it. For example,
     * after start, select and load of "a", isFinished("a") is true, and it turns false once this
     * runs.
     */
    fun onFinished(key: String) {
        finished.add(key)
    }
}
