/*
 * Builds the lobby's "Mine" tab. Binding looks up the required views and sizes the profile card
 * across the grid's reserved columns. It also defers inflating the "more" section with a post and
 * rebuilds the quick cards from every state the view model's store emits. onResume dispatches
 * MineLoad once, until onReset clears that flag and drops every view reference. D-pad focus is
 * chained left and right within the quick cards and within the more cards: down from a quick card
 * below the first row moves to the first more card, and up from a more card returns to the last
 * quick card.
 */
package app.core

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.mivivia.android.R
import kotlinx.coroutines.launch

class MineFragment : LobbyTabFragment(), ScrollHost {
    override fun getLayoutResId(): Int = R.layout.fragment_mine
    override fun getDefaultKey(): String = "Mine"

    /**
     * Null before onBindContent and after onReset; most methods return early while it is null.
     */
    var bindings: MineBindings? = null
    /**
     * Set only once the more section has been found or inflated; getMoreCards returns an empty
     * list until then.
     */
    var moreBindings: ActionModeAdapter? = null
    /**
     * Makes inflateMoreSection run once per view, so the deferred post and the D-pad handler can
     * both call it.
     */
    var moreInflated = false
    /**
     * Kept so that a second account click does not open a second confirmation while one is
     * showing.
     */
    var logoutDialog: TvGeneralDialog? = null
    val viewModel by viewModels<MineViewModel>()
    var started = false
    /**
     * Holds the grid's column count, profile span and last content signature across state
     * emissions.
     */
    var quickGrid: QuickGridBinder? = null

    /**
     * MineLoad is dispatched once per bound view; onReset resets the flag so a rebuilt view
     * loads again.
     */
    override fun onResume() {
        super.onResume()
        if (!started) {
            started = true
            viewModel.dispatch(MineLoad)
        }
    }

    /**
     * Dismisses both dialogs and clears every view reference and flag, so the next onBindContent
     * binds, inflates and loads again.
     */
    override fun onReset() {
        logoutDialog?.dismissDialog()
        logoutDialog = null
        SessionBindings.activeDialog?.dismiss()
        SessionBindings.activeDialog = null
        started = false
        moreBindings = null
        moreInflated = false
        quickGrid = null
        bindings = null
    }

