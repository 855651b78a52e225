/*
 * Runs the TV game library tab: a grid whose first adapter positions are filter-header rows and
 * whose remaining positions are game cards. Header lists arrive through applyGames → applyHeaders
 * and card lists through setGames, and each passes a gate that polls every 16 or 48 ms until
 * enough views are preinflated or a time limit runs out. The filter gate is ensureFilterGate →
 * commitFilterGate, the card gate is firstScreenGate → commitGames, and then the continueMount →
 * commitMount hold runs. Every mutation goes through applyAdapter, which may post itself one frame
 * later. The pending lists, wait counters, flags and deferScheduler tasks are shared by these
 * steps, so onReset cancels and clears all of them before binding is dropped.
 */
package app.core

import android.util.Log
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.mivivia.android.R
import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow
import com.mivivia.android.core.ui.tv.widget.TvDpadGridView
import com.mivivia.android.feature.lobby.LobbyActivity
import kotlinx.coroutines.launch

/**
 * Focus handling keeps a map of bound header rows so D-pad focus can return to the selected chip
 * of the remembered header, or fall back to the first card.
 */
class GameLibraryFragment : LobbyTabFragment(), PagedView, ScrollHost {

    companion object {
        /**
         * Shared by every instance and read from any thread. setPreinflatePaused refuses to turn
         * the hardware layer on while this is NONE, and a change only takes effect on the next
         * scroll-state change or an onLayerPolicyChanged call.
         */
        @JvmField
        @Volatile
        var layerPolicy: CardState = CardState.NONE

        /**
         * Finds the tab whose filterTag equals the tag selected for this header's group, or 0 when
         * none matches. Example: tags [a, b, c] with b selected gives 1, and a group with no entry
         * in the map gives 0 unless a tab's filterTag is itself null.
         */
        @JvmStatic
        fun selectionIndex(header: GameCategoryUiModel, selection: GameLibraryFilterSelection): Int {
            val selected = selection.selectedTagsByGroup[header.id]
            val index = header.tabs.indexOfFirst { it.filterTag == selected }
            if (index < 0) return 0
            return index
        }

        /**
         * Sums the tabs (chips) of all filter rows and clamps the sum to 1..16, which gives the
         * chip target of the filter gate. Example: rows with 4, 5 and 2 tabs give 11; no rows give
         * 1; two rows of 10 give 16.
         */
        @JvmStatic
        fun countGames(list: List<FilterRowUi>): Int {
            var total = 0
            for (tab in list) {
                total += tab.item.tabs.size
            }
            return total.coerceIn(1, 16)
        }

        /**
         * Walks the parent chain starting at the view itself and stops at the first parent that is
         * not a View, so a view that is not under the row returns false.
         */
        @JvmStatic
        fun isDescendantOfRow(view: View, row: TvMemoryTabRow): Boolean {
            var cur: View? = view
            while (cur != null) {
                if (cur === row) return true
                cur = cur.parent as? View
            }
            return false
        }

        /**
         * Logs the view types of at most the first 12 adapter positions. The cacheSize and
         * poolTypes figures in the message are fixed text and are not read from the RecyclerView.
         */
        @JvmStatic
        fun logViewTypeProbe(view: RecyclerView) {
            val adapter = view.adapter ?: return
            val min = minOf(adapter.itemCount, 12)
            if (min > 0) {
                val sample = (0 until min).map { "$it:${adapter.getItemViewType(it)}" }
                Log.e(
                    "LobbyScrollPerf",
                    "[gameLibrary] OPT_PROBE_VIEWTYPES sample=$sample cacheSize=28 poolTypes=0..7"
                )
            }
        }

        /** Stops the row's scroll and brings it back to its first item. */
        @JvmStatic
        fun resetRowScroll(view: RecyclerView) {
            view.stopScroll()
            view.scrollToPosition(0)
        }

        /**
         * Returns the child at index inside the row's own RecyclerView only when it is shown, laid
         * out and focusable. Otherwise it returns null, for example when that chip is off screen
         * or not yet bound.
         */
        @JvmStatic
        fun findRowChild(row: TvMemoryTabRow, index: Int): View? {
            val recycler = row.findViewById<RecyclerView>(R.id.tv_memory_tab_recycler)
            if (recycler != null) {
                val layoutManager = recycler.layoutManager
                if (layoutManager != null) {
                    val child = layoutManager.findViewByPosition(index)
                    if (child != null && child.isShown && child.isLaidOut && child.isFocusable) {
                        return child
                    }
                }
            }
            return null
        }
    }

    /**
     * Scroll listener that onReset removes from the grid.
     */
    @JvmField var adapterListener: RecyclerScrollListener? = null
    /**
     * Delayed task that onGridScrollStateChanged posts 120 ms after scrolling stops under
     * SCROLL_DISABLED; cancelLayerTask drops it.
     */
    @JvmField var layerTask: TagRunnable? = null
    /**
     * Scheduled re-poll of firstScreenGate; at most one is kept, and setGames and onReset cancel
     * it.
     */
    @JvmField var preinflateTask: PreinflateTask? = null
    /**
     * Cards held back by the first-screen gate. A non-null value makes applyHeaders defer and
     * commitFilterGate skip committing games, and a non-empty value keeps the loading spinner
     * shown.
     */
    @JvmField var pendingGames: List<GameCardData>? = null
    /**
     * Time spent so far in the first-screen gate, compared against 1200 ms on constrained devices
     * and 3000 ms otherwise; it is reset to 0 for each new list.
     */
    @JvmField var gateWaitedMs: Long = 0L
    @JvmField var mountTask: MountTask? = null
    /**
     * Time spent in the mount hold; continueMount stops waiting at 2500 ms.
     */
    @JvmField var mountWaitedMs: Long = 0L
    /**
     * Number of cards the mount hold waits for; 0 or less makes continueMount release at once.
     */
    @JvmField var mountCount: Int = 0
    /**
     * True from commitGames with a non-empty list until commitMount. While it is set, getEntryView
     * (for cards) and findFirstVisibleChild return null.
     */
    @JvmField var mounting: Boolean = false
    /**
     * Together with a non-empty pendingGames, keeps the progress bar visible.
     */
    @JvmField var loading: Boolean = false
    /**
     * Scheduled re-poll of ensureFilterGate; cancelFilterGate drops it.
     */
    var filterGate: ShowExportResultTask? = null
    /**
     * Header rows waiting in the filter gate; null means no filter gate is open.
     */
    @JvmField var pendingIndexed: List<FilterRowUi>? = null
    /**
     * Time spent in the filter gate; at 3000 ms the gate commits with forced pool fills.
     */
    var filterWaitedMs: Long = 0L
    /**
     * Set only when the filter gate itself paused card preinflation, so resumeFilterGate undoes
     * that pause and no other.
     */
    @JvmField var filterGatePaused: Boolean = false
    /**
     * Adapter mutation posted by applyAdapter; a newer one replaces it, and commitGames and
     * onReset remove it from the grid.
     */
    @JvmField var deferredAdapterTask: CallbackTask? = null
    /**
     * Set by commitGames. After that, new headers re-commit the current games instead of opening a
     * filter gate, and applyLayerPolicy no longer starts exclusive preinflation.
     */
    @JvmField var committed: Boolean = false
    /**
     * True while featured and ranking preinflation are paused for this tab;
     * preinflateExclusiveBegin sets it and stopFilterGate clears it.
     */
    @JvmField var preinflateExclusive: Boolean = false
    /**
     * While true, card preinflation is not resumed by the gates and no layer task is scheduled;
     * onInteractionIdle clears it.
     */
    @JvmField var busy: Boolean = false
    /**
     * first is the root FrameLayout, second the TvDpadGridView and third the ProgressBar, as built
     * in onBindContent; null before binding and after onReset.
     */
    @JvmField var binding: DataHolder? = null

