/*
 * Tracks whether the whole app process is in the foreground, using ProcessLifecycleOwner start and
 * stop events, and passes each change on to listeners. A listener added while the process is
 * already in the foreground is told true at once.
 */
package com.mivivia.android.data.device

import android.app.Application
import android.util.Log
import app.core.DiagLog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object MainProcessForegroundGate : DefaultLifecycleObserver {

    /**
     * Copy-on-write lets listeners be added while a notification is running.
     */
    private val listeners = CopyOnWriteArrayList<(Boolean) -> Any?>()

    @JvmField
    val isForeground = AtomicBoolean(false)

    private var registered = false

    fun register(application: Application) {
        // Repeated register calls add the observer only once.
        if (registered) return
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        registered = true
    }

    @JvmStatic
    fun addListener(listener: (Boolean) -> Any?) {
        listeners.add(listener)
        if (isForeground.get()) {
            runCatching { listener(true) }
                .onFailure { DiagLog.log(Log.ERROR, "WpsUdpDiag", "MainProcessForegroundGate.addListener sync failed", it) }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // getAndSet returns the old value, so only a real change from background to foreground
        // notifies.
        if (!isForeground.getAndSet(true)) {
            notifyListeners(true)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (isForeground.getAndSet(false)) {
            notifyListeners(false)
        }
    }

    private fun notifyListeners(foreground: Boolean) {
        // A listener that throws is logged and skipped, and the rest still run.
        listeners.forEach { listener ->
            runCatching { listener(foreground) }
                .onFailure { DiagLog.log(Log.ERROR, "WpsUdpDiag", "MainProcessForegroundGate.listener failed", it) }
        }
    }
}
