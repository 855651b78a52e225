/*
 * Shows the lobby's My Games tab as a leanback grid of game cards, and switches to an empty view
 * with a copy-user-id button when there are no games. onBindContent builds the card adapter chain,
 * the grid layout, the spacing and the focus listeners. It then collects view-model state while
 * the view is resumed, and updateUiState pushes each state into the adapter and the visibilities.
 * Focus handling rests on needsWelcomeFocus, set in onPause, and on SystemUtils.currentAuthCode,
 * which launchClient sets so getEntryView and focusSavedItem can return to the opened game's card.
 * onReset drops every view reference, so onBindContent must run again before the grid is used.
 */
package app.core

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Process
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.mivivia.android.R
import com.mivivia.android.core.ui.tv.widget.MemoryFocusGridRecyclerView
import com.mivivia.android.core.ui.tv.widget.TvMemoryGridView
import com.mivivia.android.databinding.FragmentMyGamesBinding
import com.mivivia.android.feature.gamedetail.GameDetailActivity
import com.mivivia.android.feature.lobby.LobbyActivity
import kotlinx.coroutines.launch

/**
 * 首页「我的游戏」Tab：游戏卡片网格，列表为空时显示空状态。
 */
class MyGamesFragment : LobbyTabFragment(), PagedView, ScrollHost {

    /** The screen's view model; Java callbacks (SwitchFunction, DelegatingListener) read it too. */
    val viewModel by viewModels<MyGamesViewModel>()

    /**
     * Non-null only between onBindContent and onReset. The binding getter throws outside that
     * window, so code that can run later reads _binding and returns on null, as updateUiState
     * does.
     */
    @JvmField internal var _binding: FragmentMyGamesBinding? = null
    private val binding: FragmentMyGamesBinding
        get() = _binding!!

    /**
     * Shares the binding's lifetime: set in onBindContent and cleared in onReset.
     */
    private var gridView: TvMemoryGridView? = null
    private var adapter: GameListAdapter? = null

    private var savedScrollPosition = 0

    /**
     * True from onPause until onResume consumes it, or until focus lands in the grid or the tab
     * row. While it is true, a focus change to null calls focusSavedItem.
     */
    private var needsWelcomeFocus = false
    /**
     * The listener is kept with the root it was added to, so onReset removes it from that same
     * observer. A non-null listener also stops a second one from being added on rebind.
     */
    private var focusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
    private var focusListenerRoot: View? = null

    /** 计时标记，每次 onResume 重置 */
    private var timingViewCreated = false
    private var timingDataFirstBackground = false
    private var timingDataFirstRefreshing = false
    private var timingDataFirstSuccess = false

    /** Set once the first draw of the tab has been recorded (SplashPreDrawListener kind 0). */
    @JvmField var tabFlagD = false

    // Kept between emissions by the Java state collector (MultiplexAction kind 5): the loading
    // flag the rows last showed (A), "local_rendered" logged (B), the remote milestone logged (C),
    // a refresh seen (E), the content hash of the list last applied, and the soft error last logged.
    @JvmField var tabFlagA = false
    @JvmField var tabFlagB = false
    @JvmField var tabFlagC = false
    @JvmField var tabFlagE = false
    @JvmField var scrollPosition = 0
    @JvmField var pendingQuery: String? = null

    /** The games grid and its adapter, null while the view is not bound. */
    fun currentGridView(): TvMemoryGridView? = gridView
    fun currentAdapter(): GameListAdapter? = adapter

    /** Whether view (null: no view) lies inside the games grid. */
    fun isInGrid(view: View?): Boolean = view != null && isChildOfGrid(view)

    override fun getLayoutResId(): Int = R.layout.fragment_my_games
    override fun getDefaultKey(): String = "MyGames"

    override fun onResume() {
        super.onResume()
        // 仅在里程碑基准未设置时记录 tab_enter
        synchronized(StartupTracer.INSTANCE) {
            if (StartupTracer.tabStartMs == 0L) {
                StartupTracer.INSTANCE.restartTabMilestones("tab_enter")
            }
        }

        // 重置计时标记
        timingViewCreated = false
        timingDataFirstBackground = false
        timingDataFirstRefreshing = false
        timingDataFirstSuccess = false
        tabFlagD = false

        // 页面可见时刷新数据
        viewModel.reload()
        // The flag is cleared before anything else. Focus is restored only when a catalog id was
        // remembered and focus is not already in the grid or the tab row.
        if (needsWelcomeFocus) {
            needsWelcomeFocus = false
            if (SystemUtils.currentAuthCode != null) {
                val focusedView = activity?.currentFocus
                if (focusedView != null && (isChildOfGrid(focusedView) || isChildOfTabRow(focusedView))) {
                    return
                }
                // Posted to the recycler's queue so focusSavedItem runs after the layout that
                // follows reload. Nothing is posted while no grid is bound.
                gridView?.recyclerView?.post {
                    focusSavedItem()
                }
            }
        }
    }