    /** For the Java callers that read the binding through its getter. */
    fun getBinding(): DataHolder? = binding

    /**
     * applyHeaders and setGames do nothing while this is null.
     */
    @JvmField var adapter: GameLibraryAdapter? = null
    @JvmField var adapterBound: Boolean = false
    /**
     * hashCode of the last non-empty header list applied by applyGames; 0 means none, which also
     * forces the next empty list to clear the headers.
     */
    @JvmField var lastHash: Int = 0
    /**
     * Navigation store of the hosting LobbyActivity; getEntryView reads the saved card position
     * under "library.grid".
     */
    @JvmField var focusIndexStore: FocusIndexStore? = null
    /**
     * Global focus listener; onReset removes it only while focusRoot's tree observer is still
     * alive, then forgets both.
     */
    @JvmField var focusListener: FocusChangeListener? = null
    @JvmField var focusRoot: View? = null
    @JvmField var scrollListener: LibraryScrollListener? = null
    @JvmField var focusListenerHolder: RecyclerScrollListener? = null
    /** Scroll-state tracker of the grid (LibraryScrollListener mode 0), added once by the grid setup. */
    @JvmField var scrollTracker: LibraryScrollListener? = null

    /**
     * Created lazily on first access.
     */
    val viewModel: GameLibraryViewModel by ViewModelLazy(
        GameLibraryViewModel::class,
        OwnerProducer(this, 0),
        OwnerProducer(this, 2),
        OwnerProducer(this, 1)
    )

    /**
     * Last list passed to setGames; setGames compares with it by equality to skip repeats.
     */
    @JvmField var games: List<GameCardData> = emptyList()
    /**
     * Adapter positions 0 until headers.size are filter rows, so headers.size is also the position
     * of the first card in getEntryView, tryFocusGame and findFirstVisibleChild.
     */
    @JvmField var headers: List<GameCategoryUiModel> = emptyList()

    /** Header adapter position → [TvMemoryTabRow] for intra-tab D-pad. */
    @JvmField val rowByPosition: LinkedHashMap<Int, TvMemoryTabRow> = LinkedHashMap()
    /**
     * Selection that computeFocusPosition and focusRowAt use to pick the chip to focus.
     */
    @JvmField var filterSelection: GameLibraryFilterSelection = GameLibraryFilterSelection(emptyMap())
    /** The filter groups last received, kept until the grid is set up (MultiTask kind 7). */
    @JvmField var cachedGames: List<GameCategoryUiModel> = emptyList()
    /**
     * Holds the header count last passed to applyColumnCount; -1 makes the first call always
     * rebuild the grid setup.
     */
    @JvmField var columnCount: Int = -1
    /**
     * Replaced by a new scheduler in onReset after all its tasks are cancelled.
     */
    @JvmField var deferScheduler = ViewTaskScheduler()
    /**
     * Item view cache size that commitMount applies, after which it goes back to 28.
     */
    @JvmField var cacheSize = 28

    /**
     * Logs the request and posts ShowExportResultTask (kind 12) on the root frame 48 ms later;
     * without a binding or frame nothing is logged or posted.
     */
    fun requestCardPrewarm(reason: String) {
        val b = binding
        val frame: View? = if (b != null) b.first as FrameLayout? else null
        val view: View = frame ?: return
        ScrollTracker.instance.logEvent(
            "card_gpu_prewarm_request",
            "reason=$reason ready=${CardPreinflater.readyCount()}",
            "gameLibrary"
        )
        view.postDelayed(ShowExportResultTask(this, 12, view), 48L)
    }

    /**
     * Detaches the card pool first, then runs the idle path without resuming image requests or
     * re-running preinflation, drops any pending layer task, turns the hardware layer off and lets
     * featured and ranking preinflation run again.
     */
    override fun onPause() {
        CardPreinflater.library.detach()
        val b = binding
        onInteractionIdle(true, false, if (b != null) (b.second as TvDpadGridView).recyclerView else null)
        cancelLayerTask()
        setPreinflatePaused(false)
        stopFilterGate()
        super.onPause()
    }

    override fun onResume() {
        // Featured and ranking preinflation are paused before the action runs or is queued, so
        // card work has the pool to itself while this tab is shown.
        super.onResume()
        preinflateExclusiveBegin()
        val action = MultiTask(7, this)
        // Once content is bound the action runs immediately, and only while added; before
        // that it is queued.
        if (contentBound) {
            if (isAdded) {
                action()
            }
            return
        }
        pendingActions.add(action)
    }

    /** Switches the hardware layer of the root frame on or off according to [layerPolicy]. */
    fun setPreinflatePaused(preinflatePaused: Boolean) {
        // Layer type 2 is View.LAYER_TYPE_HARDWARE and 0 is LAYER_TYPE_NONE. Turning the layer on
        // is refused under policy NONE, but turning it off always goes ahead, and nothing is
        // logged when the frame already has the target type.
        if (preinflatePaused && layerPolicy == CardState.NONE) return
        val b = binding ?: return
        val frame = b.first as FrameLayout? ?: return
        val targetLayerType = if (preinflatePaused) 2 else 0
        if (frame.layerType == targetLayerType) return

        val analytics = ScrollTracker.instance
        val event = if (preinflatePaused) "hw_layer_enable" else "hw_layer_disable"
        val detail = "policy=$layerPolicy"
        // The elapsed time is recorded in finally, so it is logged even if setLayerType throws.
        val start = SystemClock.elapsedRealtime()
        try {
            frame.setLayerType(targetLayerType, null)
        } finally {
            HashUtils.recordElapsed(start, analytics, event, detail)
        }
    }

    /**
     * Prefers the view that already has focus when it lies inside the row, and otherwise returns
     * the chip at the row's own focused index; null for a position with no known row.
     */
    fun getRowView(headerPos: Int): View? {
        val row = rowByPosition[headerPos] ?: return null
        val focused = activity?.currentFocus
        if (focused != null && isDescendantOfRow(focused, row)) return focused
        return findRowChild(row, row.focusedIndex)
    }

    /**
     * Only rows already in rowByPosition are updated; a position with no header left is skipped.
     */
    fun refreshRowStates(selection: GameLibraryFilterSelection) {
        for ((position, row) in rowByPosition) {
            val header = headers.getOrNull(position) ?: continue
            row.setSelectedIndex(selectionIndex(header, selection))
            row.updateSelectedState()
        }
    }

