/*
 * Writes one log line at the priority the caller chooses, adding the error's stack trace after a
 * newline when an error is given.
 */
package app.core

import android.util.Log

/** Log lines of the remote (resource API) calls, at the given android.util.Log priority. */
object RemoteLogger {
    @JvmStatic
    fun log(priority: Int, tag: String, message: String, error: Throwable?) {
        val text = if (error == null) message else message + "\n" + Log.getStackTraceString(error)
        Log.println(priority, tag, text)
    }
}
