/*
 * Lets a caller wait briefly for queued file-log writes to finish before going on.
 */
package app.core

import java.util.concurrent.TimeUnit

/** The app's file log (DiagLog's file sink). */
object AppLogger {

    /**
     * Lets the entries already handed to the file writer reach the log file: the writer's single
     * thread runs them in order, so a marker task queued behind them finishes after them. Waits
     * at most 300 ms so a slow disk cannot hold up the caller; without a sink there is nothing to
     * write.
     */
    @JvmStatic
    fun flushToFile() {
        val writer = DiagLog.sink ?: return
        // runCatching swallows a timeout, an interrupt or a rejected submit, so flushing never
        // throws from here.
        runCatching {
            writer.executor.submit {}.get(300L, TimeUnit.MILLISECONDS)
        }
    }
}
