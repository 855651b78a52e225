/*
 * Fragment that inflates a fixed placeholder layout for a lobby tab and records when its view is
 * torn down.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.mivivia.android.R

class LobbyTabPlaceholderFragment : BaseFragment() {
    /** Set once the view is destroyed. */
    var viewDestroyed = false

    override fun onDestroyView() {
        super.onDestroyView()
        this.viewDestroyed = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the fragment host attaches the returned root itself; the cast
        // below fails unless the layout's root is a FrameLayout.
        val view = inflater.inflate(R.layout.fragment_lobby_tab_placeholder, container, false)
        if (view != null) {
            return view as FrameLayout
        }
        // inflation produced no root view
        ObjectUtils.throwUninitialized("rootView")
        return null
    }
}
