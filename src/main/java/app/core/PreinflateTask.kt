/*
 * One scheduled recheck of the first-screen gate.
 */
package app.core

/**
 * The first-screen gate's next check: counts the delay it waited and runs
 * [GameLibraryFragment.firstScreenGate] again.
 */
class PreinflateTask(
    @JvmField val fragment: GameLibraryFragment,
    @JvmField val delayMs: Long,
    @JvmField val adapter: GameLibraryAdapter,
) : Runnable {
    override fun run() {
        // Clears the fragment's pending reference only while it still points here, so a newer task
        // scheduled in the meantime stays tracked.
        if (fragment.preinflateTask === this) fragment.preinflateTask = null
        // Example: two runs of 50 ms leave gateWaitedMs 100 higher.
        fragment.gateWaitedMs += delayMs
        fragment.firstScreenGate(adapter)
    }
}
