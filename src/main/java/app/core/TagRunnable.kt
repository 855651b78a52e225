/*
 * Only kind 21 does work, but every kind frees the fragment's layerTask slot if the slot still
 * points here.
 */
package app.core

/**
 * Delayed hardware-layer step of the game library (kind 21): once the grid has been idle, the
 * root frame's hardware layer is turned back on unless an interaction started meanwhile.
 */
class TagRunnable(
    @JvmField val kind: Int,
    @JvmField val fragment: GameLibraryFragment,
) : Runnable {
    override fun run() {
        if (fragment.layerTask === this) fragment.layerTask = null
        if (kind == 21 && !fragment.busy) {
            // Runs only when busy is false at the moment the runnable runs.
            fragment.setPreinflatePaused(true)
        }
    }
}
