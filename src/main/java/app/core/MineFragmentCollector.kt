/*
 * One class serves two collectors, chosen by kind, and any kind other than 0 takes the quick-card
 * branch. Each emitted value is cast to MineUiState, so a value of any other type throws
 * ClassCastException.
 */
package app.core

import android.view.View
import com.mivivia.android.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the Mine screen's state: kind 0 shows the profile of each state (name, phone,
 * avatar, log-out entry), kind 1 rebuilds the quick cards.
 */
class MineFragmentCollector(private val fragment: MineFragment, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val state = value as MineUiState
        if (kind != 0) {
            fragment.buildQuickCards(state.quickCards)
            return
        }
        // Once the fragment's bindings are null, profile updates are dropped without error.
        val views = fragment.bindings ?: return
        val session = state.session
        views.username.text = session.displayName ?: ""
        views.phone.text = session.phone ?: ""
        views.logout.visibility = if (session.loggedIn) View.VISIBLE else View.GONE
        // A logged-out state passes a null URL with the no-login mipmap. A logged-in state passes
        // its avatar URL with the lion mipmap.
        MineFragment.loadAvatar(
            views.avatar,
            if (session.loggedIn) session.avatarUrl else null,
            if (session.loggedIn) R.mipmap.mine_lion_avatar else R.mipmap.mine_nologin_avatar,
        )
    }
}
