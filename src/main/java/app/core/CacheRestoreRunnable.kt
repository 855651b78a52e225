package app.core

import androidx.recyclerview.widget.RecyclerView

/** Gives the grid its full view cache back once the cards are mounted. */
class CacheRestoreRunnable(
    private val fragment: GameLibraryFragment,
    private val recyclerView: RecyclerView,
    private val cacheSize: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (fragment.binding == null) return
        recyclerView.setItemViewCacheSize(cacheSize)
        fragment.cacheSize = cacheSize
    }
}
