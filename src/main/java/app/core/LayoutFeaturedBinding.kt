package app.core

import android.widget.FrameLayout
import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView

/** View binding of fragment_featured: the root frame and the featured row grid. */
class LayoutFeaturedBinding(
    @JvmField val root: FrameLayout,
    @JvmField val kind: Int,
    @JvmField val featuredList: TvVerticalGridView,
)
