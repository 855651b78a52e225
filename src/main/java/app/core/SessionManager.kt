/*
 * Tracks attached activity hosts, checks the user session and refreshes the no-controller session
 * snapshot kept in AppUtil.sharedState. The constructor chosen fixes what activeSessions holds:
 * onSessionAttached needs the no-argument one and isUserSessionActive needs the application one.
 * Calling the other method fails its cast with ClassCastException.
 */
package app.core

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.mivivia.android.WpsApplication
import java.util.Collections
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SessionManager {
    // Either the weak set of attached hosts or the application context, depending on the constructor.
    val activeSessions: Any

    constructor() {
        this.activeSessions = Collections.newSetFromMap(WeakHashMap<ActivityHost?, Boolean>())
    }

    constructor(application: WpsApplication) {
        this.activeSessions = application.applicationContext
    }

    fun onSessionAttached(host: ActivityHost?) {
        // The set is backed by a WeakHashMap, so collected hosts drop out without removal. add
        // returns false for a host already present, so each host starts the coroutine only once.
        if (!(activeSessions as MutableSet<ActivityHost?>).add(host)) return
        val viewModel = ViewModelProvider(host as ViewModelStoreOwner).get(GameLaunchViewModel::class.java)
        // Launching in the host's lifecycleScope cancels the coroutine when the host is destroyed.
        host.lifecycleScope.launch(block = ActionCoroutine(host, viewModel, this, null, 0))
    }

    fun isUserSessionActive(): Boolean {
        AppGraph.init(activeSessions as Context)
        if (!AppGraph.initialized) {
            throw IllegalStateException("ZlAppGraph.init(context) must be called first")
        }
        return AppGraph.userSessionRepository.isSessionActive()
    }

    suspend fun refreshSessionState() {
        val snapshot = AppUtil.sharedState
        val qrFromMeta: String?
        val source: String
        // A non-blank stored QR URL is reused with source SESSION. Otherwise DeviceSocketWorker
        // runs on the IO dispatcher and its result, cast to String?, is used with source
        // ENSURE_READY.
        if (!snapshot.qrUrl.isBlank()) {
            qrFromMeta = snapshot.qrUrl
            source = "SESSION"
        } else {
            val ensured = withContext(Dispatchers.IO, DeviceSocketWorker(0, null)) as String?
            qrFromMeta = ensured
            source = "ENSURE_READY"
        }
        val hasMini = snapshot.hasMini
        val hasMotion = snapshot.hasMotion
        if (qrFromMeta != null && !qrFromMeta.isBlank()) {
            AppUtil.sharedState = NoControllerSessionSnapshot(qrFromMeta, hasMini, hasMotion)
            if (qrFromMeta != null && !qrFromMeta.isBlank()) {
                AppUtil.logInfo("NO_CTRL_META_LAUNCH", "source=LAUNCH/" + source + " hasMini=" + snapshot.hasMini + " hasMotion=" + snapshot.hasMotion + " qrLen=" + qrFromMeta.length)
            }
        } else {
            // For example, a blank stored URL plus a null or blank worker result ends here. The
            // snapshot is default-constructed rather than keeping hasMini and hasMotion as the
            // success path does.
            AppUtil.sharedState = NoControllerSessionSnapshot()
            AppUtil.logDebug("NO_CTRL_META_LAUNCH", "source=LAUNCH/" + source + " cleared qr unavailable hasMini=" + snapshot.hasMini + " hasMotion=" + snapshot.hasMotion)
        }
    }
}
