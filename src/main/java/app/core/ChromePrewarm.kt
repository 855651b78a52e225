/*
 * A single AtomicBoolean shared by the whole process, starting false.
 */
package app.core

import java.util.concurrent.atomic.AtomicBoolean

/** Guards the one card chrome prewarm per process. */
object ChromePrewarm {
    @JvmField
    val started = AtomicBoolean(false)
}
