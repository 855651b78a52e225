package app.core

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow

/** A bound filter row of the game library and the filter group it shows. */
data class RowInfo(
    @JvmField val header: GameCategoryUiModel,
    @JvmField val row: TvMemoryTabRow,
)
