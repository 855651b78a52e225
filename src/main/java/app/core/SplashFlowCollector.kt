/*
 * One collector class serves two splash flows, chosen by kind. Kind 0 casts each value to
 * SplashUiState and updates the progress bar and the status text. Any other kind treats the value
 * as an event and navigates or shows a dialog. Both paths reach the activity's views and view
 * model directly.
 */
package app.core

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.mivivia.android.R
import com.mivivia.android.splash.SplashActivity
import com.mivivia.android.splash.view.SplashCapsuleProgressView
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Kind 0 draws each [SplashUiState] on the splash views; kind 1 acts on the splash events
 * (privacy consent, licence dialogs, going to the lobby).
 */
class SplashFlowCollector(
    private val activity: SplashActivity,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (kind == 0) render(value as SplashUiState) else handle(value)
    }

    private fun render(state: SplashUiState) {
        // Nothing can be drawn until the activity has its views.
        val views = activity.splashViews ?: return
        (views.store as SplashCapsuleProgressView).setProgress(state.launchProgress)
        val status = views.converters as TextView
        // retryVisible takes precedence over the loading phase, so a failed launch shows the retry
        // prompt.
        when {
            state.retryVisible -> {
                status.setText(R.string.splash_status_retry)
                status.visibility = View.VISIBLE
                status.isFocusable = true
                status.setOnClickListener {
                    // The listener clears itself first, so repeated taps start only one new check.
                    status.setOnClickListener(null)
                    activity.viewModel.viewModelScope.launch(block = PrivacyConsentCheck(activity.viewModel, 0))
                }
                // Focus moves to the prompt so it can be pressed at once.
                status.requestFocus()
            }
            state.launchPhase == LoadStatus.Loading -> {
                status.setText(R.string.splash_status_loading)
                status.visibility = View.VISIBLE
                status.setOnClickListener(null)
            }
            else -> {
                status.visibility = View.INVISIBLE
                status.setOnClickListener(null)
            }
        }
    }

    private fun handle(event: Any?) {
        // Events that arrive while the activity is finishing are dropped, so no dialog or second
        // navigation starts.
        if (activity.isFinishing) return
        when (event) {
            SplashEvent.ShowPrivacyConsent -> SplashActivity.showPrivacyConsent(activity)
            NavigateToLobby.INSTANCE -> {
                // Limiting the intent to this package means only this app's activity can answer
                // the lobby action.
                activity.startActivity(Intent("com.mivivia.android.action.LOBBY").setPackage(activity.packageName))
                // No transition animation plays, and because the activity then finishes, Back
                // cannot return to the splash.
                activity.overridePendingTransition(0, 0)
                activity.finish()
            }
            SignatureInvalidDialog.INSTANCE -> showBlockingDialog(activity.getString(R.string.splash_signature_invalid))
            SplashEvent.BrandNotEnabledDialog -> showBlockingDialog(activity.getString(R.string.splash_brand_not_enabled))
            is SplashEvent.AuthFailedDialogEvent -> {
                val reason = event.reason
                val message = activity.getString(R.string.splash_auth_failed)
                // A reason of "timeout" gives the message followed by " (timeout)", while a null
                // or blank reason shows the message alone.
                showBlockingDialog(if (reason.isNullOrBlank()) message else "$message ($reason)")
            }
            // LaunchFailed: the state already shows the retry prompt.
            else -> Unit
        }
    }

    /** The launch cannot go on: the only way out is to leave the app. */
    private fun showBlockingDialog(message: String) {
        // The dialog cannot be cancelled, so Back and outside taps leave it up. finishAffinity
        // closes this activity and those below it that share its affinity.
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.splash_exit) { _, _ -> activity.finishAffinity() }
            .show()
    }
}
