package app.core

import android.view.View
import com.mivivia.android.R

/**
 * D-pad up on the first featured row: focus moves to the lobby tab row. Returns true when the tab
 * row took focus, so the key is consumed.
 */
class SectionUpHandler(private val kind: Int, private val fragment: LobbyTabFragment) : Task {
    override fun invoke(): Any {
        val tabRow = fragment.activity?.findViewById<View>(R.id.lobby_tab_layout) ?: return false
        return tabRow.isShown && tabRow.requestFocus()
    }
}