    override fun onBindContent(view: View) {
        // Each lookup falls back to missingView, so a layout without one of these ids throws at
        // bind time and names the missing resource.
        val mineAvatar = view.findViewById<ImageView>(R.id.mine_avatar) ?: view.missingView(R.id.mine_avatar)
        val mineAvatarRing = view.findViewById<FrameLayout>(R.id.mine_avatar_ring) ?: view.missingView(R.id.mine_avatar_ring)
        // The result is discarded; the lookup only checks that the view exists.
        view.findViewById<LinearLayout>(R.id.mine_content) ?: view.missingView(R.id.mine_content)
        val mineLogout = view.findViewById<TextView>(R.id.mine_logout) ?: view.missingView(R.id.mine_logout)
        view.findViewById<ViewStub>(R.id.mine_more_stub) ?: view.missingView(R.id.mine_more_stub)
        val minePhone = view.findViewById<TextView>(R.id.mine_phone) ?: view.missingView(R.id.mine_phone)
        val mineProfileCard = view.findViewById<FrameLayout>(R.id.mine_profile_card) ?: view.missingView(R.id.mine_profile_card)
        val mineProfileStrokeOverlay = view.findViewById<View>(R.id.mine_profile_stroke_overlay) ?: view.missingView(R.id.mine_profile_stroke_overlay)
        val mineQuickGrid = view.findViewById<GridLayout>(R.id.mine_quick_grid) ?: view.missingView(R.id.mine_quick_grid)
        // The root view is the ScrollView itself, and it is stored as both root and scroll.
        val mineScroll = view as ScrollView
        val mineUsername = view.findViewById<TextView>(R.id.mine_username) ?: view.missingView(R.id.mine_username)
        bindings = MineBindings(
            root = mineScroll,
            avatar = mineAvatar,
            avatarRing = mineAvatarRing,
            logout = mineLogout,
            phone = minePhone,
            profileCard = mineProfileCard,
            profileStrokeOverlay = mineProfileStrokeOverlay,
            quickGrid = mineQuickGrid,
            scroll = mineScroll,
            username = mineUsername
        )
        // The default column count is read from resources and clamped to at least 1.
        val grid = QuickGridBinder(
            grid = mineQuickGrid,
            profileCard = mineProfileCard,
            defaultColumnCount = { resources.getInteger(R.integer.mine_quick_grid_column_count).coerceAtLeast(1) }
        )
        val cardW = mineQuickGrid.resources.getDimensionPixelSize(R.dimen.mine_quick_card_width)
        val cardGap = mineQuickGrid.resources.getDimensionPixelSize(R.dimen.mine_quick_card_gap)
        val profileSpan = grid.profileSpan
        // The profile card spans as many quick-card columns as the grid reserves for it
        val availableW = (profileSpan - 1) * cardGap + cardW * profileSpan
        // Reuses the GridLayout params from the layout when present; otherwise it starts from
        // fresh ones.
        val lp = (mineProfileCard.layoutParams as? GridLayout.LayoutParams) ?: GridLayout.LayoutParams()
        // For example, span 2, card 200 px and gap 20 px give 2*200 + 1*20 = 420 px, so the
        // profile card lines up with two quick cards plus the gap between them.
        lp.width = availableW
        lp.height = mineQuickGrid.resources.getDimensionPixelSize(R.dimen.mine_profile_card_height)
        // The card starts at column 0 of row 0. Its right and bottom margins equal the gap that
        // quick cards use.
        lp.columnSpec = GridLayout.spec(0, profileSpan)
        lp.rowSpec = GridLayout.spec(0)
        lp.setMargins(0, 0, cardGap, cardGap)
        mineProfileCard.layoutParams = lp
        quickGrid = grid
        // Runs after the current bind pass. If onReset has already cleared bindings,
        // inflateMoreSection returns false and does nothing.
        view.post {
            inflateMoreSection()
        }
        // Collects for as long as the view lifecycle is active. Each emission calls
        // buildQuickCards, which skips the rebuild when the cards are unchanged.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.store.state.collect { state -> buildQuickCards(state.quickCards) }
        }
        // The profile card shows each state's user and is the account entry (login or logout).
        viewLifecycleOwner.lifecycleScope.launch(block = ServiceLaunchLambda(this, null, 0))
        mineProfileCard.setOnClickListener(NavClickListener(this, 3))
    }

    /**
     * Returns Nothing, so each elvis fallback in onBindContent yields a non-null view type.
     */
    private fun View.missingView(id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    /**
     * Returns true when the section is bound, now or earlier. It returns false when there are no
     * bindings, or when neither the section nor its stub is found. An already present section is
     * bound without timing; otherwise the stub is inflated and the elapsed uptime is logged under
     * the tab key, or "Mine" if there is none.
     */
    fun inflateMoreSection(): Boolean {
        if (moreInflated) return true
        val current = bindings ?: return false
        val existing = current.root.findViewById<View>(R.id.mine_more_section)
        if (existing != null) {
            moreBindings = ActionModeAdapter.bind(existing)
            moreInflated = true
            setupMoreItems()
            return true
        }
        val stub = current.root.findViewById<ViewStub>(R.id.mine_more_stub) ?: return false
        // Uptime is monotonic, so the measured duration is not affected by wall-clock changes.
        val start = SystemClock.uptimeMillis()
        moreBindings = ActionModeAdapter.bind(stub.inflate())
        moreInflated = true
        CookieStore.logDuration(getTabKey() ?: "Mine", "mineMoreInflated", "view_stub", SystemClock.uptimeMillis() - start)
        setupMoreItems()
        return true
    }

    /**
     * Each item is used as a triple of row, icon and text. The method fills in icons and labels
     * and attaches click, stroke and focus-scale behaviour. It ends with updateFocusOrder, because
     * the more cards only exist for focus chaining once this has run.
     */
    fun setupMoreItems() {
        val moreBinding = moreBindings ?: return
        val toolsLegalItem = moreBinding.agreementItem
        val toolsLegalRow = toolsLegalItem.first
        val toolsPrivacyItem = moreBinding.privacyItem
        val toolsPrivacyRow = toolsPrivacyItem.first
        val toolsAboutItem = moreBinding.aboutItem
        val toolsAboutRow = toolsAboutItem.first
        val toolsFeedbackItem = moreBinding.helpItem
        val toolsFeedbackRow = toolsFeedbackItem.first
        toolsFeedbackItem.second.setImageResource(R.mipmap.mine_help_icon)
        toolsFeedbackItem.third.setText(R.string.mine_help_feedback)
        toolsAboutItem.second.setImageResource(R.mipmap.mine_about_icon)
        toolsAboutItem.third.setText(R.string.mine_about_us)
        toolsPrivacyItem.second.setImageResource(R.mipmap.mine_privacy_icon)
        toolsPrivacyItem.third.setText(R.string.mine_privacy_policy)
        toolsLegalItem.second.setImageResource(R.mipmap.mine_protocol_icon)
        toolsLegalItem.third.setText(R.string.mine_user_agreement)
        toolsFeedbackRow.setOnClickListener(NavClickListener(this, 4))
        toolsFeedbackRow.setOnKeyListener { _, _, _ -> false }
        toolsAboutRow.setOnClickListener(NavClickListener(this, 2))
        toolsAboutRow.setOnKeyListener { _, _, _ -> false }
        toolsPrivacyRow.setOnClickListener(NavClickListener(this, 1))
        toolsLegalRow.setOnClickListener(NavClickListener(this, 0))
        // Styles the more-item texts now that they exist, together with the profile and quick-card
        // titles.
        applyTextAutoSize()
        val strokeRadius = resources.getDimension(R.dimen.radius_lg)
        listOf(toolsFeedbackRow, toolsAboutRow, toolsPrivacyRow, toolsLegalRow).forEach {
            GlassStrokeHelper.applyGlassStroke(it, strokeRadius)
        }
        moreBindings?.let { b ->
            val focusScale = ViewFocusFinder.dpToPx(4)
            listOf(
                b.helpItem.first to b.helpItem.third,
                b.aboutItem.first to b.aboutItem.third,
                b.privacyItem.first to b.privacyItem.third,
                b.agreementItem.first to b.agreementItem.third
            ).forEach { (card, text) ->
                ViewFocusFinder.bindFocusScale(card, focusScale, { selected: Any? -> text.isSelected = selected as Boolean }, 2)
            }
        }
        updateFocusOrder()
    }

    /**
     * When logged in, opens the logout confirmation, but only if the activity is alive, is not
     * finishing and no confirmation is already showing; each opening reports a page show. When
     * logged out, reports the click and starts requestLogin in viewModelScope, which belongs to
     * the view model rather than to this view.
     */
    fun onAccountClick() {
        if (viewModel.store.state.value.session.loggedIn) {
            val activity = activity?.takeIf { CompatUtils.isActivityAlive(it) }
            if (activity != null && !activity.isFinishing) {
                if (logoutDialog?.isShowing() != true) {
                    val params = mapOf("popupid" to "logout_confirm")
                    AnalyticsReporter.reportPageShowWithDefaults("mine", null, params, 2)
                    // Mask 4 | 128: no QR bitmap, and the negative button only closes the dialog.
                    logoutDialog = TvGeneralDialog(
                        activity,
                        TvGeneralDialogConfig(
                            resources.getString(R.string.mine_logout_confirm_title),
                            resources.getString(R.string.mine_logout_confirm_message),
                            null,
                            resources.getString(R.string.dialog_yes),
                            resources.getString(R.string.dialog_no),
                            Task { viewModel.logout() },
                            null,
                            4 or 128
                        )
                    ).apply { show() }
                }
            }
            return
        } else {
            val params = mapOf("from" to "mine")
            AnalyticsReporter.reportButtonClick("mine_login", params)
            val vm = viewModel
            vm.viewModelScope.launch { vm.requestLogin() }
            return
        }
    }

    /** The context the tab's actions open their pages from. */
    fun getHostContext(): android.content.Context = requireContext()

    /**
     * Returns 0 while no view is bound.
     */
    override fun getScrollOffset(): Int = bindings?.scroll?.scrollY ?: 0

    fun getMoreCards(): List<FrameLayout> {
        val modeAdapterBinding = moreBindings ?: return emptyList()
        return listOf(
            modeAdapterBinding.helpItem.first,
            modeAdapterBinding.aboutItem.first,
            modeAdapterBinding.privacyItem.first,
            modeAdapterBinding.agreementItem.first
        )
    }

    /**
     * Gathers the username, the phone and the first TextView of each quick card, then styles them
     * in one call. The more-item texts are styled separately, once they exist.
     */
    fun applyTextAutoSize() {
        val b = bindings ?: return
        val views = arrayListOf(b.username, b.phone)
        // Quick card titles; the first grid child is the profile card
        val quickTitles = quickGrid?.grid?.children
            ?.drop(1)
            ?.mapNotNull { child -> (child as? ViewGroup)?.children?.filterIsInstance<TextView>()?.firstOrNull() }
            ?.toList()
        views.addAll(quickTitles ?: emptyList())
        TextViewStyler.styleTexts(*views.toTypedArray())
        moreBindings?.let { more ->
            TextViewStyler.styleTexts(more.helpItem.third, more.aboutItem.third, more.privacyItem.third, more.agreementItem.third)
        }
    }

    /**
     * Returns true only when it actually scrolled. It returns false when unbound or when already
     * at the top.
     */
    override fun scrollToTopIfNeeded(): Boolean {
        val b = bindings ?: return false
        val y = b.scroll.scrollY
        if (y <= 0) return false
        b.scroll.scrollTo(0, 0)
        return true
    }

    /**
     * Rebuilds the grid children after the profile card when the content signature or the child
     * count changes. Styling, the profile-card focus binding and the focus order are reapplied on
     * every call, including when the rebuild is skipped.
     */
    fun buildQuickCards(cards: List<MineFixedPageUiModel>) {
        val focusScale = ViewFocusFinder.dpToPx(4)
        val binding = quickGrid ?: return
        val rowW = binding.columnCount
        val parent = binding.grid
        // Content signature used to skip rebuilding an unchanged grid
        var signature = 1
        cards.forEach { card ->
            val partial = card.id.hashCode() + signature * 31
            // Folds the id, client key and title hashes into one Int in list order; overflow
            // simply wraps. For one card the result is hash(clientKey)*17 + hash(id) + 31 +
            // hash(title), and an empty list leaves the signature at 1.
            signature = card.clientKey.hashCode() * 17 + partial + card.title.hashCode()
        }
        // Child count must equal the cards plus the profile card; a mismatch forces a rebuild even
        // when the signature matches.
        if (signature != binding.signature || parent.childCount != cards.size + 1) {
            binding.signature = signature
            // Removes from the end until only child 0, the profile card, remains.
            while (parent.childCount > 1) {
                parent.removeViewAt(parent.childCount - 1)
            }

            val quickCardW = parent.resources.getDimensionPixelSize(R.dimen.mine_quick_card_width)
            val quickCardH = parent.resources.getDimensionPixelSize(R.dimen.mine_quick_card_height)
            val gap = parent.resources.getDimensionPixelSize(R.dimen.mine_quick_card_gap)
            val strokeRadius = parent.resources.getDimension(R.dimen.radius_lg)
            val inflater = LayoutInflater.from(parent.context)
            // The first cards fill the columns beside the profile card, then wrap to 0. For
            // example, with 4 columns and a span of 2, cards go into columns 2, 3, 0, 1, 2, 3 and
            // so on.
            var col = binding.profileSpan
            cards.forEach { card ->
                if (col >= rowW) col = 0
                val binder = DataHolder.bindMineQuick(
                    inflater.inflate(R.layout.item_mine_quick_card, parent, false)
                )!!
                val title = binder.third as TextView
                val root = binder.first as FrameLayout
                // A generated id lets updateFocusOrder chain the cards through their nextFocus
                // ids.
                root.id = View.generateViewId()
                root.setBackgroundResource(if (card.useMemberGoldBackground) R.drawable.bg_mine_member_quick_card else R.drawable.bg_mine_action_blue)
                (binder.second as ImageView).setImageResource(card.iconRes)
                title.text = card.title
                title.maxLines = 1
                title.setSingleLine(true)
                title.setHorizontallyScrolling(true)
                title.ellipsize = TextUtils.TruncateAt.END
                // Starts unselected and unscrolled; the focus callback below toggles selected.
                title.isSelected = false
                title.scrollTo(0, 0)
                title.setHorizontalFadingEdgeEnabled(true)
                title.setFadingEdgeLength(title.resources.getDimensionPixelSize(R.dimen.item_spacing_sm))
                GlassStrokeHelper.applyGlassStroke(root, strokeRadius)
                ViewFocusFinder.bindFocusScale(root, focusScale, { selected: Any? -> title.isSelected = selected as Boolean }, 2)
                root.setOnClickListener { ActionDispatcher(this).invoke(card) }
                // The last column gets no right margin so the row does not exceed the grid width.
                // For example, with 4 columns, column 3 gets 0.
                val trailingGap = if (col == rowW - 1) 0 else gap
                val lp = GridLayout.LayoutParams().apply {
                    width = quickCardW
                    height = quickCardH
                    columnSpec = GridLayout.spec(col)
                    // An undefined row lets GridLayout place the card in the next row where that
                    // column is free.
                    rowSpec = GridLayout.spec(GridLayout.UNDEFINED)
                    setMargins(0, 0, trailingGap, gap)
                }
                parent.addView(root, lp)
                col++
            }
        }
        applyTextAutoSize()
        // Focusing the profile card marks the username as selected.
        bindings?.let { currentBindings ->
            ViewFocusFinder.bindFocusScale(
                currentBindings.profileCard,
                focusScale,
                { highlighted: Any? -> currentBindings.username.isSelected = highlighted as Boolean },
                2
            )
        }
        updateFocusOrder()
    }

    /**
     * Collects the grid's focusable children in order; the profile card is index 0 when it is
     * focusable. Left and right are chained within that list and within the more cards, and up and
     * down are cleared so that the key listeners below decide vertical moves.
     */
    fun updateFocusOrder() {
        bindings ?: return
        val quick = quickGrid?.grid?.children?.filter { view ->
            view.isFocusable || view.isFocusableInTouchMode
        }?.toList() ?: emptyList()
        // With no focusable quick view, the more cards are left without chaining or key listeners.
        if (quick.isEmpty()) return
        quick.forEachIndexed { index, view ->
            view.nextFocusLeftId = if (index > 0) quick[index - 1].id else View.NO_ID
            view.nextFocusRightId = if (index < quick.lastIndex) quick[index + 1].id else View.NO_ID
            view.nextFocusDownId = View.NO_ID
            view.nextFocusUpId = View.NO_ID
        }
        val cards = getMoreCards()
        cards.forEachIndexed { index, card ->
            card.nextFocusLeftId = if (index > 0) cards[index - 1].id else View.NO_ID
            card.nextFocusRightId = if (index < cards.lastIndex) cards[index + 1].id else View.NO_ID
            card.nextFocusUpId = View.NO_ID
        }
        quick.forEach { view ->
            val fullWidth = resources.getInteger(R.integer.mine_quick_grid_column_count).coerceAtLeast(1)
            // Number of quick cards sharing the first row with the profile card, plus the profile card itself
            val firstRowCount = fullWidth - resources.getInteger(R.integer.mine_profile_grid_column_span).coerceIn(1, fullWidth) + 1
            view.setOnKeyListener { v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                    quick.indexOf(v) >= firstRowCount
                ) {
                    inflateMoreSection()
                    // cards is the list captured when these listeners were set. If the section was
                    // not inflated then, the list is empty and the press returns false; the
                    // updateFocusOrder call from setupMoreItems then rewires the listeners with
                    // the new cards.
                    cards.firstOrNull()?.requestFocus() ?: false
                } else {
                    false
                }
            }
        }
        cards.forEach { card ->
            val action: (() -> Unit)? = when (card.id) {
                // Only the privacy and agreement cards get a center/enter action, which repeats
                // their click listener; the others return false.
                R.id.mine_card_privacy -> ({ NavClickListener(this, 1).onClick(card) })
                R.id.mine_card_agreement -> ({ NavClickListener(this, 0).onClick(card) })
                else -> null
            }
            card.setOnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                when (keyCode) {
                    // Up moves to the last focusable quick view and returns false when there is
                    // none.
                    KeyEvent.KEYCODE_DPAD_UP -> quick.lastOrNull()?.requestFocus() ?: false
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> if (action != null) {
                        action()
                        true
                    } else {
                        false
                    }
                    else -> false
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun loadAvatar(view: ImageView, url: String?, placeholderRes: Int) {
            // A null or blank URL falls through to clear any Glide request on the view and show
            // the placeholder instead.
            if (url != null && !url.isBlank()) {
                // Before layout the width is 0, so the avatar-size dimen is used. The request is
                // square, circle-cropped, and falls back to the placeholder on error.
                val size = view.width.takeIf { it > 0 }
                    ?: view.context.resources.getDimensionPixelSize(R.dimen.mine_avatar_size)
                Glide.with(view)
                    .load(url)
                    .override(size, size)
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .circleCrop()
                    .into(view)
                return
            }
            // Clearing first stops an earlier in-flight load from later replacing the placeholder.
            Glide.with(view).clear(view)
            view.setImageResource(placeholderRes)
        }
    }
}
