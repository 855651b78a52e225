package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.mivivia.android.R
import app.core.g32

class LobbyTabPlaceholderFragment : BaseFragment() {

    override fun onDestroyView() {
        this.viewDestroyed = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // attachToRoot is false because the host attaches the returned view, and container only
        // supplies layout parameters.
        val view = inflater.inflate(R.layout.fragment_lobby_tab_placeholder, container, false)
        if (view != null) {
            return view as FrameLayout
        }
        // inflation produced no root view
        g32.m("rootView")
        return null
    }
}