    /**
     * Targets are one filter row per header (at least 1) and countGames chips. Example: headers
     * with 4, 5 and 2 tabs need 3 rows and 11 chips. Each call warms both pools, pauses card
     * preinflation once, then commits when both counts are met or 3000 ms have passed. Otherwise
     * it adds one item to the lagging pool and re-posts itself through ShowExportResultTask (kind
     * 13) 16 ms later. Without a grid it commits at once with forced fills.
     */
    fun ensureFilterGate(ad: GameLibraryAdapter) {
        val indexed = pendingIndexed ?: return
        val gridRows = indexed.size.coerceAtLeast(1)
        val filterWithWarmup = countGames(indexed)
        val kind = FilterKind.FILTER
        val b = binding
        if (b != null) {
            val rv = (b.second as TvDpadGridView).recyclerView
            if (rv != null) {
                // At least 2 rows are warmed even for a single header.
                val warmRows = maxOf(2, gridRows)
                val pool = LobbyTabPreinflater.tabController
                if (pool.paused.get()) {
                    LobbyTabPreinflater.setPreinflatePaused(false)
                }
                LobbyTabPreinflater.preinflateTabs(rv.context, rv, listOf(kind), warmRows)
                LobbyTabHelper.show(rv.context, rv, 16)
                ScrollTracker.instance.logEvent(
                    "library_filter_preinflate_warm",
                    "rows=$warmRows filterReady=${pool.poolSize(kind)} chipReady=${LobbyTabHelper.getTabIndex()}",
                    "gameLibrary"
                )
            }
        }
        val pool = LobbyTabPreinflater.tabController
        if (pool.paused.get()) {
            LobbyTabPreinflater.setPreinflatePaused(false)
        }
        // Card preinflation is paused only if it is not already paused, and the pause is recorded
        // so resumeFilterGate releases only what this gate paused.
        if (!filterGatePaused && !CardPreinflater.library.paused.get()) {
            filterGatePaused = true
            CardPreinflater.setPaused(true)
            ScrollTracker.instance.logEvent(
                "library_filter_gate_pause_cards",
                "ready=${CardPreinflater.readyCount()}",
                "gameLibrary"
            )
        }
        val filterReady = pool.poolSize(kind)
        val chipReady = LobbyTabHelper.getTabIndex()
        val rowOk = filterReady >= gridRows && chipReady >= filterWithWarmup
        // A timeout commits with ActivationGuard true, which makes commitFilterGate fill both
        // pools up to their targets first.
        if (rowOk || filterWaitedMs >= 3000L) {
            commitFilterGate(ad, indexed, ActivationGuard = !rowOk)
            return
        }
        val b1 = binding
        if (b1 != null) {
            val rv = (b1.second as TvDpadGridView).recyclerView
            if (rv != null) {
                // Rows are topped up first and chips only once rows are enough. Example: rows 3/3
                // and chips 8/11 fills chip 9.
                if (filterReady < gridRows) {
                    pool.fillPool(filterReady + 1, 1, kind)
                } else if (chipReady < filterWithWarmup) {
                    LobbyTabHelper.LIBRARY.fillPool(chipReady + 1, 1, Unit)
                }
                ScrollTracker.instance.logEvent(
                    "library_filter_gate_wait",
                    "waitedMs=$filterWaitedMs filterReady=$filterReady/$gridRows chipReady=$chipReady/$filterWithWarmup",
                    "gameLibrary"
                )
                val task = ShowExportResultTask(this, 13, ad)
                filterGate = task
                deferScheduler.postDelayed(rv, task, 16L)
                return
            }
        }
        commitFilterGate(ad, indexed, ActivationGuard = true)
    }

    /** Keeps the game cards back until enough of them are preinflated, or the wait runs out. */
    fun continueMount(grid: DpadRecyclerView) {
        // A target above three card rows is capped at twice that plus 6, and never above 36.
        // Example: 4 columns give padding 12, so 50 cards become min(50, 30) = 30; with 12 columns
        // the cap 78 becomes 36; 10 cards stay 10.
        var target = mountCount
        if (target <= 0) {
            commitMount(grid)
            return
        }
        if (target > requiredColumnPadding()) {
            val cap = requiredColumnPadding() * 2 + 6
            target = minOf(target, if (cap > 36) 36 else cap)
        }
        val ready = CardPreinflater.readyCount()
        // While waiting, it asks for the missing cards urgently, runs preinflation again and
        // replaces any scheduled MountTask with a new one 16 ms later; at 2500 ms it releases
        // whatever is ready.
        if (ready < target && mountWaitedMs < 2500L) {
            val missing = target - ready
            CardPreinflater.preinflateUrgent(grid.context, grid, if (missing < 1) 1 else missing)
            applyLayerPolicy(grid, committed)
            cancelMount()
            val task = MountTask(this, grid, 0)
            mountTask = task
            deferScheduler.postDelayed(grid, task, 16L)
            return
        }
        commitMount(grid)
    }

