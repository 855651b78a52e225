/*
 * One collector type serves six streams of the game detail page, chosen by kind. Each emitted
 * value is cast to its stream's type and written into the activity's fields, after which the
 * affected parts are rebound. The activity owns all the shared state, such as capabilityState,
 * args, sessionTime and resumeCounter. Values that arrive while the activity is finishing are
 * dropped.
 */
package app.core

import android.widget.Toast
import com.mivivia.android.R
import com.mivivia.android.feature.gamedetail.GameDetailActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the game detail page's streams; [kind] says which stream it reads:
 * 0 the controller status pairs, 1 the detail view model's state, 2 the device socket events,
 * 3 the launch state, 4 the launch effects, 5 the user's play rights.
 */
class GameDetailCollector(
    private val activity: GameDetailActivity,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Checked before the switch, so no kind touches the views of a finishing page.
        if (activity.isFinishing) return
        when (kind) {
            0 -> onConnectionStatus(value)
            // The casts assume each kind is attached only to its own stream; a value of another
            // type throws ClassCastException.
            1 -> onDetailState(value as DetailUiState)
            2 -> {
                // A device event may change the session or the rights (a purchase or a login on
                // the phone), so the rights and the controller state are read again.
                activity.resumeCounter++
                GameDetailRefreshJob(activity.resumeCounter, activity, false).run()
            }
            3 -> activity.applyDownloadState(value as LaunchState)
            4 -> onLaunchEffect(value as ToastEvent)
            5 -> {
                // Only rights shown already are replaced; the first load is left to the refresh.
                if (activity.rightsLoaded && activity.sessionTime != value) {
                    // Reached only when rights were already loaded and the new value differs by
                    // equals, so re-emitting an equal object causes no rebind.
                    activity.sessionTime = value as UserPlayRights?
                    activity.bindActionState()
                }
            }
            else -> error("GameDetailCollector kind $kind collects nothing")
        }
    }

    /** The phone gamepad and USB dongle state become the page's capability state. */
    private fun onConnectionStatus(value: Any?) {
        // The value is a pair of the phone gamepad state and the USB dongle state, in that order.
        val status = value as Pair<*, *>
        val phone = status.first as ControllerConnectionState
        val dongle = status.second as UsbDongleConnectionState
        // The capability records whether the phone gamepad is connected, whether the dongle is
        // plugged in over USB, and whether any player is connected through it.
        val state = CapabilityState(phone.connected, dongle.dongleUsbConnected, dongle.isAnyPlayerConnected())
        // An unchanged state returns before rebinding, so repeated identical emissions cost
        // nothing.
        if (state == activity.capabilityState) return
        activity.capabilityState = state
        activity.bindActionState()
    }

    /** A loaded detail replaces the page's args and refreshes the header and the tab pages. */
    private fun onDetailState(state: DetailUiState) {
        val detail = state.detail ?: return
        // Skips while a load is still in progress and when the detail equals the args already
        // shown, so the page is rebound only for new content.
        if (state.isLoadingDetail || detail == activity.args) return
        activity.args = detail
        // The first argument is true only while no tab adapter exists yet.
        activity.bindContent(activity.tabAdapterHolder == null, false)
        val adapter = activity.tabAdapterHolder
        val pager = activity.tabPager
        if (adapter != null && pager != null) {
            // With both the adapter and the pager present, the tab pages get the new detail now.
            adapter.applyArgs(detail, pager)
        } else {
            // Applied by the deferred tab setup once the adapter exists.
            activity.pendingArgs = detail
        }
    }

    private fun onLaunchEffect(effect: ToastEvent) {
        // Each listed effect type maps to one action; a subtype not listed here is ignored.
        when (effect) {
            is OpenGame -> activity.startActivity(effect.intent)
            is ToastMessage -> Toast.makeText(activity, effect.message, Toast.LENGTH_SHORT).show()
            is InsufficientStorage ->
                Toast.makeText(activity, R.string.launch_insufficient_storage, Toast.LENGTH_LONG).show()
            is MembershipRequired -> activity.openMemberCenter("before_game_start", ButtonSource.DETAIL_START_BUTTON)
            is NetworkDisconnected ->
                Toast.makeText(activity, activity.getString(R.string.launch_network_disconnected, effect.errorCode), Toast.LENGTH_LONG).show()
            is LaunchPipelineFailed ->
                Toast.makeText(activity, activity.getString(R.string.launch_failed, effect.errorCode), Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        /** True when a status pair shows a phone gamepad or a controller on the dongle connected. */
        @JvmStatic
        fun anyControllerConnected(value: Any?): Boolean {
            val status = value as Pair<*, *>
            // Either source is enough. Example: a disconnected phone gamepad with a player on the
            // dongle gives true.
            return (status.first as ControllerConnectionState).connected ||
                (status.second as UsbDongleConnectionState).isAnyPlayerConnected()
        }
    }
}
