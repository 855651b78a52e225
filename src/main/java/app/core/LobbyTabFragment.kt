/*
 * Base fragment for a lobby tab that shows a light shell first and inflates its real content from
 * a ViewStub only once the tab is resumed. onCreateView builds the shell and wraps it in a
 * SuppressFrameLayout. onResume binds content that already exists, inflates directly for the
 * featured tab, or registers a PendingFillData with the lobby's focus adapter. bindContent runs
 * subclass binding once per view and then drains pendingActions. Invalidates stay suppressed while
 * the tab is not resumed, and onDestroyView resets all view state so a recreated view inflates
 * again.
 */
package app.core

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import com.mivivia.android.R
import com.mivivia.android.feature.lobby.LobbyActivity

abstract class LobbyTabFragment : BaseFragment() {
    /**
     * The shell inflated in onCreateView; the content stub and skeleton are looked up in it.
     */
    var rootView: View? = null
    var contentView: View? = null
    var suppressFrame: SuppressFrameLayout? = null
    /**
     * A ViewStub can be inflated only once, so this flag keeps a later resume on the bind-only
     * path.
     */
    var contentInflated: Boolean = false
    /**
     * Set before onBindContent runs, so repeated or reentrant bindContent calls return early until
     * onDestroyView resets it.
     */
    var contentBound: Boolean = false
    var inflateStartTime: Long = 0
    /**
     * Actions queued until content is bound; bindContent runs them once, and onDestroyView drops
     * any that never ran.
     */
    val pendingActions: java.util.ArrayList<Task> = java.util.ArrayList<Task>()

    /**
     * Key used whenever the arguments carry no "lobby_tab_key".
     */
    abstract fun getDefaultKey(): String

    abstract fun getLayoutResId(): Int

    fun getTabKey(): String? {
        return arguments?.getString("lobby_tab_key")
    }

    /**
     * The pending fill is cleared first, while the activity and tab key are still reachable; the
     * flags are reset afterwards so the next view starts uninflated.
     */
    final override fun onDestroyView() {
        clearPendingFillIfSelf()
        pendingActions.clear()
        onReset()
        getTabKey()

        rootView = null
        contentView = null
        suppressFrame = null
        contentInflated = false
        contentBound = false
        super.onDestroyView()
    }

    open fun onReset() {
    }

    /** The lobby's focus memory that this tab's content restores from; a tab switch resets it. */
    fun requireController(): FocusIndexStore = (requireActivity() as LobbyActivity).navigationQueue

    /** The activity hosting this tab, null while detached. */
    fun getHostActivity(): ActivityHost? = activity as? ActivityHost

    override fun onPause() {
        // Drops a fill this tab registered, so the coordinator no longer holds one for a paused
        // tab.
        clearPendingFillIfSelf()
        val v = view
        if (v != null) {
            ViewFocusFinder.clearFocus(v)
        }
        setInvalidatesSuppressed(true)
        super.onPause()
    }