    override fun onPause() {
        // 下次回到此 Tab 时需要重新取焦点
        needsWelcomeFocus = true
        viewModel.onEnterBackground()
        super.onPause()
    }

    override fun onBindContent(view: View) {
        StartupTracer.INSTANCE.recordTabMilestone("content_ready")
        // Everything below assumes no earlier binding's listeners remain; onReset clears the focus
        // listener and edge callback that were set here.
        _binding = FragmentMyGamesBinding.bind(view)

        // 获取列数配置 + 间距
        val spanCount: Int = resources.getInteger(R.integer.my_game_grid_column_count)
        val gridSpacing: Int = resources.getDimensionPixelSize(R.dimen.my_game_grid_spacing)

        // 构建适配器链
        binding.root.clipChildren = false
        val gamesAdapter: GameListAdapter = GameListAdapter(
            GameCardAdapter(
                onStartGameClick = { model: GameUiModel ->
                    launchClient(model.packageName, model.activityName, model.catalogId)
                },
                onStopGameClick = {
                    stopCurrentClient()
                },
                onDeleteGameClick = { model: GameUiModel ->
                    viewModel.removeGame(model)
                }
            )
        )
        adapter = gamesAdapter

        val headerAdapter: ItemBridgeAdapter = ItemBridgeAdapter(gamesAdapter)
        // Focused cards zoom by the small factor, with the dimmer turned off.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(headerAdapter, FocusHighlight.ZOOM_FACTOR_SMALL, false)

        // 构建 GridView
        val gv: TvMemoryGridView = binding.myGamesList
        val rv: MemoryFocusGridRecyclerView = gv.recyclerView
        gridView = gv
        // Clamped so that a zero or negative column resource still gives one column. The clamped
        // value, not the raw resource, feeds the layout manager and the decoration.
        gv.spanCount = spanCount.coerceAtLeast(1)
        gv.rowIndex = gridSpacing
        rv.setHeaderItemCount(0)

        val layoutManager = rv.layoutManager
        val effectiveSpanCount = gv.spanCount
        val existingGridLayoutManager = layoutManager as? GridLayoutManager

        // An existing GridLayoutManager is reused and only its span count is changed; any other
        // manager is replaced with a MemoryGridLayoutManager.
        if (existingGridLayoutManager != null) {
            if (existingGridLayoutManager.spanCount != effectiveSpanCount) {
                existingGridLayoutManager.spanCount = effectiveSpanCount
            }
        } else {
            rv.layoutManager = MemoryGridLayoutManager(
                rv,
                rv.context,
                effectiveSpanCount.coerceAtLeast(1)
            )
        }

        // This hard cast relies on the manager now being a GridLayoutManager; any other type
        // throws here.
        val gridLayoutManager = rv.layoutManager as GridLayoutManager
        // Each card takes one span, so with 5 columns each row holds five cards.
        gridLayoutManager.spanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()
        // Old decorations are removed first so the spacing does not stack when content is bound
        // again on the same RecyclerView.
        while (rv.itemDecorationCount > 0) {
            rv.removeItemDecorationAt(0)
        }
        if (gridSpacing > 0 || gridSpacing > 0) {
            rv.addItemDecoration(ViewSpacing(gv.spanCount, gridSpacing, gridSpacing, 0, 0, 0, 0))
        }
        gv.setMemoryEnabled(true)
        rv.setHasFixedSize(false)
        // With no animator, replaceAll changes appear at once.
        rv.itemAnimator = null

        rv.adapter = headerAdapter

        // 边界焦点移交
        gv.edgeCallback = DelegatingListener(20, this)

        // 空状态按钮
        binding.myGamesEmptyCta.setOnClickListener { copySvipUserId() }
        binding.myGamesEmptyCta.setOnKeyListener(
            DpadFocusGuard.navigateUpOnly(
                R.id.lobby_tab_layout, this::getActivity
            )
        )
        StartupTracer.INSTANCE.recordTabMilestone("grid_setup_end")

        // 首帧绘制前回调
        val firstDrawView = gridView?.recyclerView ?: binding.root
        // The pre-draw listener removes itself on its first call and returns true, so the first
        // frame still draws and it never fires again.
        firstDrawView.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    firstDrawView.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            }
        )

        // 监听全局焦点，焦点丢失时恢复列表焦点
        if (focusChangeListener == null) {
            // With no activity window, no listener is added, and the next bind tries again because
            // focusChangeListener is still null.
            val root = activity?.window?.decorView
            if (root != null) {
                // When focus is lost (newFocus null), the remembered card is refocused. When focus
                // enters the grid or the tab row, the user already has a target and the flag is
                // dropped.
                val listener =
                    ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
                        if (newFocus == null) {
                            if (needsWelcomeFocus) {
                                focusSavedItem()
                            }
                        } else if (isChildOfGrid(newFocus) || isChildOfTabRow(newFocus)) {
                            if (needsWelcomeFocus) {
                                needsWelcomeFocus = false
                            }
                        }
                    }
                focusChangeListener = listener
                focusListenerRoot = root
                root.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
            }
        }

        // 在视图生命周期内启动协程
        viewLifecycleOwner.lifecycleScope.launch {
            // The block starts each time the view lifecycle reaches RESUMED and is cancelled when
            // it drops below. The outer launch ends with the view lifecycle.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                WaitUntilResumedLambda(0, this@MyGamesFragment).collectAll()
            }
        }
    }

    /** Shows a My Games state: the games in the grid, or the empty view when there are none. */
    fun updateUiState(state: MyGamesUiState) {
        // States that arrive after onReset are ignored.
        val b = _binding ?: return
        // A null games list is shown as an empty grid.
        adapter?.replaceAll(state.games ?: emptyList<Any>())
        // The empty flag alone decides which of the two views shows; they always get opposite
        // visibilities.
        b.myGamesEmpty.visibility = if (state.empty) View.VISIBLE else View.GONE
        b.myGamesList.visibility = if (state.empty) View.GONE else View.VISIBLE
    }

    override fun onReset() {
        focusChangeListener?.let {
            val targetRoot = focusListenerRoot
            // Removing from a dead ViewTreeObserver throws, so the listener is only removed while
            // the observer is alive.
            if (targetRoot != null && targetRoot.viewTreeObserver.isAlive) {
                targetRoot.viewTreeObserver.removeOnGlobalFocusChangeListener(it)
            }
        }
        focusChangeListener = null
        focusListenerRoot = null
        gridView?.edgeCallback = null
        // The adapter is detached from the RecyclerView before the references are dropped, so the
        // old card views are not left attached to it.
        gridView?.recyclerView?.adapter = null
        adapter = null
        gridView = null
        savedScrollPosition = 0
        _binding = null
    }

    // ─── PagedView ───

    override fun isContentReady(): Boolean = view != null

    override fun requestContentFocus(): Boolean {
        // Returns false when there is no focusable entry, without moving focus.
        val target = getEntryView() ?: return false
        return target.requestFocus()
    }

    /**
     * Unlike focusSavedItem, this never scrolls: it returns only views already laid out and shown.
     * If the remembered card is not on screen, it returns the first attached child, which may not
     * be item 0.
     */
    override fun getEntryView(): View? {
        if (view == null) return null
        val currentBinding = _binding
        // 列表为空时聚焦空状态按钮
        if (currentBinding != null && currentBinding.myGamesEmpty.visibility == View.VISIBLE) {
            return currentBinding.myGamesEmptyCta
        }
        val grid = gridView?.recyclerView ?: return null
        val currentAdapter = adapter ?: return null
        val snapshot = currentAdapter.items
        if (snapshot.isEmpty()) return null

        // 优先聚焦到之前选中且仍存在的项
        val lastSelected = SystemUtils.currentAuthCode

        // Example: remembered id "42" with catalog ids ["7","42","9"] gives 1. An id of "99" is
        // not found, gives -1, and falls back to 0.
        val targetIndex = if (lastSelected.isNullOrEmpty()) {
            0
        } else {
            snapshot.indexOfFirst { (it as? GameUiModel)?.catalogId == lastSelected }
                .takeIf { it >= 0 } ?: 0
        }

        val manager = grid.layoutManager
        val view = manager?.findViewByPosition(targetIndex)
        if (view?.isShown == true) {
            return view
        } else if (grid.childCount > 0) {
            val item = grid.getChildAt(0)
            if (item?.isShown == true) {
                return item
            }
        }
        return null
    }

    // ─── 启动 / 停止 / 复制用户 ID ───

    /** A game starts from its detail screen in this app, where the start button checks the rights first. */
    private val GameUiModel.packageName: String
        get() = requireContext().packageName

    /**
     * Together with packageName, this makes launchClient check and open this app's
     * GameDetailActivity.
     */
    private val GameUiModel.activityName: String
        get() = GameDetailActivity::class.java.name

    /**
     * Opens the game [catalogId] on the screen [packageName]/[activityName] (its detail screen) and
     * remembers it, so focus returns to its card when the grid shows again.
     */
    private fun launchClient(packageName: String, activityName: String, catalogId: String) {
        // Stops quietly when the fragment is detached, the card is no longer in the adapter, or
        // the detail screen cannot be resolved. Only after these checks is the catalog id
        // remembered.
        val context = context ?: return
        val model = adapter?.items?.firstOrNull { (it as? GameUiModel)?.catalogId == catalogId } as? GameUiModel ?: return
        if (Intent().setClassName(packageName, activityName).resolveActivity(context.packageManager) == null) return
        SystemUtils.currentAuthCode = catalogId
        // Prefixed once: "7" becomes "game_7".
        val sourceId = if (catalogId.isNotEmpty() && !catalogId.startsWith("game_")) "game_$catalogId" else catalogId
        // The arguments come from the card's model, with "my_game" as the source and the prefixed
        // id as the card's source id.
        AppGraph.openGameDetail(
            context,
            GameDetailArgs(model.catalogId, model.title, model.tags, "", false, false, false, model.bgUrl, null, null,
                model.logoUrl, null, "", emptyList<String>(), false, "my_game", model.detailVersion, null, 134000),
            ZlAppAdapter.buildGameCard(GameCardSource("my_games", "game_row", "my_games"), sourceId, null, null)
        )
    }

    /** Ends a running game: the game host lives in this app's ":game_runtime" process. */
    private fun stopCurrentClient() {
        // Kills every process of this app named with the ":game_runtime" suffix. A null process
        // list kills nothing.
        val context = context ?: return
        val manager = context.getSystemService(ActivityManager::class.java) ?: return
        val runtimeProcess = context.packageName + ":game_runtime"
        manager.runningAppProcesses
            ?.filter { it.processName == runtimeProcess }
            ?.forEach { Process.killProcess(it.pid) }
    }

    /** Copies the signed-in user's id to the clipboard, to quote it when asking for SVIP access. */
    private fun copySvipUserId() {
        val context = context ?: return
        // An uninitialized AppGraph is treated the same as a signed-out user.
        val state = if (AppGraph.initialized) AppGraph.userSessionRepository.currentState() else null
        val user = (state as? AuthenticatedState)?.user
        if (user == null) {
            Toast.makeText(context, R.string.my_games_user_id_signed_out, Toast.LENGTH_SHORT).show()
            return
        }
        val clipboard = context.getSystemService(ClipboardManager::class.java) ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("user_id", user.userId.toString()))
        Toast.makeText(context, context.getString(R.string.my_games_user_id_copied, user.userId), Toast.LENGTH_SHORT).show()
    }

    // ─── 私有辅助 ───

    private fun isChildOfGrid(view: View): Boolean {
        // The walk starts at the view itself and stops when a parent is not a View, such as the
        // window root.
        val grid = gridView ?: return false
        var current: View? = view
        while (current != null) {
            if (current === grid) return true
            current = current.parent as? View
        }
        return false
    }

    private fun isChildOfTabRow(view: View): Boolean {
        // Returns false when the host is not a LobbyActivity or has no tab row.
        val activity = activity as? LobbyActivity ?: return false
        val tabRow = activity.lobbyTabRow ?: return false
        var current: View? = view
        while (current != null) {
            if (current === tabRow) return true
            current = current.parent as? View
        }
        return false
    }

    override fun getScrollOffset(): Int {
        // Reports 0 while no grid is bound.
        gridView?.recyclerView?.let { rv ->
            return rv.computeVerticalScrollOffset()
        }
        return 0
    }

    /**
     * Returns true only when it actually jumped to the top, which happens without animation; a
     * grid already at offset 0 returns false.
     */
    override fun scrollToTopIfNeeded(): Boolean {
        gridView?.recyclerView?.let { rv ->
            val target = rv.computeVerticalScrollOffset()
            if (target <= 0) return false
            rv.scrollToPosition(0)
            return true
        }
        return false
    }


    /** 恢复列表焦点：优先上次选中的项，无效时聚焦第一项 */
    private fun focusSavedItem() {
        // Uses the same index rule as getEntryView: the remembered card, or item 0.
        val lastSelected = SystemUtils.currentAuthCode

        val grid = gridView?.recyclerView ?: return
        val adapter = adapter ?: return
        val data = adapter.items
        if (data.isEmpty()) return

        val targetIndex = if (lastSelected.isNullOrEmpty()) {
            0
        } else {
            data.indexOfFirst { (it as? GameUiModel)?.catalogId == lastSelected }
                .takeIf { it >= 0 } ?: 0
        }

        // The view holder only exists after the layout that scrolling triggers, so the lookup is
        // posted. If the card is still not shown, one more post retries, then focus is left
        // unchanged.
        grid.scrollToPosition(targetIndex)
        grid.post {
            val vh = grid.findViewHolderForAdapterPosition(targetIndex)
            val itemView = vh?.itemView
            if (itemView?.isShown == true) {
                itemView.requestFocus()
            } else {
                grid.post {
                    val retryHolder = grid.findViewHolderForAdapterPosition(targetIndex)
                    val retryView = retryHolder?.itemView
                    if (retryView?.isShown == true) {
                        retryView.requestFocus()
                    }
                }
            }
        }
    }


}