    /**
     * Holds pendingGames until requiredReady cards are preinflated or the time limit passes (1200
     * ms constrained, 3000 ms otherwise); an empty list never waits. Each wait unpauses cards
     * unless busy, preinflates at least three rows plus 3, fills one more card and re-polls
     * through PreinflateTask after 48 or 16 ms. Without a grid the games are committed at once.
     */
    fun firstScreenGate(ad: GameLibraryAdapter) {
        val collection = pendingGames ?: return
        val b = binding
        if (b != null) {
            val rv = (b.second as TvDpadGridView).recyclerView
            if (rv != null) {
                val ready = CardPreinflater.readyCount()
                val required = requiredReady(collection.size)
                val timeoutMs = if (isConstrainedDevice()) 1_200L else 3_000L
                if (collection.isNotEmpty() && ready < required && gateWaitedMs < timeoutMs) {
                    if (CardPreinflater.library.paused.get() && !busy) CardPreinflater.setPaused(false)
                    val minimum = requiredColumnPadding() + 3
                    // Example: 4 columns give a minimum of 15, so a requirement of 10 still
                    // preinflates 15.
                    CardPreinflater.preinflate(rv.context, rv, if (required >= minimum) required else minimum)
                    val filled = CardPreinflater.library.fillPool(ready + 1, 1, Unit)
                    ScrollTracker.instance.logEvent(
                        "first_screen_gate_wait",
                        "waitedMs=$gateWaitedMs ready=${CardPreinflater.readyCount()}/$required filled=$filled constrained=${isConstrainedDevice()}",
                        "gameLibrary"
                    )
                    val delayMs = if (isConstrainedDevice()) 48L else 16L
                    val task = PreinflateTask(this, delayMs, ad)
                    preinflateTask = task
                    deferScheduler.postDelayed(rv, task, delayMs)
                    return
                }
                // Cleared before commitGames so the spinner state and commitFilterGate no longer
                // see a pending list.
                pendingGames = null
                Log.e(
                    "LobbyScrollPerf",
                    "[gameLibrary] first_screen_gate ready=$ready waitedMs=$gateWaitedMs needReady=$required fullGate=${requiredReady(collection.size)} games=${collection.size} constrained=${isConstrainedDevice()} timedOut=${ready < required}"
                )
                ScrollTracker.instance.logEvent(
                    "first_screen_gate",
                    "ready=$ready waitedMs=$gateWaitedMs needReady=$required fullGate=${requiredReady(collection.size)} games=${collection.size} constrained=${isConstrainedDevice()}",
                    "gameLibrary"
                )
                commitGames(ad, collection)
                return
            }
        }
        pendingGames = null
        commitGames(ad, collection)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_game_library

    override fun getDefaultKey(): String = "GameLibrary"

    override fun onReset() {
        // All tasks of the old scheduler are cancelled before it is replaced.
        deferScheduler.cancelAll()
        deferScheduler = ViewTaskScheduler()
        val listener = focusListener
        if (listener != null) {
            val root = focusRoot
            if (root != null && root.viewTreeObserver.isAlive) {
                root.viewTreeObserver.removeOnGlobalFocusChangeListener(listener)
            }
            focusListener = null
            focusRoot = null
        }
        // Clearing the adapter and the header state means applyHeaders and setGames do nothing
        // until a new adapter is set.
        adapterBound = false
        adapter = null
        headers = emptyList()
        rowByPosition.clear()
        cachedGames = emptyList()
        lastHash = 0
        columnCount = -1
        focusIndexStore = null
        cancelLayerTask()
        preinflateTask?.let { deferScheduler.cancel(it) }
        preinflateTask = null
        pendingGames = null
        gateWaitedMs = 0L
        updateLoadingVisibility()
        // cancelFilterGate also resumes card preinflation if the filter gate had paused it.
        cancelFilterGate()
        cancelMount()
        mounting = false
        loading = false
        val b = binding
        val grid: View? = if (b != null) (b.second as TvDpadGridView).recyclerView else null
        val pending = deferredAdapterTask
        if (pending != null && grid != null) {
            grid.removeCallbacks(pending)
        }
        deferredAdapterTask = null
        val b1 = binding
        if (b1 != null) {
            (b1.first as FrameLayout?)?.setLayerType(0, null)
        }
        val b2 = binding
        if (b2 != null) {
            val rv = (b2.second as TvDpadGridView).recyclerView
            if (rv != null) {
                scrollListener?.let { rv.removeOnScrollListener(it) }
                focusListenerHolder?.let { rv.removeOnScrollListener(it) }
                scrollTracker?.let { rv.removeOnScrollListener(it) }
                adapterListener?.let { rv.removeOnScrollListener(it) }
                // The listeners are removed before the adapter is detached from the grid.
                rv.adapter = null
            }
        }
        ScrollTracker.finishScroll("destroy")
        scrollListener = null
        focusListenerHolder = null
        scrollTracker = null
        adapterListener = null
        pendingGames = null
        committed = false
        CardPreinflater.library.detach()
        val b3 = binding
        // Runs the idle path without resuming image requests or re-running preinflation, so busy
        // and the scroll-busy flag are cleared and card and tab preinflation are unpaused.
        onInteractionIdle(false, false, if (b3 != null) (b3.second as TvDpadGridView).recyclerView else null)
        stopFilterGate()
        val pool = CardPreinflater.library
        pool.detach()
        // The state is reset under the pool's lock.
        synchronized(pool.lock) {
            pool.state = 1
        }
        // The GPU prewarm flags go back to their start values, so a later binding can prewarm
        // again.
        GpuCardPrewarmer.inProgress.set(false)
        GpuCardPrewarmer.attemptCount.set(0)
        GpuCardPrewarmer.prewarmDone.set(false)
        // Cleared last because the steps above still read the grid and the frame through it.
        binding = null
    }

    override fun onBindContent(view: View) {
        // missingId tracks the first required view not found, so the exception names it, in the
        // same way as generated view binding.
        var missingId = R.id.game_library_list
        val grid = ViewBindings.findChildViewById<TvDpadGridView>(view, R.id.game_library_list)
        if (grid != null) {
            missingId = R.id.game_library_loading
            val loading = ViewBindings.findChildViewById<ProgressBar>(view, R.id.game_library_loading)
            if (loading != null) {
                binding = DataHolder(view as FrameLayout, grid, loading, 18)
                val host = activity as? LobbyHost
                // The store is taken only when the activity is a LobbyHost, and is then read
                // through the LobbyActivity cast.
                focusIndexStore = if (host != null) (host as LobbyActivity).navigationQueue else null
                // Launched in the view lifecycle scope, so the init coroutine is cancelled when
                // the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch(block = GameLibraryInit(this, null, 1))
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Always updates headers and the grid setup. When games are committed, pending or non-empty, a
     * pending list waits, because commitGames maps the current headers when it runs; otherwise the
     * current games are committed again with the new headers. Before any games, the filter gate
     * restarts with its wait counter at 0.
     */
    fun applyHeaders(list: List<GameCategoryUiModel>) {
        val ad = adapter ?: return
        headers = list
        applyColumnCount(list.size)
        val indexed = list.mapIndexed { i, h -> FilterRowUi(i, h) }
        if (committed || pendingGames != null || games.isNotEmpty()) {
            if (pendingGames != null) {
                ScrollTracker.instance.logEvent(
                    "library_filter_defer_pending_games",
                    "headers=${indexed.size} pending=${pendingGames?.size ?: 0}",
                    "gameLibrary"
                )
                return
            }
            commitGames(ad, games)
            return
        }
        cancelFilterGate()
        pendingIndexed = indexed
        filterWaitedMs = 0L
        ensureFilterGate(ad)
    }

    /** Applies the hardware layer policy for a grid scroll state (1 and 2 are the scrolling states). */
    fun onGridScrollStateChanged(state: Int) {
        // States 1 and 2 are RecyclerView's DRAGGING and SETTLING. NONE keeps the layer off,
        // ENABLED keeps it on and SCROLL_ONLY turns it on only while scrolling. SCROLL_DISABLED
        // turns it off while scrolling and logs the actual layer type; once idle, unless busy or
        // already hardware, it posts TagRunnable (kind 21) 120 ms later.
        val scrolling = state == 1 || state == 2
        when (layerPolicy) {
            CardState.NONE -> {
                cancelLayerTask()
                cancelLayerTask()
                setPreinflatePaused(false)
            }
            CardState.ENABLED -> {
                cancelLayerTask()
                setPreinflatePaused(true)
            }
            CardState.SCROLL_ONLY -> {
                cancelLayerTask()
                setPreinflatePaused(scrolling)
            }
            CardState.SCROLL_DISABLED -> {
                if (scrolling) {
                    cancelLayerTask()
                    setPreinflatePaused(false)
                    val b = binding
                    val frame = if (b != null) b.first as FrameLayout? else null
                    val layerType = frame?.layerType ?: -1
                    ScrollTracker.instance.logEvent("library_layer_assert", "expect=NONE actual=$layerType", "gameLibrary")
                    return
                }
                if (layerPolicy != CardState.NONE) {
                    val b = binding
                    if (b != null) {
                        val frame = b.first as FrameLayout?
                        if (frame != null && frame.layerType != 2 && !busy) {
                            cancelLayerTask()
                            val task = TagRunnable(21, this)
                            layerTask = task
                            deferScheduler.postDelayed(frame, task, 120L)
                        }
                    }
                }
            }
        }
    }

    /** Re-applies [layerPolicy] for the grid's current scroll state. */
    fun onLayerPolicyChanged() {
        val b = binding ?: return
        // A grid that is no RecyclerView counts as idle.
        onGridScrollStateChanged((b.second as? RecyclerView)?.scrollState ?: RecyclerView.SCROLL_STATE_IDLE)
    }

    /**
     * Visible while loading or while a non-empty list waits in the first-screen gate; GONE
     * otherwise.
     */
    fun updateLoadingVisibility() {
        val b = binding ?: return
        val loadingView = b.third as ProgressBar
        val hasPending = pendingGames?.isNotEmpty() == true
        loadingView.visibility = if (!loading && !hasPending) View.GONE else View.VISIBLE
    }

    /**
     * Drops the scheduled re-poll and the waiting rows, resets the wait counter and undoes the
     * gate's own pause of card preinflation.
     */
    fun cancelFilterGate() {
        filterGate?.let { deferScheduler.cancel(it) }
        filterGate = null
        pendingIndexed = null
        filterWaitedMs = 0L
        resumeFilterGate()
    }

    fun cancelLayerTask() {
        layerTask?.let { deferScheduler.cancel(it) }
        layerTask = null
    }

    /**
     * The value comes from GridFocusMemory.itemCount on the grid, and is 0 without a binding or
     * grid.
     */
    override fun getScrollOffset(): Int {
        val b = binding
        if (b != null) {
            val rv = (b.second as TvDpadGridView).recyclerView
            if (rv != null) {
                return GridFocusMemory.itemCount(rv)
            }
        }
        return 0
    }

    fun cancelMount() {
        mountTask?.let { deferScheduler.cancel(it) }
        mountTask = null
    }

    /**
     * When ActivationGuard is set, pools short of their targets are pushed to gridRows filter rows
     * and countGames chips before the commit. Before any games exist, only the header rows are
     * committed through HeaderCommitAction. Otherwise pending games are left to firstScreenGate,
     * which commits them with the headers, and already committed games are committed again.
     */
    fun commitFilterGate(
        adapter: GameLibraryAdapter,
        indexed: List<FilterRowUi>,
        ActivationGuard: Boolean
    ) {
        pendingIndexed = null
        filterGate = null
        val gridRows = indexed.size.coerceAtLeast(1)
        val filterWithWarmup = countGames(indexed)
        val kind = FilterKind.FILTER
        if (ActivationGuard) {
            val b = binding
            val rv = if (b != null) (b.second as TvDpadGridView).recyclerView else null
            if (rv != null) {
                val pool = LobbyTabPreinflater.tabController
                if (pool.paused.get()) {
                    LobbyTabPreinflater.setPreinflatePaused(false)
                }
                LobbyTabPreinflater.preinflateTabs(rv.context, rv, listOf(kind), gridRows)
                LobbyTabHelper.show(rv.context, rv, filterWithWarmup)
                val filled = pool.fillPool(gridRows, gridRows, kind)
                val chipFilled = LobbyTabHelper.LIBRARY.fillPool(filterWithWarmup, filterWithWarmup, Unit)
                ScrollTracker.instance.logEvent(
                    "library_filter_gate_timeout_fill",
                    "rowFilled=$filled chipFilled=$chipFilled filterReady=${pool.poolSize(kind)} chipReady=${LobbyTabHelper.getTabIndex()}",
                    "gameLibrary"
                )
            }
        }
        resumeFilterGate()
        // The wait time is logged before it is reset below.
        ScrollTracker.instance.logEvent(
            "library_filter_gate",
            "waitedMs=$filterWaitedMs timedOut=$ActivationGuard headers=${indexed.size} filterReady=${LobbyTabPreinflater.tabController.poolSize(kind)} chipReady=${LobbyTabHelper.getTabIndex()}",
            "gameLibrary"
        )
        if (!committed && pendingGames == null && games.isEmpty()) {
            applyAdapter(adapter, 0, HeaderCommitAction(indexed, this, adapter, 1))
            filterWaitedMs = 0L
            return
        }
        val tail = pendingGames ?: games
        ScrollTracker.instance.logEvent(
            "library_filter_commit_preserve_games",
            "headers=${indexed.size} games=${tail.size} committed=$committed pending=${pendingGames != null}",
            "gameLibrary"
        )
        filterWaitedMs = 0L
        if (pendingGames == null) {
            commitGames(adapter, tail)
        }
    }

    /**
     * Returns false when GridFocusMemory.itemCount reports nothing or there is no grid; otherwise
     * it jumps to position 0 and returns true.
     */
    override fun scrollToTopIfNeeded(): Boolean {
        val b = binding
        if (b != null) {
            val rv = (b.second as TvDpadGridView).recyclerView
            if (rv != null) {
                if (GridFocusMemory.itemCount(rv) <= 0) return false
                rv.scrollToPosition(0)
                return true
            }
        }
        return false
    }

    /**
     * The current cacheSize is read before the field goes back to 28, so the value set for this
     * mount is the one applied. applyLayerPolicy with committed true also preinflates the filter
     * rows and chips, then MountTask (kind 1) is posted and the wait time is logged before it is
     * reset.
     */
    fun commitMount(q: DpadRecyclerView) {
        cancelMount()
        val cacheSize = cacheSize
        mounting = false
        mountCount = 0
        this.cacheSize = 28
        q.setItemViewCacheSize(cacheSize)
        updateLoadingVisibility()
        applyLayerPolicy(q, committed = true)
        q.post(MountTask(this, q, 1))
        ScrollTracker.instance.logEvent(
            "library_mount_released",
            "ready=${CardPreinflater.readyCount()} waitedMs=$mountWaitedMs cache=$cacheSize",
            "gameLibrary"
        )
        mountWaitedMs = 0L
    }

    /** Idle work of the grid's prefetch listener: image requests on the stopped grid resume at once. */
    fun restoreContent(grid: RecyclerView): Any {
        // Delay 0, so image requests resume on the next post instead of after the 120 ms used by
        // onInteractionIdle.
        HandlerUtil.resumeRequestsDelayed(grid.context, 0L)
        return Unit
    }

    /** End of a scroll or focus interaction: resumes preinflation and logs the current layer type. */
    fun onInteractionIdle(
        committedLayer: Boolean,
        fromScroll: Boolean,
        view: RecyclerView?
    ) {
        // The global scroll-busy flag and its listener are touched only when the flag was set, so
        // idle calls that repeat do not notify again.
        busy = false
        if (PerfUtils.scrollBusy) {
            PerfUtils.scrollBusy = false
            PerfUtils.busyListener?.invoke(false)
            if (PerfLogThrottle.enabled) {
                Log.e("LobbyScrollPerf", "TvDevicePerf.verticalScrollBusy=false")
            }
        }
        CardPreinflater.library.detach()
        CardPreinflater.setPaused(false)
        LobbyTabPreinflater.setPreinflatePaused(false)
        // Item prefetch is turned back on for the grid's layout manager.
        view?.layoutManager?.isItemPrefetchEnabled = true
        // Only idle calls with committedLayer resume image requests, after 120 ms; pause and reset
        // pass false.
        if (committedLayer && view != null) {
            HandlerUtil.resumeRequestsDelayed(view.context, 120L)
        }
        // Only scroll-driven idles run preinflation again.
        if (fromScroll && view != null) {
            applyLayerPolicy(view, committed)
        }
        if (view is GridLayoutManager2) view.post(DelayedScrollRunnable(this, view, 0))
        val b = binding
        val frame = if (b != null) b.first as FrameLayout? else null
        val layer = frame?.layerType ?: -1
        ScrollTracker.instance.logEvent(
            "library_interaction_idle",
            "refill=$fromScroll layer=$layer",
            "gameLibrary"
        )
    }

    /**
     * count is the header count; the setup is rebuilt only when it changes. spanCount comes from
     * resources and is at least 1, and a negative count gives 0 headers. headerOffset aligns the
     * filter rows with the nav tabs; example: tab 24, filter tab 16, nav start 48, page 40 give 8
     * + 8 = 16 px.
     */
    fun applyColumnCount(count: Int) {
        if (count == columnCount) return
        columnCount = count
        var spanCount = resources.getInteger(R.integer.game_library_grid_column_count)
        val spacing = resources.getDimensionPixelSize(R.dimen.game_library_grid_spacing)
        val pagePadding = resources.getDimensionPixelSize(R.dimen.lobby_tab_page_padding_horizontal)
        val navPaddingStart = resources.getDimensionPixelSize(R.dimen.lobby_nav_tab_padding_start)
        val tabPadding = resources.getDimensionPixelSize(R.dimen.tab_padding_horizontal)
        val filterTabPadding = resources.getDimensionPixelSize(R.dimen.game_library_filter_tab_padding_horizontal)
        val filterRowGap = resources.getDimensionPixelSize(R.dimen.game_library_filter_row_gap)
        val grid = binding!!.second as TvDpadGridView
        val bottomSpacing = resources.getDimensionPixelSize(R.dimen.spacing_xl)
        val headerOffset = tabPadding - filterTabPadding + (navPaddingStart - pagePadding)
        val rv = grid.recyclerView
        if (spanCount < 1) spanCount = 1
        grid.spanCount = spanCount
        grid.spacing = spacing
        grid.headerCount = if (count < 0) 0 else count
        rv.setSpanCount(spanCount)
        rv.setSpanSizeLookup(GridSpanSizeLookup(grid))
        // All existing decorations are removed first, so repeated calls never stack spacing.
        while (rv.itemDecorationCount > 0) {
            rv.removeItemDecorationAt(0)
        }
        rv.addItemDecoration(
            GameLibraryItemDecoration(
                grid.spanCount,
                spacing,
                spacing,
                grid.headerCount,
                filterRowGap,
                bottomSpacing,
                headerOffset
            )
        )
    }

    /**
     * It first tries the selected chip of the remembered header row. Otherwise it uses the saved
     * card position or the first card, clamped into range and never into the headers. Example: 3
     * headers and 20 items: saved 1 → 3, saved 40 → 19, none saved → 3. When that card is not
     * shown, any shown card child is used; null while mounting.
     */
    override fun getEntryView(): View? {
        if (!contentBound) return null
        if (headers.size > 0) {
            val (headerPos, innerPos) = computeFocusPosition()
            val info = getRow(headerPos)
            if (info != null) {
                val view = findRowChild(info.row, innerPos)
                if (view != null) return view
            }
        }
        if (mounting) return null
        val b = binding ?: return null
        val rv = (b.second as TvDpadGridView).recyclerView
        val adapter = rv.adapter ?: return null
        val headerCount = headers.size
        if (adapter.itemCount <= headerCount) return null
        val store = focusIndexStore
        val saved = store?.positions?.get("library.grid") as? Int
        val targetPos = saved ?: headerCount
        val count = adapter.itemCount
        var first = 0
        if (count > 0) {
            first = targetPos.coerceIn(0, count - 1)
            if (headerCount > 0 && count > headerCount && first < headerCount) {
                first = headerCount
            }
        }
        val fromPos = rv.layoutManager?.findViewByPosition(first)
        if (fromPos != null && fromPos.isShown) return fromPos
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            if (child != null && rv.getChildAdapterPosition(child) >= headerCount && child.isShown) return child
        }
        return null
    }

    /**
     * Example: 3 headers, remembered header 5 → 2; if that header has 4 tabs and the selection
     * index is 2, the result is (2, 2). A header with no tabs gives inner 0, and no remembered
     * header gives header 0.
     */
    fun computeFocusPosition(): Pair<Int, Int> {
        val hasHeader = GridFocusMemory.hasHeaderPosition
        val header = GridFocusMemory.headerPosition
        val size = headers.size
        if (size <= 0) {
            return Pair(0, 0)
        }
        val headerPos = if (!hasHeader) 0 else header.coerceIn(0, size - 1)
        val tabCount = headers.getOrNull(headerPos)?.tabs?.size ?: 0
        val maxIndex = if (tabCount < 1) 1 else tabCount
        val item = headers.getOrNull(headerPos)
        val innerPos = (if (item == null) 0 else selectionIndex(item, filterSelection)).coerceIn(0, maxIndex - 1)
        return Pair(headerPos, innerPos)
    }

    override fun isContentReady(): Boolean = contentBound

    /**
     * Three full rows of cards; example: 4 columns give 12.
     */
    fun requiredColumnPadding(): Int {
        val spanCount = resources.getInteger(R.integer.game_library_grid_column_count)
        return (if (spanCount < 1) 1 else spanCount) * 3
    }

    /**
     * Records the row as the remembered header, then scrolls the grid so the row can take focus. A
     * row above the padding is scrolled down by its overhang, for example top -30 with padding 0
     * gives scrollBy(0, -30); a row not laid out is scrolled to by position. It then focuses the
     * selected chip and returns the focused view, or the chip itself as a fallback.
     */
    fun focusRowAt(position: Int): View? {
        val info = getRow(position) ?: return null
        val header = info.header
        val row = info.row
        val selected = selectionIndex(header, filterSelection)
        val last = header.tabs.size - 1
        val targetIndex = selected.coerceIn(0, if (last < 0) 0 else last)
        GridFocusMemory.hasHeaderPosition = true
        GridFocusMemory.headerPosition = position
        val b = binding
        if (b != null) {
            val rv = (b.second as TvDpadGridView).recyclerView
            if (rv != null) {
                val child = rv.layoutManager?.findViewByPosition(position)
                if (child != null) {
                    val top = child.top
                    val bottom = child.bottom
                    val maxTop = rv.paddingTop
                    val maxBottom = rv.height - rv.paddingBottom
                    // Only move the grid when the row is not fully inside the visible window.
                    if (top < maxTop || bottom <= maxTop || top >= maxBottom) {
                        val dy = when {
                            top < maxTop -> top - maxTop
                            bottom > maxBottom -> bottom - maxBottom
                            else -> 0
                        }
                        if (dy != 0) {
                            rv.scrollBy(0, dy)
                        } else {
                            rv.scrollToPosition(position)
                        }
                    }
                } else {
                    rv.scrollToPosition(position)
                }
            }
        }
        if (row.focusItem(targetIndex)) {
            val activeFocus = activity?.currentFocus
            if (activeFocus != null) return activeFocus
            return findRowChild(row, targetIndex)
        }
        return findRowChild(row, targetIndex)
    }

    /**
     * Tries three things in order: the selected chip of the remembered header row, then the first
     * card, then the first focusable view under the content view; it fails only when all three
     * fail.
     */
    override fun requestContentFocus(): Boolean {
        if (!contentBound) return false
        val (headerPos, innerPos) = computeFocusPosition()
        val info = getRow(headerPos)
        if ((info == null || !info.row.focusItem(innerPos)) && (binding == null || !tryFocusGame())) {
            val root = contentView ?: return false
            val target = ActivityUtils.findFirstFocusable(root)
            if (target == null || !target.requestFocus()) return false
        }
        return true
    }

    /**
     * The minimum is three rows plus 3. Example with 4 columns (minimum 15): constrained, 5 games
     * → 5 and 100 → 15; otherwise 5 → 15, 30 → 30 and 100 → 48.
     */
    fun requiredReady(dataSize: Int): Int {
        val minimum = requiredColumnPadding() + 3
        if (isConstrainedDevice()) {
            return minOf(dataSize, minimum)
        }
        val capped = minOf(dataSize, 48)
        if (capped < minimum) return minimum
        return capped
    }

    /**
     * False without a binding, a frame or a context; otherwise it is the low-RAM check of
     * PerfUtils.
     */
    fun isConstrainedDevice(): Boolean {
        val b = binding ?: return false
        val frame = b.first as FrameLayout? ?: return false
        val context = frame.context ?: return false
        return PerfUtils.isLowRamDevice(context)
    }

    /**
     * Runs only once until stopFilterGate ends it, so nested calls do not pause twice or log
     * again.
     */
    fun preinflateExclusiveBegin() {
        if (preinflateExclusive) return
        preinflateExclusive = true
        FeaturedSectionManager.setPreinflatePaused(true)
        ListingConfig.setPreinflatePaused(true)
        ScrollTracker.instance.logEvent(
            "library_preinflate_exclusive",
            "pause=featured+ranking tabVisible=1",
            "gameLibrary"
        )
    }

    /**
     * Returns the first card (adapter position headers.size) only when it is shown; null while
     * mounting or when there are no cards.
     */
    fun findFirstVisibleChild(): View? {
        if (mounting) return null
        val b = binding ?: return null
        val rv = (b.second as TvDpadGridView).recyclerView ?: return null
        val headerCount = headers.size
        if ((rv.adapter?.itemCount ?: 0) <= headerCount) return null
        val view = rv.layoutManager?.findViewByPosition(headerCount)
        if (view != null && view.isShown) return view
        return null
    }

    /**
     * Lists the recycled-pool counts for view types 0..7 and the view types of item 0 and of the
     * first card. The first card position is clamped to the last item, so a grid that holds only
     * headers reports its last header.
     */
    fun describeRecyclerState(rv: RecyclerView): String {
        val pool = rv.recycledViewPool
        val vtLeft = (0 until 8).joinToString(" ", transform = PoolCountFormatter(7, pool))
        val adapter = rv.adapter
        val viewTypes = if (adapter != null && adapter.itemCount > 0) {
            val headerCount = headers.size
            val last = adapter.itemCount - 1
            val firstCard = if (headerCount > last) last else headerCount
            "vt0=${adapter.getItemViewType(0)} vtCard=${adapter.getItemViewType(firstCard)}"
        } else {
            "vt=na"
        }
        val adapterSize = if (adapter != null) adapter.itemCount else -1
        val b = binding
        val frame = if (b != null) b.first as FrameLayout? else null
        val layer = frame?.layerType ?: -1
        return "headers=${headers.size} games=${games.size} children=${rv.childCount} adapter=$adapterSize" +
            " readyLeft=${CardPreinflater.readyCount()} $vtLeft $viewTypes layer=$layer hwPolicy=$layerPolicy busy=$busy"
    }

    /**
     * The header list is rebuilt only when its hashCode changes; an empty list clears the headers
     * once and is then ignored. Row selection states are refreshed on every call with a non-empty
     * list.
     */
    fun applyGames(list: List<GameCategoryUiModel>, selection: GameLibraryFilterSelection) {
        if (list.isEmpty()) {
            if (headers.isNotEmpty() || lastHash != 0) {
                applyHeaders(emptyList())
                lastHash = 0
            }
            return
        }
        val listHash = list.hashCode()
        if (listHash != lastHash) {
            applyHeaders(list)
            lastHash = listHash
        }
        refreshRowStates(selection)
    }

    /**
     * Returns when the list equals the current one and nothing is pending. Otherwise it cancels
     * any running first-screen gate, restarts the gate for this list with the wait at 0, and posts
     * DelayedScrollRunnable (kind 1) on the grid.
     */
    fun setGames(list: List<GameCardData>) {
        val ad = adapter ?: return
        if (list == games && pendingGames == null) return
        games = list
        preinflateTask?.let { deferScheduler.cancel(it) }
        preinflateTask = null
        pendingGames = null
        gateWaitedMs = 0L
        updateLoadingVisibility()
        pendingGames = list
        gateWaitedMs = 0L
        updateLoadingVisibility()
        firstScreenGate(ad)
        ScrollTracker.instance.logEvent("game_count", "count=${list.size}", "gameLibrary")
        val b = binding
        if (b != null) {
            val rv = (b.second as TvDpadGridView).recyclerView
            rv?.post(DelayedScrollRunnable(this, rv, 1))
        }
    }

    /**
     * Steps: drop any deferred adapter mutation and the mount hold, remember which chip of which
     * header row has focus, mark games committed and close the filter gate, then shrink the item
     * view cache to 2. After that it starts the mount hold for a non-empty list, applies headers
     * and cards, posts a restore of the cache to 12 on low-RAM devices or 28 otherwise, and
     * returns focus to the remembered chip.
     */
    fun commitGames(ad: GameLibraryAdapter, list: List<GameCardData>) {
        val b = binding
        val grid: View? = if (b != null) (b.second as TvDpadGridView).recyclerView else null
        val pending = deferredAdapterTask
        if (pending != null && grid != null) {
            grid.removeCallbacks(pending)
        }
        deferredAdapterTask = null
        cancelMount()
        var restoreFocus: Pair<Int, Int>? = null
        val currentFocus = activity?.currentFocus
        if (currentFocus != null) {
            for ((position, row) in rowByPosition) {
                if (isDescendantOfRow(currentFocus, row)) {
                    val index = row.findItemPosition(currentFocus)
                    // When the focused view is inside a row but is not one of its items, the row's
                    // own focused index is used.
                    val inner = if (index >= 0) index else row.focusedIndex
                    restoreFocus = Pair(position, inner)
                    break
                }
            }
        }
        val indexed = headers.mapIndexed { i, h -> FilterRowUi(i, h) }
        committed = true
        cancelFilterGate()
        val b1 = binding
        val rv = if (b1 != null) (b1.second as TvDpadGridView).recyclerView else null
        val restoreCache = if (rv != null) {
            if (PerfUtils.isLowRamDevice(rv.context)) 12 else 28
        } else {
            28
        }
        rv?.setItemViewCacheSize(2)
        if (list.isNotEmpty()) {
            val size = list.size
            cancelMount()
            mountCount = size
            mountWaitedMs = 0L
            mounting = true
            updateLoadingVisibility()
            ScrollTracker.instance.logEvent(
                "library_mount_begin",
                "games=$size ready=${CardPreinflater.readyCount()}",
                "gameLibrary"
            )
        } else {
            mounting = false
            updateLoadingVisibility()
        }
        val items = ad.items
        ScrollTracker.instance.logEvent(
            "library_notify_setItems_games",
            "headers=${indexed.size} games=${list.size}/${list.size} remain=0 adapterBefore=${items.size} ready=${CardPreinflater.readyCount()}",
            "gameLibrary"
        )
        val b2 = binding
        if (b2 != null) {
            val frame = b2.first as FrameLayout?
            if (frame != null) {
                val context = frame.context
                // compareAndSet lets only the first commit start the chrome prewarm.
                if (context != null && ChromePrewarm.started.compareAndSet(false, true)) {
                    ScrollTracker.measureCall(PrewarmTask(context.applicationContext, 1), "card_chrome_prewarm")
                }
            }
        }
        // True when the adapter already holds the same headers, followed only by game entries.
        var sameHeaders = false
        // Example: adapter [FilterRow a, FilterRow b, GameRow, GameRow] and headers [a, b] give
        // true; a different id at any header position, or a non-GameRow after the headers, gives
        // false.
        if (indexed.isNotEmpty() && items.size >= indexed.size) {
            sameHeaders = true
            for (i in indexed.indices) {
                val entry = items[i] as? FilterRow
                val tab = entry?.ui
                if (tab == null || tab.item.id != indexed[i].item.id) {
                    sameHeaders = false
                    break
                }
            }
            if (sameHeaders) {
                for (i in indexed.size until items.size) {
                    if (items[i] !is GameRow) {
                        sameHeaders = false
                        break
                    }
                }
            }
        }
        applyAdapter(ad, 0, GamesCommitAction(sameHeaders, indexed, list, ad))
        ScrollTracker.instance.logEvent(
            "library_notify_setItems_games_done",
            "adapterAfter=${items.size} animator=${rv?.itemAnimator == null} remain=0 total=${list.size}",
            "gameLibrary"
        )
        Log.e("LobbyScrollPerf", "[gameLibrary] OPT_PROBE_CHUNK_DONE total=${list.size} chunked=false")
        requestCardPrewarm("first_screen_commit")
        if (rv != null) {
            rv.post(CacheRestoreRunnable(this, rv, restoreCache, 3))
        }
        val focus = restoreFocus
        if (focus != null) {
            val (position, inner) = focus
            val info = getRow(position)
            if (info != null) {
                info.row.focusItem(inner)
                val b3 = binding
                if (b3 != null) {
                    (b3.second as TvDpadGridView).restoreFocus()
                }
            }
        }
    }

    /**
     * Selects the first card and writes its position into the grid's edge focus store under the
     * grid's memory key. It returns requestFocus of that card when the card is laid out, true when
     * the grid already has focus, and false when there are no cards.
     */
    fun tryFocusGame(): Boolean {
        val l = binding ?: return false
        val grid = l.second as TvDpadGridView
        val rv = grid.recyclerView
        val headerCount = headers.size
        if ((rv.adapter?.itemCount ?: 0) <= headerCount) return false
        val count = rv.adapter?.itemCount ?: 0
        if (count > 0 && headerCount >= 0 && headerCount < count) {
            val store = grid.edgeFocusListener
            if (store != null) {
                store.positions[grid.memoryKey] = headerCount
            }
            rv.setSelectedPosition(headerCount)
            val holder = rv.findViewHolderForAdapterPosition(headerCount)
            val child = holder?.itemView
            if (child != null && child.isLaidOut) return child.requestFocus()
            if (rv.hasFocus() || rv.isFocused) return true
        }
        return false
    }

    /**
     * Does nothing unless the filter gate paused cards; while busy the pause flag is cleared but
     * cards stay paused.
     */
    fun resumeFilterGate() {
        if (!filterGatePaused) return
        filterGatePaused = false
        if (!busy) {
            CardPreinflater.setPaused(false)
        }
        ScrollTracker.instance.logEvent(
            "library_filter_gate_resume_cards",
            "busy=$busy ready=${CardPreinflater.readyCount()}",
            "gameLibrary"
        )
    }

    /**
     * Ends the exclusive phase started by preinflateExclusiveBegin and resumes featured and
     * ranking preinflation; it does nothing if no phase was started.
     */
    fun stopFilterGate() {
        if (!preinflateExclusive) return
        preinflateExclusive = false
        FeaturedSectionManager.setPreinflatePaused(false)
        ListingConfig.setPreinflatePaused(false)
        ScrollTracker.instance.logEvent("library_preinflate_exclusive_end", "resume=featured+ranking", "gameLibrary")
    }

    /**
     * Uses the cached row, or else the FilterRowViewHolder currently bound at that adapter
     * position, which is then cached. It returns null for a position past the headers or a header
     * that is not bound.
     */
    fun getRow(position: Int): RowInfo? {
        val header = headers.getOrNull(position) ?: return null
        var row = rowByPosition[position]
        if (row == null) {
            val b = binding
            val rv = if (b != null) (b.second as TvDpadGridView).recyclerView else null
            val holder = rv?.findViewHolderForAdapterPosition(position) as? FilterRowViewHolder
            row = holder?.row
            if (row != null) rowByPosition[position] = row else return null
        }
        return RowInfo(header, row)
    }

    /**
     * Ends running item animations and removes the animator, records the mutation time and stops
     * any scroll before changing the adapter. Without a grid the task runs at once. It also runs
     * at once when layout is not being computed and frame is not 0, or when frame is 2 or more;
     * otherwise it is posted as CallbackTask with frame. Every call here passes frame 0, so the
     * first attempt is always posted.
     */
    fun applyAdapter(ad: RecyclerView.Adapter<*>, frame: Int, pi: Task) {
        val b = binding
        val rv = if (b != null) (b.second as TvDpadGridView).recyclerView else null
        if (rv == null) {
            pi()
            return
        }
        val animator = rv.itemAnimator
        if (animator != null && animator.isRunning) {
            animator.endAnimations()
        }
        if (rv.itemAnimator != null) {
            rv.itemAnimator = null
        }
        PreinflatePool.lastMutationUptime = SystemClock.uptimeMillis()
        if (rv.scrollState != 0) rv.stopScroll()
        val runningAnimator = rv.itemAnimator
        val busy = runningAnimator != null && runningAnimator.isRunning || rv.isComputingLayout()
        val stagger = frame == 0
        if (!busy && !stagger || frame >= 2) {
            val currentAnimator = rv.itemAnimator
            ScrollTracker.instance.logEvent(
                "library_adapter_mutate_prep",
                "scroll=${rv.scrollState} adapterSize=${ad.itemCount} deferFrame=$frame animatorRunning=${currentAnimator != null && currentAnimator.isRunning}",
                "gameLibrary"
            )
            pi()
            return
        }
        ScrollTracker.instance.logEvent(
            "library_mutate_defer",
            "frame=$frame busy=$busy stagger=$stagger computing=${rv.isComputingLayout()} scroll=${rv.scrollState} adapterSize=${ad.itemCount} via=post",
            "gameLibrary"
        )
        deferredAdapterTask?.let { rv.removeCallbacks(it) }
        val task = CallbackTask(frame, 1, this, ad, pi)
        deferredAdapterTask = task
        rv.post(task)
    }

    override fun onDestroy() {
        // Clears the remembered header, so the next instance starts focus at header 0.
        GridFocusMemory.headerPosition = 0
        GridFocusMemory.hasHeaderPosition = false
        super.onDestroy()
    }

    /** Starts card preinflation (and, when [committed], the filter rows and chips) unless busy or paused. */
    fun applyLayerPolicy(view: RecyclerView, committed: Boolean) {
        // The parameter committed chooses whether filter rows are preinflated; the field
        // this.committed decides whether the exclusive phase starts.
        if (!this.committed) {
            preinflateExclusiveBegin()
        }
        // Preinflation starts only when not busy and the card pool is not paused. It asks for 48
        // cards, and with committed also preinflates filter rows and 16 chips unless the tab pool
        // is paused; otherwise it only logs the deferral.
        if (!busy && !CardPreinflater.library.paused.get()) {
            CardPreinflater.preinflate(view.context, view, 48)
            val kind = FilterKind.FILTER
            if (committed) {
                if (!LobbyTabPreinflater.tabController.paused.get()) {
                    LobbyTabPreinflater.preinflateTabs(view.context, view, listOf(kind), null)
                    LobbyTabHelper.show(view.context, view, 16)
                }
            }
            val ready = CardPreinflater.readyCount()
            val inFlight = CardPreinflater.library.poolFor(Unit).inFlight.get()
            val mode = if (committed) "on" else "defer"
            val filterReady = LobbyTabPreinflater.tabController.poolSize(kind)
            val gate = requiredColumnPadding() + 3
            val state = describeRecyclerState(view)
            Log.e(
                "LobbyScrollPerf",
                "[gameLibrary] OPT_PROBE_PREINFLATE start target=48 ready=$ready inFlight=$inFlight filterTab=$mode filterTabReady=$filterReady gate=$gate $state"
            )
            return
        }
        ScrollTracker.instance.logEvent(
            "library_preinflate_defer",
            "busy=$busy scrolling=${CardPreinflater.library.paused.get()} ready=${CardPreinflater.readyCount()}",
            "gameLibrary"
        )
    }

    /** Applies a filter selection that changes no query: the rows show it, nothing is reloaded. */
    fun applySelection(selection: GameLibraryFilterSelection) {
        // The new selection is stored first, so later focus targets use it.
        filterSelection = selection
        refreshRowStates(selection)
    }

    /** Switches the root frame's hardware layer on or off (see [setPreinflatePaused]). */
    fun applyLayer(enabled: Boolean) = setPreinflatePaused(enabled)

    /** Runs the first-screen gate again for [ad] once the preinflate wait (DispatchTask3) is over. */
    fun applyAdapter(ad: GameLibraryAdapter) = firstScreenGate(ad)

    /** Starts preinflating cards into the grid: at least the first-screen minimum, or [count]. */
    fun preinflateCards(count: Int) {
        val b = binding ?: return
        val rv = (b.second as TvDpadGridView).recyclerView ?: return
        val minimum = requiredColumnPadding() + 3
        // Example: with 4 columns the minimum is 15, so a count of 10 preinflates 15 and 40
        // preinflates 40.
        CardPreinflater.preinflate(rv.context, rv, if (count > minimum) count else minimum)
    }

    /** Logs that the library reached [stage] (e.g. "grid_ready"). */
    fun markStage(stage: String) {
        ScrollTracker.instance.logEvent("library_stage", "stage=$stage", "gameLibrary")
    }

    /**
     * Puts focus back on the remembered row or card, but only when focus is already inside this
     * tab's content, so the tab row keeps focus while it has it.
     */
    fun syncFocus() {
        // Walks up from the focused view; v ends as root only when focus is inside the content,
        // and otherwise it becomes null and focus is left as it is.
        val root = contentView ?: return
        var v: View? = activity?.currentFocus ?: return
        while (v != null && v !== root) {
            v = v.parent as? View
        }
        if (v === root) requestContentFocus()
    }
}
