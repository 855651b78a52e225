package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ScreenLifecycleLambda(stateIndex: Int, fragment: GameLibraryFragment) {
    when (stateIndex) {
        0 -> {
            val flow = fragment.viewModel.uiState
            flow.collect { fragment.onLayerPolicyChanged() }
        }
        else -> fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Each resume restarts the uiState collection, which is cancelled when the
            // lifecycle drops below RESUMED.
            ScreenLifecycleLambda(0, fragment)
        }
    }
}
