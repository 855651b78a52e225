/*
 * Shows the featured lobby tab in a vertical grid: it sets up the grid and its listeners, then
 * turns each row list from the shared view model into adapter contents. A row update takes one of
 * three paths. It patches rows in place when the row types match, holds the rows back while the
 * grid scrolls or is busy, or does a full rebind: the adapter is cleared, only the first row is
 * added once a hero section is warm, and the rest wait in deferredRows. After the grid's first
 * layout, a second warm gate arms the first append, and appendDeferredRows then adds rows one per
 * pass while the grid is idle. bindGeneration goes up on each full rebind, and the gate methods
 * return when the generation they carry is no longer current. onReset cancels posted work,
 * detaches listeners and clears the bind state so the next bind starts fresh.
 */
package app.core

import android.app.Activity
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.mivivia.android.R
import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView
import com.mivivia.android.feature.lobby.LobbyActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class FeaturedFragment : LobbyTabFragment(), PagedView, ScrollHost {

    /**
     * Becomes true when appendDeferredRows first finds no deferred rows left. While it is false,
     * maybeAppendRows goes through the game-topic warm gate, and scheduleDeferredAppend does
     * nothing.
     */
    @JvmField var initialAppendDone = false
    /**
     * Set by awaitGameTopicWarm to the selected position saved before the rebind, and passed on to
     * InitialAppendTask once the deferred rows run out.
     */
    @JvmField var initialBatchStart = 0
    /**
     * Holds the bind generation stored by awaitGameTopicWarm, not a row index. appendDeferredRows
     * hands it to InitialAppendTask.
     */
    @JvmField var initialRowIndex = 0
    /**
     * Set by applyFirstLayout, and cleared on each full rebind and on reset. The append steps wait
     * for it.
     */
    @JvmField var firstLayoutDone = false
    /**
     * Lets maybeAppendRows start awaitGameTopicWarm at most once per bind. It is cleared on each
     * full rebind.
     */
    @JvmField var fallbackWarmScheduled = false
    /**
     * Rows held by setRows while the grid was scrolling or busy.
     */
    @JvmField var pendingRows: List<ItemCallback2>? = null
    /**
     * The single GridUpdateTask for pendingRows. Each setRows call replaces it, and it is removed
     * from the grid's queue on reset.
     */
    @JvmField var pendingScrollTask: GridUpdateTask? = null
    /**
     * Removed from the grid's queue by freezePreinflate and onReset.
     */
    @JvmField var preinflateTask: GridTask? = null
    @JvmField var binding: LayoutFeaturedBinding? = null
    @JvmField var gridView: TvVerticalGridView? = null
    @JvmField var rowAdapter: GameListAdapter? = null
    /**
     * hashCode of the last row list that applyRows applied or started to rebind. A list with an
     * equal hash is ignored.
     */
    @JvmField var lastRowsHash = 0
    /**
     * Incremented on each full rebind. The warm gates, maybeAppendRows and applyFirstLayout
     * compare it with the generation they were started for, so work from an older bind stops.
     */
    @JvmField var bindGeneration = 0
    @JvmField var scrollListener: LobbyScrollListener? = null
    @JvmField var prefetchListener: RecyclerScrollListener? = null
    /**
     * True while deferred rows still wait to be appended, or while an append was put off by the
     * idle gate.
     */
    @JvmField var appendPending = false
    /**
     * The delayed DispatchTask posted by scheduleDeferredAppend. It is kept so that a newer
     * schedule or a reset can remove it.
     */
    @JvmField var deferredAppendTask: DispatchTask? = null
    /**
     * The append task armed by awaitGameTopicWarm. cancelPendingArm removes it.
     */
    @JvmField var initialArmTask: DeferredAppendTask? = null
    /**
     * Both of these are cleared by cancelHeroSync, which removes the runnable from the grid's
     * queue and the listener from its scroll listeners.
     */
    @JvmField var heroSyncTask: Runnable? = null
    @JvmField var heroDecoration: ScrollStopListener? = null
    /**
     * Set when awaitGameTopicWarm arms the first append, and cleared on rebind, reset and
     * resetScrollState.
     */
    @JvmField var inventoryArmed = false
    val heroViewModel: FeaturedViewModel by activityViewModels()
    /**
     * Games of the HeroGames first row, refreshed by the in-place patch path. isHeroView reports
     * false while this list is empty.
     */
    @JvmField var heroGames: List<*> = emptyList<Any>()
    /**
     * Rows after the first that a full rebind holds back. appendDeferredRows moves them into the
     * adapter.
     */
    @JvmField val deferredRows = ArrayList<ItemCallback2>()
    /**
     * onReset cancels this scheduler and replaces it with a new one, which drops any runWhenIdle
     * timeout still waiting.
     */
    @JvmField var scheduler = ViewTaskScheduler()
    /** Set once the first rows of a bind are shown; until then entry focus is only traced. */
    @JvmField var focusReady = false
    /** The first-layout fallback is logged at most once per fragment. */
    @JvmField var firstLayoutFallbackLogged = false

    companion object {
        @JvmStatic
        fun visitHeroTexts(dispatcher: CallbackDispatcher, view: View) {
            val id = view.id
            if (id == R.id.hero_title || id == R.id.hero_subtitle) {
                val textView = view as? TextView
                if (textView != null) {
                    dispatcher.invoke(textView)
                }
            }
            if (view is ViewGroup) {
                val childCount = view.childCount
                for (i in 0 until childCount) {
                    visitHeroTexts(dispatcher, view.getChildAt(i))
                }
            }
        }
    }

    override fun onPause() {
        // Undoes what onResume sets up: the root's hardware layer and the grid's fade listener.
        setHardwareLayer(enabled = false)
        gridView?.setFeaturedBackgroundFadeListener(null)
        val grid =
            gridView
        if (grid != null) {
            // Runs CallbackDispatcher(9) over the hero title and subtitle texts in every attached
            // grid child.
            val cb = CallbackDispatcher(9)
            for (i in 0 until grid.childCount) {
                visitHeroTexts(cb, grid.getChildAt(i))
            }
        }
        // Clears the shared scroll-busy flag and notifies its listener, so the flag is not left
        // true after this fragment pauses.
        if (PerfUtils.scrollBusy) {
            PerfUtils.scrollBusy = false
            PerfUtils.busyListener?.invoke(false)
            if (PerfLogThrottle.enabled) {
                Log.e("LobbyScrollPerf", "TvDevicePerf.verticalScrollBusy=false")
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reverses onPause: it refreshes the diagnostic flags, then reattaches the fade listener
        // and the hardware layer.
        PerfUtils.refreshDiagnosticFlags()
        gridView?.setFeaturedBackgroundFadeListener(LobbyFadeListener(this, 0))
        setHardwareLayer(enabled = true)
        val grid = gridView
        if (grid != null) {
            // Resets the fade and dispatches it at once, then posts GridTask(0) for the next
            // frame.
            grid.resetAndDispatchFade()
            grid.post(GridTask(0, grid, this@FeaturedFragment))
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_featured

    override fun getDefaultKey(): String = "Featured"

    /**
     * The order here matters. The cancel helpers remove callbacks through gridView, so they run
     * while gridView is still set. gridView, the listeners and the binding are cleared only near
     * the end.
     */
    override fun onReset() {
        // Cancels the scheduled timeouts first. The fresh scheduler serves the next bind.
        scheduler.cancelAll()
        scheduler = ViewTaskScheduler()
        cancelDeferredAppend()
        cancelPendingArm()
        val grid = gridView
        val task = pendingScrollTask
        if (grid != null && task != null) grid.removeCallbacks(task)
        pendingScrollTask = null
        val preGrid = gridView
        val preTask = preinflateTask
        if (preGrid != null && preTask != null) preGrid.removeCallbacks(preTask)
        preinflateTask = null
        pendingRows = null
        appendPending = false
        // The busy listener refers to this fragment and is dropped here. onBindContent installs a
        // new one.
        PerfUtils.busyListener = null
        if (PerfUtils.scrollBusy) {
            PerfUtils.scrollBusy = false
            PerfUtils.busyListener?.invoke(false)
            if (PerfLogThrottle.enabled) {
                Log.e("LobbyScrollPerf", "TvDevicePerf.verticalScrollBusy=false")
            }
        }
        (binding?.root as FrameLayout?)?.setLayerType(0, null)
        // Scroll listeners are removed before their fields are cleared, so that onBindContent can
        // add fresh ones on the next bind.
        gridView?.let { rv ->
            scrollListener?.let { listener -> rv.removeOnScrollListener(listener) }
            prefetchListener?.let { listener -> rv.removeOnScrollListener(listener) }
            // Any delayed request-resume is cancelled, and requests are resumed with no delay,
            // since onRowSelected pauses them.
            val pendingResume = HandlerUtil.pendingTask
            if (pendingResume != null) {
                HandlerUtil.mainHandler.removeCallbacks(pendingResume)
            }
            HandlerUtil.pendingTask = null
            HandlerUtil.resumeRequestsDelayed(rv.context, 0L)
            rv.sectionRowUpHandler = null
            rv.firstLayoutListener = null
            rv.hasLaidOut = false
            rv.flushPendingViews()
            rv.pendingViews.clear()
            rv.setFeaturedBackgroundFadeListener(null)
            rv.setOnChildSelectedListener(null)
            rv.setOnUnhandledKeyListener(null)
            rv.rowPositionMap.clear()
            // Detaching the adapter releases the bound rows. A new adapter is built in
            // onBindContent.
            rv.adapter = null
        }
        cancelHeroSync()
        resetScrollState()
        FeaturedCardUtils.clearAll()
        FeaturedSectionManager.featuredSection.detach()
        ListingConfig.preinflate.detach()
        ScrollTracker.finishScroll("destroy")
        // Deferred rows or a pending append that remain at this point are logged before they are
        // discarded.
        val orphanDeferred = deferredRows.size
        val orphanPending = appendPending
        if (orphanDeferred > 0 || orphanPending) {
            ScrollTracker.instance.logEvent(
                "deferred_orphan_on_destroy",
                "deferred=$orphanDeferred pendingAppend=$orphanPending",
                "featured"
            )
        }
        scrollListener = null
        prefetchListener = null
        gridView = null
        rowAdapter = null
        lastRowsHash = 0
        inventoryArmed = false
        // These flags go back to their start values, so the next bind takes the hero-first path
        // from the beginning.
        initialAppendDone = false; firstLayoutDone = false
        fallbackWarmScheduled = false
        deferredRows.clear()
        binding = null
    }

    override fun onBindContent(view: View) {
        // Fails with the NullPointerException below when the layout lacks featured_list.
        val list = ViewBindings.findChildViewById<TvVerticalGridView>(view, R.id.featured_list)
        if (list != null) {
            binding = LayoutFeaturedBinding(view as FrameLayout, 12, list)
            val resources = view.resources
            val spacing = resources.getDimensionPixelSize(R.dimen.spacing_xs)
            val rankingWidth = resources.getDimensionPixelSize(R.dimen.ranking_card_width)
            val rankingHeight = resources.getDimensionPixelSize(R.dimen.ranking_card_height)
            // Card sizes minus the padding on both sides, never below 1px
            val inset = if (spacing * 2 < 0) 0 else spacing * 2
            val rankingSize = Pair(
                (rankingWidth - inset).coerceAtLeast(1),
                (rankingHeight - inset).coerceAtLeast(1)
            )
            val categoryWidth = resources.getDimensionPixelSize(R.dimen.category_button_width)
            val categoryHeight = resources.getDimensionPixelSize(R.dimen.category_button_height)
            val categorySize = Pair(
                (categoryWidth - inset).coerceAtLeast(1),
                (categoryHeight - inset).coerceAtLeast(1)
            )
            val sizes = listOf(rankingSize, categorySize)
            val started = GlShaderPrewarm.started
            // The atomic flag lets only one bind in the process start the shader prewarm. It is
            // reset at the failure branch below, so a later bind can try again.
            if (started.compareAndSet(false, true)) {
                val appContext = view.context.applicationContext
                // Find an attached ViewGroup to host the prewarm views
                var host: ViewGroup? = null
                // The host is searched in this order: the view itself, then the nearest attached
                // ancestor, then the activity's decor view. Each must be attached to a window.
                if (view is ViewGroup && view.isAttachedToWindow) {
                    host = view
                } else {
                    var parent = view.parent
                    while (parent != null) {
                        if (parent is ViewGroup && parent.isAttachedToWindow) {
                            host = parent
                            break
                        }
                        parent = parent.parent
                    }
                    if (host == null) {
                        val decorView = (view.context as? Activity)?.window?.decorView
                        val decorGroup = decorView as? ViewGroup
                        if (decorGroup != null && decorGroup.isAttachedToWindow) {
                            host = decorGroup
                        }
                    }
                }
                if (host == null) {
                    // With no host, the started flag is released so a later bind can retry.
                    started.set(false)
                    Log.e("GlShaderPrewarm", "prewarm skipped: no attach parent")
                } else {
                    var targets: List<Pair<Int, Int>>
                    if (sizes.isEmpty()) {
                        targets = emptyList()
                    } else {
                        // Keep positive sizes only, without duplicates
                        val seen = LinkedHashSet<Long>()
                        val unique = ArrayList<Pair<Int, Int>>(sizes.size)
                        for (size in sizes) {
                            val width = size.first
                            val height = size.second
                            if (width > 0 && height > 0 &&
                                seen.add((width.toLong() shl 32) xor (height.toLong() and 0xffffffffL))
                            ) {
                                unique.add(Pair(width, height))
                            }
                        }
                        targets = unique
                    }
                    if (targets.isEmpty()) {
                        // When no positive size is left, a single 200×100 target is used instead.
                        targets = listOf(Pair(200, 100))
                    }
                    // Clears the attempt counter before each prewarm run.
                    GlShaderPrewarm.attempts.set(0)
                    GlShaderPrewarm.prewarm(appContext, host, targets, 0)
                }
            }

            // The adapter holds this fragment's row list. The grid sees it through the
            // ItemBridgeAdapter below.
            val contentAdapter = GameListAdapter(SectionTypeResolver())
            rowAdapter = contentAdapter
            val grid = binding!!.featuredList as TvVerticalGridView
            gridView = grid
            GridProbe.record("setup_pre_adapter", grid, "")
            // With no item animator, row changes apply without animation. appendDeferredRows still
            // checks for a running animator.
            grid.itemAnimator = null
            // View types 0 to 5 each keep up to 3 recycled views. Other types keep the pool's
            // default.
            val pool = RecyclerView.RecycledViewPool()
            for (viewType in 0 until 6) {
                pool.setMaxRecycledViews(viewType, 3)
            }
            grid.setRecycledViewPool(pool)
            grid.setItemViewCacheSize(4)
            grid.adapter = ItemBridgeAdapter(contentAdapter)
            GridProbe.record("setup_post_adapter", grid, "")
            grid.post(FadeDispatchRunnable(grid, 1))
            grid.clipToPadding = false
            grid.overScrollMode = View.OVER_SCROLL_NEVER
            // The fade listener is set here as well as in onResume, which also runs after a bind.
            gridView?.setFeaturedBackgroundFadeListener(LobbyFadeListener(this, 0))
            val scrollHost = gridView
            // Listeners are added only once per bind. onReset removes them and clears the
            // fields.
            if (scrollHost != null && scrollListener == null) {
                val listener = LobbyScrollListener(scrollHost, this)
                scrollListener = listener
                scrollHost.addOnScrollListener(listener)
            }
            val prefetchHost = gridView
            if (prefetchHost != null && prefetchListener == null) {
                val idleCheck = GridIdleCheck(prefetchHost, 0)
                val callback = FeaturedLayoutCallback(prefetchHost, this)
                val listener = RecyclerScrollListener(callback, "featured", idleCheck)
                prefetchListener = listener
                prefetchHost.addOnScrollListener(listener)
                Log.e(
                    "LobbyScrollPerf",
                    "[featured] OPT_PROBE_READY surface=featured gates=avgFps/maxFrame/setSelectedSmooth deferredIdleOnly=true noIdleChain=true batch=1 deferFirstAssign=off horizontalEager=off lookahead=off denseHeroProbe=vsync+measure+layout+scrollBy+attach rowScroll=ALIGNED_LEANBACK rowMode=instant=false itemStrategy=false forceSmooth=true"
                )
            }
            // Asks for the hero section before the first rows are submitted. A full rebind makes
            // this same call again.
            FeaturedSectionManager.renderSection(grid.context, grid, listOf(HeroFlag.HERO), 1)
            // The first-layout callback and the 320 ms fallback in awaitHeroWarm both lead to
            // applyFirstLayout.
            grid.setOnFeaturedFirstLayoutListener(FeaturedLayoutCallback(this, grid))
            grid.setOnChildSelectedListener(ChildSelectedHandler(grid, 5, this))
            grid.setupSectionRowUpNavigation(SectionUpHandler(3, this))
            // The listener is a bound reference to LobbyFadeListener(this, 1). onReset sets it to
            // null.
            PerfUtils.busyListener = LobbyFadeListener(this, 1)::invoke
            // If scrolling is already busy when binding, preinflation is frozen straight away.
            if (PerfUtils.scrollBusy) {
                freezePreinflate()
            }
            // Applies the current state first, then each later emission. A repeated equal list
            // gives the same hash, so applyRows skips it once lastRowsHash holds that hash.
            submitRows(heroViewModel.uiState.value.rows)
            // The collector is tied to the view lifecycle and ends when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                heroViewModel.uiState.collect { submitRows(it.rows) }
            }
            return
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.featured_list)
        )
    }

    /**
     * Appends deferred rows only when the grid is fully idle. While it is busy, it re-posts itself
     * every 100 ms with the same arguments and keeps appendPending set. After each pass it either
     * continues the chain through runWhenIdle, leaves the rest for scheduleDeferredAppend, or,
     * once the rows run out for the first time, marks the initial append done.
     */
    fun appendDeferredRows(batchSize: Int, requireIdle: Boolean, continueChain: Boolean) {
        if (deferredRows.isEmpty()) return
        val adapter = rowAdapter ?: return
        val grid = gridView ?: return
        GridProbe.record("deferred_append_pre", grid, "remain=${deferredRows.size} batch=$batchSize")
        val animator = grid.itemAnimator
        if (animator != null && animator.isRunning) {
            // Running animations are ended before the busy check, so only an animation that is
            // still running afterwards holds the append back.
            animator.endAnimations()
        }
        val smoothPending = grid.smoothFocusPending
        val runningAnimator = grid.itemAnimator
        val animating = runningAnimator != null && runningAnimator.isRunning
        // Any of these four conditions puts the append off. The grid counts as idle only when
        // scrollState is 0.
        if (grid.scrollState != 0 || PerfUtils.scrollBusy || smoothPending || animating) {
            AppendGateLogger.logDeferred(
                "gate", grid.scrollState, PerfUtils.scrollBusy, smoothPending, animating,
                deferredRows.size, adapter.items.size
            )
            appendPending = true
            grid.postDelayed({ appendDeferredRows(batchSize, requireIdle, continueChain) }, 100L)
            return
        }
        if (requireIdle && grid.scrollState != 0) {
            AppendGateLogger.logDeferred(
                "scroll_state", grid.scrollState, PerfUtils.scrollBusy, smoothPending, animating,
                deferredRows.size, adapter.items.size
            )
            appendPending = true
            return
        }
        // Preinflation is paused while rows are appended.
        ListingConfig.setPreinflatePaused(true)
        FeaturedSectionManager.setPreinflatePaused(true)
        val start = SystemClock.elapsedRealtime()
        // At most one row is appended per pass
        val batch = if (minOf(batchSize, deferredRows.size) <= 0) 0 else 1
        ScrollTracker.instance.timeCall(
            "deferred_append",
            "featured",
            "batch=$batch remainBefore=${deferredRows.size} requireIdle=$requireIdle",
            AppendBatchTask(batch, 0, grid, adapter, this)
        )
        val cost = SystemClock.elapsedRealtime() - start
        val remain = deferredRows.size
        val adapterSize = adapter.items.size
        val listId = System.identityHashCode(grid)
        ScrollTracker.instance.logEvent(
            "deferred_append_done",
            "batch=$batch remain=$remain adapter=$adapterSize requireIdle=$requireIdle costMs=$cost listId=$listId",
            "featured"
        )
        // Posted after every pass, with the grid's identity hash, the fragment and the adapter.
        grid.post(DeferredAppendTask(listId, this, adapter))
        // Rows still remain. With continueChain, the next pass waits for any smooth focus scroll
        // to settle. Without it, appendPending stays set and scheduleDeferredAppend picks the rows
        // up later, for example from onRowSelected.
        if (deferredRows.isNotEmpty()) {
            if (continueChain) {
                appendPending = true
                runWhenIdle(grid, ResumeAppendTask(grid, this, requireIdle, 0))
                return
            }
            appendPending = true
            return
        }
        // Reached when the deferred rows are used up. The first time in a bind, this posts
        // InitialAppendTask with the position and generation that awaitGameTopicWarm stored.
        if (!initialAppendDone) {
            val current = rowAdapter
            if (current != null) {
                val batchStart = initialBatchStart
                val generation = initialRowIndex
                initialAppendDone = true
                grid.post(InitialAppendTask(generation, this, grid, current, batchStart))
                ScrollTracker.instance.logEvent(
                    "deferred_inventory",
                    "phase=initial_append_sync adapter=${current.items.size} deferred=${deferredRows.size} pendingAppend=$appendPending warmGate=true",
                    "featured"
                )
            } else {
                initialAppendDone = true
            }
        }
    }

    /**
     * Syncs the hero background as soon as a hero row view is attached. Otherwise it posts
     * HeroRetryTask with the retry count. When retries is zero or less and row 0 is HeroGames, row
     * 0 is reported changed so the adapter binds it again.
     */
    fun syncHeroWhenBound(grid: TvVerticalGridView, retries: Int) {
        val heroView = findHeroChild(grid)
        if (heroView != null) {
            syncHeroBackground(heroView)
            return
        }
        if (retries <= 0) {
            val adapter = rowAdapter
            if (adapter != null) {
                val items = adapter.items
                if (items.size != 0 && items[0] is HeroGames) {
                    adapter.observable.notifyRangeChanged(0, 1)
                }
            }
            return
        }
        grid.post(HeroRetryTask(this, grid, retries, 2))
    }

    /**
     * Removing the callback needs gridView. The field is cleared whether or not the grid is still
     * set.
     */
    fun cancelDeferredAppend() {
        val grid = gridView
        val task = deferredAppendTask
        if (grid != null && task != null) grid.removeCallbacks(task)
        deferredAppendTask = null
    }

    /**
     * Also cancels the hero sync, so rearming drops both the armed append and any pending hero
     * work.
     */
    fun cancelPendingArm() {
        val grid = gridView
        val task = initialArmTask
        if (grid != null && task != null) grid.removeCallbacks(task)
        initialArmTask = null
        cancelHeroSync()
    }

    /**
     * Removes the sync runnable from the grid's queue and the hero listener from its scroll
     * listeners, then clears both fields even if the grid is already gone.
     */
    fun cancelHeroSync() {
        val grid = gridView
        val syncTask = heroSyncTask
        if (syncTask != null && grid != null) grid.removeCallbacks(syncTask)
        heroSyncTask = null
        val decoration = heroDecoration
        if (decoration != null && grid != null) grid.removeOnScrollListener(decoration)
        heroDecoration = null
    }

    /**
     * Returns the first positive value from this list: the selected position, the adapter position
     * of the top-most child, 1 if the fade has progressed, the vertical scroll offset, then
     * scrollY. The sources are not on one scale. For example, with nothing selected and the top
     * child at position 2, the result is 2.
     */
    override fun getScrollOffset(): Int {
        val grid = gridView ?: return 0
        val position = grid.selectedPosition
        val progr = grid.computeFadeProgress()
        val scrollY = grid.scrollY
        // Adapter position of the top-most attached child
        var topVisible = 0
        if (grid.childCount != 0) {
            val childCount = grid.childCount
            var top = Int.MAX_VALUE
            for (i in 0 until childCount) {
                val child = grid.getChildAt(i)
                val childPosition = grid.getChildAdapterPosition(child)
                // Children without an adapter position (-1) are skipped.
                if (childPosition != -1 && child.top < top) {
                    top = child.top
                    topVisible = childPosition
                }
            }
        }
        val scrollV = grid.computeVerticalScrollOffset()
        return when {
            position > 0 -> position
            topVisible > 0 -> topVisible
            progr > 0f -> 1
            scrollV > 0 -> scrollV
            else -> scrollY
        }
    }

    /**
     * Stores the rows and replaces the pending GridUpdateTask. The task is posted 100 ms later
     * only if the grid is idle and not busy. Otherwise it is only kept in pendingScrollTask, and
     * this method does not post it.
     */
    fun setRows(rows: List<ItemCallback2>) {
        pendingRows = rows
        val grid = gridView
        if (grid != null) {
            val task = pendingScrollTask
            if (task != null) grid.removeCallbacks(task)
            val next = GridUpdateTask(this@FeaturedFragment, 0)
            pendingScrollTask = next
            if (grid.scrollState == 0 && !PerfUtils.scrollBusy) {
                grid.postDelayed(next, 100L)
            }
        }
    }

    /**
     * Reacts to a row selection. It pauses requests and starts scroll tracking. It handles the
     * hero row (position 0) by resetting the fade or reporting hero scroll progress, and handles
     * other rows by posting GridUpdateTask(2). It prewarms topic cards near game topics and, when
     * the grid is idle, resumes requests after 250 ms and tries a deferred append.
     */
    fun onRowSelected(view: View?, position: Int) {
        val grid = gridView ?: return
        HandlerUtil.pauseRequests(grid.context)
        ScrollTracker.instance.beginScroll("featured", "child_selected pos=$position selected=${grid.selectedPosition}")
        ScrollTracker.instance.recordIfActive("child_selected", "pos=$position heroRow=${isHeroView(view)}")
        // The fade is dispatched on the next frame only when the grid is not scrolling.
        if (grid.scrollState == 0) grid.post(FadeDispatchRunnable(grid, 0))
        if (position == 0) {
            val debugMessage = "pos=0 heroRow=${isHeroView(view)} scrollState=${grid.scrollState}"
            val startMs = SystemClock.elapsedRealtime()
            try {
                // At rest, the fade resets. During a scroll, the current fade progress goes to the
                // activity instead.
                if (grid.scrollState == 0) {
                    grid.resetAndDispatchFade()
                } else {
                    reportHeroScroll()
                }
                if (isHeroView(view)) {
                    syncHeroBackground(view)
                }
            } finally {
                // The elapsed time is recorded even if the hero branch throws.
                HashUtils.recordElapsed(startMs, ScrollTracker.instance, "hero_selected_branch", debugMessage)
            }
        } else {
            grid.post(GridUpdateTask(this@FeaturedFragment, 2))
        }
        val host = gridView
        if (host != null) {
            val adapter = rowAdapter
            if (adapter != null) {
                // Prewarm topic cards when a game topic row is selected or next
                val nearTopic = arrayOf(position, position + 1).asSequence()
                    .map { index -> adapter.items.getOrNull(index) as? ItemCallback2 }
                    .filterNotNull()
                    .any { it is GameTopics }
                if (nearTopic) {
                    ListingConfig.prewarm(host.context, host, listOf(GameTopic.GAME_TOPIC), 12)
                    TopicHeaderPrewarmer.prewarmHeader(host.context, host)
                }
            }
        }
        // Requests resume and deferred appends go ahead only once the selection leaves the grid at
        // rest.
        if (grid.scrollState == 0) {
            HandlerUtil.resumeRequestsDelayed(grid.context, 250L)
            scheduleDeferredAppend()
        }
    }

    /**
     * Uses the same position measure as getScrollOffset. When it is positive, the grid jumps to
     * row 0 without animation, selects row 0, posts GridTask and returns true. It returns false
     * when already at the top or when there is no grid.
     */
    override fun scrollToTopIfNeeded(): Boolean {
        val grid = gridView ?: return false
        val position = grid.selectedPosition
        val progr = grid.computeFadeProgress()
        val scrollY = grid.scrollY
        var topVisible = 0
        if (grid.childCount != 0) {
            val childCount = grid.childCount
            var top = Int.MAX_VALUE
            for (i in 0 until childCount) {
                val child = grid.getChildAt(i)
                val childPosition = grid.getChildAdapterPosition(child)
                if (childPosition != -1 && child.top < top) {
                    top = child.top
                    topVisible = childPosition
                }
            }
        }
        val scrollV = grid.computeVerticalScrollOffset()
        val currentRow = when {
            position > 0 -> position
            topVisible > 0 -> topVisible
            progr > 0f -> 1
            scrollV > 0 -> scrollV
            else -> scrollY
        }
        if (currentRow > 0) {
            grid.scrollToRowInstant(0)
            // The selection is set only when it differs, to avoid a redundant change.
            if (grid.selectedPosition != 0) {
                grid.selectedPosition = 0
            }
            grid.post(GridTask(grid, this@FeaturedFragment))
            return true
        }
        return false
    }

    /**
     * Position 0 is checked through the layout manager first. Then the attached children are
     * scanned in child order for a hero row.
     */
    fun findHeroChild(grid: TvVerticalGridView): View? {
        val lm = grid.layoutManager
        if (lm != null) {
            val pos0 = lm.findViewByPosition(0)
            if (pos0 != null && isHeroView(pos0)) return pos0
        }
        for (i in 0 until grid.childCount) {
            val child = grid.getChildAt(i)
            if (isHeroView(child)) return child
        }
        return null
    }

    fun isHeroView(view: View?): Boolean {
        if (view == null || heroGames.isEmpty()) return false
        // A view counts as the hero row when the horizontal grid found from it has the
        // hero_game_carousel id.
        return ShadowChrome.findHorizontalGrid(view)?.id == R.id.hero_game_carousel
    }

    override fun getEntryView(): View? {
        val grid = gridView
        // Before the content is ready, the chosen target (possibly null) is also reported to
        // FocusTrace. Both branches return the first focusable child only if it is shown.
        if (!focusReady) {
            var target: View? = null
            if (grid != null) {
                val child = TvVerticalGridView.findFirstFocusable(grid)
                if (child != null && child.isShown) {
                    target = child
                }
            }
            FocusTrace.onTarget(target)
            return target
        }
        if (grid == null) return null
        val child = TvVerticalGridView.findFirstFocusable(grid)
        return child?.takeIf { it.isShown }
    }

    /**
     * Removes any queued preinflate task and pauses both preinflate sources. It is called when
     * scrolling turns busy and from resetScrollState.
     */
    fun freezePreinflate() {
        val grid = gridView
        val task = preinflateTask
        if (grid != null && task != null) grid.removeCallbacks(task)
        preinflateTask = null
        ListingConfig.setPreinflatePaused(true)
        FeaturedSectionManager.setPreinflatePaused(true)
        ScrollTracker.instance.logEvent("featured_preinflate_hard_freeze", "busy=true", "featured")
    }

    fun applyRows(rows: List<ItemCallback2>) {
        // Uses the list's content hash, so an equal list with new instances is treated as
        // unchanged.
        val newHash = rows.hashCode()

        if (newHash != lastRowsHash) {
            val adapter = rowAdapter
            // Same row types in the same order: update changed rows in place
            if (adapter != null && deferredRows.isEmpty() && !appendPending
                && initialAppendDone
                && firstLayoutDone
            ) {
                val oldRows = adapter.items
                val size = oldRows.size
                if (size != 0 && size == rows.size) {
                    var sameTypes = true
                    for (i in 0 until size) {
                        val old = oldRows[i]
                        // Every row must keep its class at its index. For example, [HeroGames,
                        // Ranking] updated by [HeroGames, Ranking] is patched, while [HeroGames,
                        // GameTopics] forces a full rebind.
                        if (old == null || old.javaClass != rows[i].javaClass) {
                            sameTypes = false
                            break
                        }
                    }
                    if (sameTypes) {
                        var rowChanged = false
                        for (i in 0 until size) {
                            val row = rows[i]
                            // Only rows that are not equal are replaced, and each one is reported
                            // as a one-item change.
                            if (oldRows[i] != row) {
                                oldRows[i] = row
                                adapter.observable.notifyRangeChanged(i, 1)
                                rowChanged = true
                            }
                        }
                        if (rows.firstOrNull() is HeroGames) {
                            val hi = rows.first()
                            heroGames = (hi as HeroGames).games
                            if (rowChanged) {
                                // Posts GridUpdateTask(1) only when a row actually changed and the
                                // first row is HeroGames.
                                gridView?.post(GridUpdateTask(this@FeaturedFragment, 1))
                            }
                        }
                        lastRowsHash = newHash
                        return
                    }
                }
            }
            // Full rebind path
            val grid =
                gridView
            // While the grid scrolls or is busy, the rows are only held by setRows. lastRowsHash
            // is not updated, so the same rows pass the hash check again when reapplied.
            if (grid != null && (grid.scrollState != 0 || PerfUtils.scrollBusy)) {
                setRows(rows)
                return
            }
            lastRowsHash = newHash
            // The new generation makes any warm gate or fallback from the previous bind return
            // early.
            bindGeneration++
            val g = gridView ?: return
            // The selection is captured before the adapter is emptied. It travels through the warm
            // gates to the first append.
            val savedPos = g.selectedPosition
            val a = rowAdapter ?: return
            val genAtStart =
                bindGeneration
            val ct =
                a.items
            val cSize =
                ct.size
            // All current rows are removed and reported as removed before the new rows are staged.
            if (cSize != 0) {
                ct.clear()
                a.observable.notifyRangeRemoved(0, cSize)
            }
            deferredRows.clear()
            appendPending = false
            inventoryArmed = false
            initialAppendDone = false
            firstLayoutDone = false
            fallbackWarmScheduled = false
            cancelDeferredAppend()
            cancelPendingArm()
            // The grid's laid-out flag is cleared so the first layout of this bind can be
            // detected.
            g.hasLaidOut = false
            // Warms the hero, section and card pools, then waits for the hero pool, starting at
            // frame 0.
            if (rows.isNotEmpty()) {
                if (!LobbyPerfTracker.INSTANCE.isFinished()) {
                    LobbyPerfTracker.INSTANCE.markMilestone("featured_hero_bind_start")
                }
                FeaturedSectionManager.renderSection(g.context, g, listOf(HeroFlag.HERO), 1)
                FeaturedSectionManager.renderSection(
                    g.context, g, listOf(HeroFlag.CONTENT, HeroFlag.RANKING, HeroFlag.CATEGORY), 5
                )
                ListingConfig.prewarmAllTypes(g.context, g, null, 12)
                ListingConfig.prewarm(g.context, g, listOf(GameTopic.PHONE_CONTROL), 10)
                ListingConfig.prewarm(g.context, g, listOf(GameTopic.GAME_TOPIC), 12)
                ListingConfig.prewarm(g.context, g, listOf(GameTopic.RANKING), 5)
                awaitHeroWarm(g, a, rows, savedPos, genAtStart, 0)
                return
            }
            // With an empty list, the adapter stays empty, and the content is marked ready and
            // revealed right away.
            if (!LobbyPerfTracker.INSTANCE.isFinished()) {
                LobbyPerfTracker.INSTANCE.markMilestone("featured_hero_bind_start")
            }
            LobbyPerfTracker.finish()
            focusReady = true
            val host = activity as? LobbyFeaturedHost
            if (host != null) {
                (host as LobbyActivity).startFeaturedReveal()
            }
        }
    }

    override fun isContentReady(): Boolean = focusReady

    /**
     * Passes the grid's current fade progress to the lobby activity. It does nothing without a
     * grid or a featured host.
     */
    fun reportHeroScroll() {
        val grid = gridView ?: return
        val host = activity as? LobbyFeaturedHost ?: return
        (host as LobbyActivity).applyHeroChromeProgress(grid.computeFadeProgress())
    }

    /**
     * Cancels hero sync and disarms. While scrolling is busy, it freezes preinflation and leaves
     * the cards and pause state as they are. Otherwise it clears the cards and unpauses both
     * preinflate sources.
     */
    fun resetScrollState() {
        cancelHeroSync()
        inventoryArmed = false
        if (PerfUtils.scrollBusy) {
            freezePreinflate()
            return
        }
        FeaturedCardUtils.clearAll()
        ListingConfig.setPreinflatePaused(false)
        FeaturedSectionManager.setPreinflatePaused(false)
    }

    /**
     * Returns false when there is no shown focusable entry view. Otherwise it returns what
     * requestFocus reports.
     */
    override fun requestContentFocus(): Boolean {
        val view = getEntryView() ?: return false
        return view.requestFocus()
    }

    /**
     * Runs the task immediately unless a smooth focus scroll is pending.
     */
    fun runWhenIdle(grid: TvVerticalGridView, task: Runnable) {
        if (grid.smoothFocusPending) {
            // Run once the smooth focus scroll settles, or after a timeout
            val timeoutRef = Ref.ObjectRef<Runnable>()
            val listener = IdleWaitListener(grid, timeoutRef, task, this@FeaturedFragment, 1)
            timeoutRef.element = ChainedTask(grid, listener, task, 7)
            grid.pendingViews.add(listener)
            scheduler.postDelayed(grid, timeoutRef.element, 500L)
            return
        }
        task.run()
    }

    /**
     * Posts a DispatchTask 100 ms later, but only after the first append and the first layout,
     * with rows pending and the grid at rest. Any earlier task is replaced.
     */
    fun scheduleDeferredAppend() {
        if (!initialAppendDone) return
        if (!firstLayoutDone) return
        if (!appendPending) return
        if (deferredRows.isEmpty()) return
        val grid = gridView ?: return
        if (grid.scrollState != 0) return
        cancelDeferredAppend()
        val task = DispatchTask(bindGeneration, 1, this@FeaturedFragment)
        deferredAppendTask = task
        grid.postDelayed(task, 100L)
    }

    /**
     * First warm gate of a full rebind. It re-posts HeroWarmGate every 16 ms until the hero pool
     * holds a view or frame reaches 8. Then it adds only the first row and defers the rest. For
     * example, 6 rows give 1 adapter item and 5 deferred rows. It marks the content ready and
     * reveals it.
     */
    fun awaitHeroWarm(grid: TvVerticalGridView, adapter: GameListAdapter, rows: List<ItemCallback2>, savedPos: Int, genAtStart: Int, frame: Int) {
        if (genAtStart != bindGeneration) return
        val heroReady = FeaturedSectionManager.featuredSection.poolSize(HeroFlag.HERO) >= 1
        val timedOut = frame >= 8
        if (!heroReady && !timedOut) {
            grid.postDelayed(HeroWarmGate(this@FeaturedFragment, grid, adapter, rows, savedPos, genAtStart, frame), 16L)
            return
        }
        Log.e("LobbyScrollPerf", "[featured] hero_section_warm_gate ready=$heroReady frame=$frame timedOut=$timedOut")
        if (genAtStart != bindGeneration) return
        // A non-empty adapter means the rows for this generation were already added, so the hero
        // is not added twice.
        if (adapter.items.size > 0) return
        adapter.add(rows.first())
        val tail = rows.drop(1)
        deferredRows.addAll(tail)
        CookieStore.log(1, "featuredHeroFirst deferred=" + deferredRows.size)
        LobbyPerfTracker.finish()
        focusReady = true
        val host = activity as? LobbyFeaturedHost
        if (host != null) {
            (host as LobbyActivity).startFeaturedReveal()
        }
        // If the first layout has not arrived yet, DeferredTask is posted as the 320 ms fallback
        // for it.
        if (firstLayoutDone) {
            maybeAppendRows(savedPos, genAtStart)
        } else {
            grid.postDelayed(DeferredTask(genAtStart, this@FeaturedFragment, savedPos), 320L)
        }
    }

    /**
     * Second warm gate, run after the first layout. It re-posts HeroImageBindTask every 16 ms
     * until the pools reach their floors or frame reaches 16. For example, 12 game-topic cards, 10
     * phone cards and only 1 content section still wait, because contentOk is false. Then it arms
     * the first append through runWhenIdle.
     */
    fun awaitGameTopicWarm(grid: TvVerticalGridView, adapter: GameListAdapter, savedPos: Int, genAtStart: Int, frame: Int) {
        if (genAtStart != bindGeneration) return
        val gameReady = ListingConfig.preinflate.poolSize(GameTopic.GAME_TOPIC)
        val phoneReady = ListingConfig.preinflate.poolSize(GameTopic.PHONE_CONTROL)
        val contentReady = FeaturedSectionManager.featuredSection.poolSize(HeroFlag.CONTENT)
        val rankingSectionReady = FeaturedSectionManager.featuredSection.poolSize(HeroFlag.RANKING)
        val rankingCardReady = ListingConfig.preinflate.poolSize(GameTopic.RANKING)
        // Readiness floors: 10 game-topic cards, 10 phone-control cards, 2 content sections, and
        // ranking parts only when a Ranking is still deferred. From frame 16 on, it
        // proceeds regardless.
        val topicOk = gameReady >= 10
        val phoneOk = phoneReady >= 10
        val contentOk = contentReady >= 2
        // A Ranking still waiting in deferredRows adds the ranking pools to the floors.
        val requireRanking = deferredRows.any { it is Ranking }
        val rankingReady = !requireRanking || (rankingSectionReady >= 1 && rankingCardReady >= 1)
        val timedOut = frame >= 16
        if (!(topicOk && phoneOk && contentOk && rankingReady) && !timedOut) {
            grid.postDelayed(HeroImageBindTask(this@FeaturedFragment, grid, adapter, savedPos, genAtStart, frame), 16L)
            return
        }
        Log.e(
            "LobbyScrollPerf",
            "[featured] gameTopic_warm_gate topicReady=$gameReady phoneReady=$phoneReady contentReady=$contentReady" +
                " rankingSectionReady=$rankingSectionReady rankingCardReady=$rankingCardReady floor=10" +
                " frame=$frame topicOk=$topicOk phoneOk=$phoneOk contentOk=$contentOk rankingOk=$rankingReady" +
                " needsRanking=$requireRanking timedOut=$timedOut firstLayout=$firstLayoutDone"
        )
        if (genAtStart != bindGeneration) return
        // Without the first layout, nothing is armed, and the pools are not polled again from
        // here.
        if (!firstLayoutDone) return
        cancelPendingArm()
        inventoryArmed = true
        ListingConfig.setPreinflatePaused(true)
        // Stored for appendDeferredRows, which passes them to InitialAppendTask when the rows run
        // out.
        initialBatchStart = savedPos
        initialRowIndex = genAtStart
        val task = DeferredAppendTask(this, genAtStart, adapter)
        initialArmTask = task
        ScrollTracker.instance.logEvent(
            "deferred_inventory",
            "phase=initial_armed adapter=${adapter.items.size} deferred=${deferredRows.size} pendingAppend=$appendPending warmGate=false",
            "featured"
        )
        runWhenIdle(grid, ChainedTask(this, task, grid, 6))
    }

    /**
     * Called after the first layout. Before the first append, it starts the game-topic warm gate
     * once per bind. After that, it only schedules an append if one is pending.
     */
    fun maybeAppendRows(savedPos: Int, genAtStart: Int) {
        val grid = gridView ?: return
        val adapter = rowAdapter ?: return
        if (genAtStart != bindGeneration) return
        if (!firstLayoutDone) return
        if (!initialAppendDone) {
            if (!fallbackWarmScheduled) {
                fallbackWarmScheduled = true
                awaitGameTopicWarm(grid, adapter, savedPos, genAtStart, 0)
            }
            return
        }
        if (appendPending) scheduleDeferredAppend()
    }

    /**
     * The grid's first layout of this bind, from its first-layout listener or the 320 ms
     * fallback: the deferred rows may then be appended.
     */
    fun applyFirstLayout(savedPos: Int, genAtStart: Int) {
        // Whichever of the first-layout listener and the 320 ms fallback comes second returns
        // here, so maybeAppendRows runs once per bind from this path.
        if (genAtStart != bindGeneration || firstLayoutDone) return
        firstLayoutDone = true
        maybeAppendRows(savedPos, genAtStart)
    }

    fun submitRows(rows: List<ItemCallback2>) {
        val uiState = heroViewModel.uiState.value
        // Readiness is read from the view model's current state, not from the emission that
        // carried these rows.
        if (!uiState.isReady) return
        val host = activity as? LobbyFeaturedHost
        if (host != null) {
            val lobby = host as LobbyActivity
            // Until the lobby content is attached, the apply is handed to the activity as
            // GridUpdateTask(3) and these rows are not applied now.
            if (!lobby.contentAttached) {
                lobby.postWhenBound(GridUpdateTask(this@FeaturedFragment, 3))
                return
            }
        }
        applyRows(rows)
    }

    /**
     * Changes the root's layer type only when it differs. The time taken is recorded even if
     * setLayerType throws.
     */
    fun setHardwareLayer(enabled: Boolean) {
        val container = binding?.root as FrameLayout? ?: return
        val targetType = if (enabled) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_NONE
        if (container.layerType != targetType) {
            val op = if (enabled) "hw_layer_enable" else "hw_layer_disable"
            val startMs = SystemClock.elapsedRealtime()
            try {
                container.setLayerType(targetType, null)
            } finally {
                HashUtils.recordElapsed(startMs, ScrollTracker.instance, op, "policy=ALWAYS")
            }
        }
    }

    fun syncHeroBackground(rowView: View?) {
        // Runs the timed DeferredAction7 only for a hero row view.
        if (!isHeroView(rowView)) return
        ScrollTracker.instance.timeCall(
            "hero_sync_bg",
            "featured",
            "rowBound=${rowView != null}",
            DeferredAction7(rowView, 6, this@FeaturedFragment)
        )
    }
}