    override fun onResume() {
        setInvalidatesSuppressed(false)
        super.onResume()
        if (this.contentInflated) {
            bindContent()
            return
        }

        // The featured tab skips the coordinator; if the lobby content is not attached yet, a
        // TaskRunner for this fragment is handed to postWhenBound and this resume stops there.
        if (this is FeaturedFragment) {
            val host = activity
            val lobbyHost = if (host is LobbyHost) host else null
            if (lobbyHost != null) {
                val activity = lobbyHost as LobbyActivity
                if (!activity.contentAttached) {
                    activity.postWhenBound(TaskRunner(26, this))
                    return
                }
            }
            inflateContent(getTabKey() ?: "Featured")
            return
        }

        val key = getTabKey()
            ?: getDefaultKey()

        val args = arguments
        // getInt returns -1 when the index is absent, so missing arguments take the retry branch
        // below.
        val pageIndex = args?.getInt("lobby_tab_page_index", -1) ?: -1

        if (pageIndex < 0) {
            CookieStore.logMilestone(key, "fillRequested", 0L, 4, "missingPageIndex")
            // No fill is registered here; a FillRetry for this key is only posted to the view, and
            // nothing runs if the view is null.
            view?.post(FillRetry(this, key, 0))
            return
        }


        val host = activity
        val lobbyHost = if (host is LobbyHost2) host else null
        // Null when the activity is not a LobbyHost2, which leads to the noCoordinator retry.
        val coordinator = (lobbyHost as LobbyActivity?)?.focusAdapter


        if (coordinator == null) {
            CookieStore.logMilestone(key, "fillRequested", 0L, 4, "noCoordinator")
            val v = view
            v?.post(FillRetry(this, key, 1))
            return
        }

        CookieStore.logMilestone(key, "fillRequested", 0L, 4, "index=$pageIndex")
        // Overwrites whatever fill was pending, so the most recently resumed tab's request is the
        // one that gets processed.
        coordinator.pendingFillData = PendingFillData(key, pageIndex, coordinator.setPendingAction, DeferredAction5(this, 15, key))
        coordinator.processPendingFill()
    }

    final override fun onStart() {
        super.onStart()
        // A tab that is started but not resumed keeps no focus and has its invalidates suppressed
        // until onResume lifts them.
        if (!isResumed) {
            val v = view
            if (v != null) {
                ViewFocusFinder.clearFocus(v)
            }
            setInvalidatesSuppressed(true)
        }
    }

    fun clearPendingFillIfSelf() {
        var key = getTabKey()
        if (key == null) {
            key = getDefaultKey()
        }
        val hostActivity = activity
        val activity = if (hostActivity is LobbyHost2) hostActivity else null
        val coordinator = (activity as LobbyActivity?)?.focusAdapter
        // Clears only a fill carrying this tab's key, so another tab's pending request is left
        // alone.
        if (coordinator != null && coordinator.pendingFillData?.key == key) {
            coordinator.pendingFillData = null
        }
    }

    fun inflateContent(key: String) {
        // Content is never inflated for a tab that is detached or not resumed; such calls are
        // ignored.
        if (!isAdded || !isResumed) {
            return
        }
        if (this.contentInflated) {
            bindContent()
            return
        }

        CookieStore.logMilestone(key, "contentFillStart", 0L, 12, null)
        val isFeatured = this is FeaturedFragment
        if (isFeatured) {
            LobbyPerfTracker.INSTANCE.markMilestone("featured_content_fill_start")
        }

        val root = rootView
        if (!this.contentInflated && root != null) {
            val stub: ViewStub? = root.findViewById(R.id.lobby_tab_content_stub)
            // If the stub is absent, contentView stays null and contentInflated stays false, so
            // the bindContent call below returns without binding.
            if (stub != null) {
                val isMyGames = getDefaultKey() == "MyGames"
                if (isMyGames) {
                    StartupTracer.INSTANCE.recordTabMilestone("inflate_start")
                }
                inflateStartTime = SystemClock.uptimeMillis()
                contentView = stub.inflate()
                contentInflated = true
                if (isMyGames) {
                    StartupTracer.INSTANCE.recordTabMilestone("inflate_end")
                }
                // Elapsed uptime around stub.inflate(), for example 1040 - 1000 = 40 ms.
                val inflateTime = SystemClock.uptimeMillis() - inflateStartTime
                CookieStore.logMilestone(getTabKey() ?: getDefaultKey(), "contentInflated", inflateTime, 8, null)
            }
        }

        if (isFeatured) {
            LobbyPerfTracker.INSTANCE.markMilestone("featured_content_inflated")
        }

        val rootV = rootView
        val skeleton = rootV?.findViewById<View>(R.id.lobby_tab_skeleton)
        // Hidden whether or not inflation happened in this call.
        skeleton?.visibility = View.GONE

        bindContent()

        if (isFeatured) {
            LobbyPerfTracker.INSTANCE.markMilestone("featured_content_bind_end")
        }
    }

