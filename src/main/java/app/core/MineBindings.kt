package app.core

import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

/** Views of fragment_mine; the root is the scroll view itself. */
class MineBindings(
    @JvmField val root: ScrollView,
    @JvmField val avatar: ImageView,
    @JvmField val avatarRing: FrameLayout,
    @JvmField val logout: TextView,
    @JvmField val phone: TextView,
    @JvmField val profileCard: FrameLayout,
    @JvmField val profileStrokeOverlay: View,
    @JvmField val quickGrid: GridLayout,
    @JvmField val scroll: ScrollView,
    @JvmField val username: TextView,
)
