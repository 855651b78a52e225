package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ScreenLifecycleLambda(stateIndex: Int, fragment: GameLibraryFragment) {
    when (stateIndex) {
        0 -> {
            val flow = fragment.viewModel.stateAccess
            flow.collect { fragment.onLayerPolicyChanged() }
        }
        else -> fragment.lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Each resume restarts the stateAccess collection, which is cancelled when the
            // lifecycle drops below RESUMED.
            ScreenLifecycleLambda(0, fragment)
        }
    }
}