    fun bindContent() {
        if (this.contentBound) {
            return
        }
        val cv = this.contentView ?: return
        this.contentBound = true

        val key = getTabKey()
            ?: getDefaultKey()

        // This call is logged under the default key, while the milestones below use the tab key if
        // one is set.
        CookieStore.logCall(getDefaultKey(), "onContentReady", "inflated")
        val bindStartTime = SystemClock.uptimeMillis()
        onBindContent(cv)
        CookieStore.logDuration(key, "contentBind", "fresh", SystemClock.uptimeMillis() - bindStartTime)
        CookieStore.logMilestone(key, "contentReady", 0L, 12, null)
        // Records the key and bind time of the last bound tab in shared CookieStore fields,
        // overwriting those of any tab bound before.
        CookieStore.currentKey = key
        val currentTimeMs = SystemClock.uptimeMillis()
        CookieStore.lastBindTime = currentTimeMs
        CookieStore.lastBindFlag = false
        CookieStore.lastKey = key
        CookieStore.lastBindMillis = currentTimeMs
        CookieStore.lastBindFlagSecond = false

        if (pendingActions.isNotEmpty()) {
            // Iterates a copy so actions that queue new ones land in the cleared list for a later
            // bind; actions meeting a detached fragment are dropped, not re-queued.
            val actionsToRun = ArrayList(pendingActions)
            pendingActions.clear()
            val iterator = actionsToRun.iterator()
            while (iterator.hasNext()) {
                val action = iterator.next()
                if (isAdded) {
                    action.invoke()
                }
            }
        }
    }

    open fun onBindContent(content: View) {
    }

    fun setInvalidatesSuppressed(suppress: Boolean) {
        // The fragment's view is normally this same frame, so the call below can reach the same
        // object twice.
        val suppressFrame = suppressFrame
        suppressFrame?.setSuppressInvalidates(suppress)

        (view as? SuppressFrameLayout)?.setSuppressInvalidates(suppress)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val key = getTabKey()
        val root = inflater.inflate(R.layout.fragment_lobby_tab_shell, container, false).also {
            rootView = it
        }
        // The shell layout must contain the stub, and its layout must be set before inflateContent
        // can inflate it.
        val stub = root.findViewById<ViewStub>(R.id.lobby_tab_content_stub)!!
        stub.layoutResource = getLayoutResId()

        CookieStore.logCall(getDefaultKey(), "onCreateView", "shell key=${key ?: "none"}")
        key?.let { tab ->
            CookieStore.logMilestone(tab, "shellVisible", 0L, 12, null)
        }

        val frame: SuppressFrameLayout
        // A shell whose root is already a SuppressFrameLayout is used as is; any other root is
        // wrapped in a new one.
        if (root is SuppressFrameLayout) {
            frame = root
        } else {
            val rootParent = root.getParent()
            // A view can have only one parent, so the root is detached before it is added to the
            // frame.
            if (rootParent is ViewGroup) {
                rootParent.removeView(root)
            }
            frame = SuppressFrameLayout(root.getContext())
            // -1 is MATCH_PARENT for both width and height.
            frame.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
            frame.setClipChildren(false)
            frame.setClipToPadding(false)
            frame.setFocusable(false)
            frame.setFocusableInTouchMode(false)
            frame.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)

            val safeColorResult = runCatching {
                root.context.getColor(R.color.bg_page_edge)
            }
            // If the color lookup throws, a fixed ARGB int is used instead.
            val resolvedColor = safeColorResult.getOrElse { -15658217 }
            frame.setSuppressFillColor(resolvedColor)

            frame.addView(root, FrameLayout.LayoutParams(-1, -1))
        }
        suppressFrame = frame
        return frame
    }
}
