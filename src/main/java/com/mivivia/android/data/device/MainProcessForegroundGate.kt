package com.mivivia.android.data.device

import android.app.Application
import android.util.Log
import app.core.DiagLog
import app.core.ModelProvider
import app.core.ProcessLifecycle
import app.core.iz
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide foreground flag that passes start and stop transitions to listeners.
 */
object MainProcessForegroundGate : iz {

    /**
     * Copy-on-write lets listeners be added while a notification is iterating.
     */
    private val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()

    private val isForeground = AtomicBoolean(false)

    private var registered = false

    fun register(application: Application) {
        // Repeat calls add no second observer.
        if (registered) return
        ProcessLifecycle.instance.lifecycle.addObserver(this)
        registered = true
    }

    fun addListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
        // A late listener gets an immediate true if the process is already in the foreground.
        if (isForeground.get()) {
            runCatching { listener(true) }
                .onFailure { DiagLog.log(Log.ERROR, "WpsUdpDiag", "MainProcessForegroundGate.addListener sync failed", it) }
        }
    }

    override fun a(owner: ModelProvider) {}

    override fun c(owner: ModelProvider) {}

    override fun e(owner: ModelProvider) {}

    override fun onDestroy(owner: ModelProvider) {}

    override fun onStart(owner: ModelProvider) {
        // getAndSet notifies only on a real change, so a repeated start or stop is ignored.
        if (!isForeground.getAndSet(true)) {
            notifyListeners(true)
        }
    }

    override fun onStop(owner: ModelProvider) {
        if (isForeground.getAndSet(false)) {
            notifyListeners(false)
        }
    }

    private fun notifyListeners(foreground: Boolean) {
        // Each listener is isolated; one failing listener does not stop the others.
        listeners.forEach { listener ->
            runCatching { listener(foreground) }
                .onFailure { DiagLog.log(Log.ERROR, "WpsUdpDiag", "MainProcessForegroundGate.listener failed", it) }
        }
    }
}
