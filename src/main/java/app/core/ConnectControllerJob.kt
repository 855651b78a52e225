/*
 * Pushes the device socket coordinator's state into the controller-connect activity's endpoint
 * display once the app graph is set up; runWhileStarted limits that collection to while the
 * activity is at least STARTED.
 */
package app.core

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.feature.lobby.ControllerConnectActivity

class ConnectControllerJob(activity0: ControllerConnectActivity) {
    private final val activity: ControllerConnectActivity

    init {
        this.activity = activity0
    }

    suspend fun run() {
        val context: Context = this.activity.getApplicationContext()
        AppGraph.init(context)
        // If init left the graph unset, nothing is collected and Log2.fail reports it.
        if (AppGraph.initialized) {
            AppGraph.deviceSocketCoordinator.state.collect { this.activity.showEndpoint(it) }
        } else {
            Log2.fail("ZlAppGraph.init(context) must be called first")
        }
    }

    // Restarts the collection each time the activity reaches STARTED
    suspend fun runWhileStarted() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ConnectControllerJob(activity).run()
        }
    }
}
