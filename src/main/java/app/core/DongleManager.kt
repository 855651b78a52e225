/*
 * Manages the lifetime of one USB_JS_Dongle. It creates the dongle lazily, initializes the SDK
 * once, gives the USB device up while a game runtime runs or the app is in the background, and
 * takes it back afterwards. Release paths set releasedForGame or releasedForBackground, tear down
 * the BLE object through reflection, disconnect, and publish an all-false
 * UsbDongleConnectionState. Resume paths clear the flag, reconnect, rescan, and restart the
 * monitor and watch coroutines on the Default-dispatcher scope. While neither flag is set,
 * refreshConnectionState turns USB and slot data into player flags for AppGraph.connectionStore.
 * Many of the state-changing methods lock on this object.
 */
package app.core

import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import com.sylatro.usbandroidplayer.USB_JS_Dongle
import com.mivivia.android.WpsApplication
import com.mivivia.android.data.device.MainProcessForegroundGate
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

object DongleManager {
    /**
     * Waits before reclaim attempts 1 and 2, indexed by attempt - 1. The array must keep at least
     * GAME_RECLAIM_MAX_ATTEMPTS - 1 entries or the require in reclaimUsbAfterGame fails.
     */
    val backoffDelaysMs = longArrayOf(1000L, 3000L)
    private const val GAME_RECLAIM_SETTLE_MS = 300L
    private const val GAME_RECLAIM_MAX_ATTEMPTS = 3
    /**
     * install posts the deferred task this many milliseconds after registration.
     */
    private const val DEFERRED_SDK_INIT_DELAY_MS = 8000L
    private const val TAG_DONGLE = "WpsUdpDiag"

    // Fields of the BLE dongle that hold USB I/O handles and are cleared after uninit.
    val BLE_FIELD_NAMES = arrayOf("usbDeviceConnection", "usbInterface", "usbEndpoint_IN", "usbEndpoint_OUT")

    /**
     * Makes install a no-op after the first successful call.
     */
    var installed = false
    /**
     * While either release flag is set, dispatchDongleUpdate and refreshConnectionState return
     * without doing anything, and startWatchJob refuses to start.
     */
    @JvmField var releasedForGame = false
    @JvmField var releasedForBackground = false
    /**
     * Set only after initialize returns, so an initialize that throws leaves it false and the next
     * initializeSdk call tries again.
     */
    var sdkInitialized = false
    var deferredInitScheduled = false
    @JvmField var dongle: USB_JS_Dongle? = null
    var application: WpsApplication? = null
    var dongleCallback: CallbackDispatcher? = null
    /**
     * The last BLE object seen in mBleUsbDongle. It is kept so forceUninitBleUsbDongle can still
     * tear down an instance that the SDK has since replaced in the field.
     */
    @Volatile var lastBleRef: Any? = null
    @Volatile var bleReleased = false
    /**
     * Thread-safe counter that gives each DONGLE_OP log line a strictly increasing seq.
     */
    val opSeq = AtomicLong(0)

    /**
     * The SupervisorJob keeps a failing monitor or watch coroutine from cancelling its siblings.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Holds the BleFieldWatcher job, not a reclaim. startWatchJob uses isActive to avoid starting
     * it twice.
     */
    var reclaimJob: Job? = null
    /** The BACKGROUND receiver's resume after the game (GameRuntimeReceiver), and a resume waiting behind it. */
    @JvmField var resumeJob: Job? = null
    @JvmField var pendingJob: Job? = null
    var monitorJob: Job? = null
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Compared with the new state so that DONGLE STATE is logged only when the state changes. The
     * store is still updated on every refresh.
     */
    var lastConnectionState: UsbDongleConnectionState? = null
    var watchTick = 0
    @JvmField var gameWatchJob: Job? = null
    @JvmField var appExiting = false

    val foregroundListener = CallbackDispatcher(6)

    val sdkCallback = SdkCallback(27)

    val gameRuntimeReceiver = GameRuntimeReceiver(1)

    /**
     * Retries up to 3 times. Each attempt waits, then does the dongle work under the object lock.
     * Trace: wait 300 ms and find usbAfter 0, wait 1000 ms and find 0 again, wait 3000 ms for the
     * last try. That is 4300 ms in total, after which finishResumeAfterGameRuntime(false) runs. A
     * status of 1 (connected) or -1 (permission disabled) ends the loop early. An abort inside the
     * lock yields 0, which counts as a failed attempt.
     */
    suspend fun reclaimUsbAfterGame() {
        val maxAttempts = GAME_RECLAIM_MAX_ATTEMPTS
        var usbStatus = 0
        var attempt = 0
        while (attempt < maxAttempts) {
            // Cancellation is checked before and after the delay, so a job cancelled while
            // sleeping never touches the dongle.
            coroutineContext.ensureActive()
            require(attempt >= 0) { "attemptIndex=$attempt" }
            // Waits are 300 ms before attempt 0, then backoffDelaysMs[0] and [1] before
            // attempts 1 and 2.
            val waitMs = if (attempt == 0) {
                GAME_RECLAIM_SETTLE_MS
            } else {
                require(attempt - 1 < 2) { "attemptIndex=$attempt exceeds maxAttempts=3" }
                backoffDelaysMs[attempt - 1]
            }
            delay(waitMs)
            coroutineContext.ensureActive()
            // Holding the object lock keeps the release and resume methods from changing the flags
            // or the dongle partway through an attempt.
            usbStatus = synchronized(this) {
                if (appExiting) {
                    DiagLog.log(Log.INFO, TAG_DONGLE, "Dongle.reclaim aborted reason=app_exit attempt=$attempt", null)
                    0
                } else if (!releasedForGame) {
                    DiagLog.log(Log.INFO, TAG_DONGLE, "Dongle.reclaim aborted reason=not_released_for_game attempt=$attempt", null)
                    0
                } else {
                    val current = dongle
                    if (current == null) {
                        DiagLog.log(Log.WARN, TAG_DONGLE, "Dongle.reclaim aborted reason=no_dongle attempt=$attempt", null)
                        0
                    } else {
                        // If IsUsbConnect throws, the status counts as 0, so the full disconnect
                        // path is used.
                        val usbBefore = runCatching { current.IsUsbConnect() }.getOrDefault(0)
                        // A disabled permission (-1) only gets a soft reconnect without disconnecting.
                        val softOnly = usbBefore == -1
                        // The order matters. The SDK is initialized, the old BLE object is torn
                        // down, the device is disconnected unless softOnly, then reconnected, and
                        // the replacement BLE object is scanned and captured.
                        val error = runCatching {
                            initializeSdk()
                            logDongleOp("reclaimUsbAfterGame", "attempt=$attempt softOnly=$softOnly usbBefore=$usbBefore")
                            forceUninitBleUsbDongle(current, "reclaimUsbAfterGame attempt=$attempt softOnly=$softOnly")
                            if (!softOnly) {
                                logDongleOp("Disconnect_Device", "from=reclaimUsbAfterGame attempt=$attempt softOnly=$softOnly")
                                current.Disconnect_Device()
                            }
                            logDongleOp("Reconnect_UsbDevice", "from=reclaimUsbAfterGame attempt=$attempt softOnly=$softOnly")
                            current.Reconnect_UsbDevice()
                            scanAndCapture(current, "reclaimUsbAfterGame attempt=$attempt softOnly=$softOnly")
                        }.exceptionOrNull()
                        if (error != null) {
                            DiagLog.log(Log.ERROR, TAG_DONGLE, "Dongle.reclaim failed attempt=$attempt softOnly=$softOnly", error)
                            // After an exception the status is read again, so a link that came up
                            // before the throw still ends the loop. usbBefore is the fallback.
                            runCatching { current.IsUsbConnect() }.getOrDefault(usbBefore)
                        } else {
                            val usbAfter = runCatching { current.IsUsbConnect() }.getOrDefault(usbBefore)
                            DiagLog.log(
                                Log.INFO,
                                TAG_DONGLE,
                                "Dongle.reclaim attempt=$attempt softOnly=$softOnly usbBefore=$usbBefore usbAfter=$usbAfter " +
                                    DongleInspector.describe(current, 0),
                                null,
                            )
                            if (usbAfter == -1) {
                                DiagLog.log(
                                    Log.WARN,
                                    TAG_DONGLE,
                                    "Dongle.reclaim permission DISABLED \u2014 stop retry; user may need to replug USB receiver to re-authorize",
                                    null,
                                )
                            }
                            usbAfter
                        }
                    }
                }
            }
            if (usbStatus == 1 || usbStatus == -1) break
            val nextAttempt = attempt + 1
            if (nextAttempt >= GAME_RECLAIM_MAX_ATTEMPTS) break
            DiagLog.log(
                Log.INFO,
                TAG_DONGLE,
                "Dongle.gameResumeReclaim retrying after fail attempt=$attempt/${maxAttempts - 1} usbStatus=$usbStatus",
                null,
            )
            attempt = nextAttempt
        }
        // Runs even when every attempt aborted; finishResumeAfterGameRuntime checks appExiting and
        // releasedForGame again itself.
        finishResumeAfterGameRuntime(usbStatus == 1)
    }

    /**
     * If the field is null or can't be read, lastBleRef keeps its previous value and only the null
     * result is logged.
     */
    fun captureBleRef(dongle: USB_JS_Dongle, source: String) {
        val ble = getBleUsbDongleField(dongle)
        if (ble != null) {
            lastBleRef = ble
            logDongleOp("captureBleRef", "source=$source ble=${System.identityHashCode(ble)}")
            return
        }
        logDongleOp("captureBleRef", "source=$source result=field_null")
    }

    fun dispatchDongleUpdate() {
        val current = dongle
        if (current != null && !releasedForGame && !releasedForBackground) {
            dongleCallback?.dispatch(current)
        }
    }

    /**
     * Every operation is logged at ERROR level with seq and elapsedRealtime milliseconds, so the
     * lines can be ordered and timed across threads.
     */
    @JvmStatic
    fun logDongleOp(op: String, detail: String) {
        val seq = opSeq.incrementAndGet()
        val now = SystemClock.elapsedRealtime()
        val message = StringBuilder("DONGLE_OP seq=")
            .append(seq)
            .append(" op=")
            .append(op)
            .append(" tMs=")
            .append(now)
            .append(" ")
            .append(detail)
            .toString()
        DiagLog.log(Log.ERROR, TAG_DONGLE, message, null)
    }

    /**
     * Reads the private mBleUsbDongle field through reflection. Any failure, such as a missing
     * field or denied access, yields null.
     */
    fun getBleUsbDongleField(dongle: USB_JS_Dongle): Any? = runCatching {
        val field = USB_JS_Dongle::class.java.getDeclaredField("mBleUsbDongle")
        field.isAccessible = true
        field.get(dongle)
    }.getOrNull()

    /**
     * Both players come from the slot matrix: column 0 set in any slot means player 1 and column 1
     * means player 2. If neither is found, the code asks DongleInspector, then falls back to the
     * connected-device count. Example: usbStatus 1, empty slots, inspector false, count 2 gives
     * state (true, true, true). Count 1 gives (true, true, false). Any usbStatus other than 1
     * forces all three to false.
     */
    fun refreshConnectionState() {
        val current = dongle ?: return
        if (releasedForGame || releasedForBackground) return
        val usbStatus = current.IsUsbConnect()
        val connectStatus = current.mBleUsbDongle?.m_blBleDongleConnectStatus
        var players = if (connectStatus != null && connectStatus.isNotEmpty()) {
            var first = false
            var second = false
            for (slot in connectStatus) {
                if (slot.isNotEmpty() && slot[0]) first = true
                if (slot.size > 1 && slot[1]) second = true
                if (first && second) break
            }
            Pair(first, second)
        } else {
            Pair(false, false)
        }
        if (!players.first && !players.second) {
            var first = DongleInspector.isPlayerConnected(current, 0)
            var second = DongleInspector.isPlayerConnected(current, 1)
            if (!first && !second) {
                // Fall back to the device count reported by the BLE dongle.
                val count = current.mBleUsbDongle?.GetConnectDeviceNumber() ?: 0
                if (count > 0) {
                    first = true
                    if (count > 1) second = true
                }
            }
            players = Pair(first, second)
        }
        val usbOk = usbStatus == 1
        val player1 = usbOk && players.first
        val player2 = usbOk && players.second
        val state = UsbDongleConnectionState(usbOk, player1, player2)
        if (state != lastConnectionState) {
            lastConnectionState = state
            val description = DongleInspector.describe(current, 0)
            DiagLog.log(Log.INFO, TAG_DONGLE, "DONGLE STATE usb=$usbOk p1=$player1 p2=$player2 $description", null)
        }
        // Throws IllegalStateException if AppGraph was never initialized. This happens after the
        // state change has already been logged.
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        AppGraph.connectionStore.update(state)
    }

    /**
     * Scanning can replace the BLE object, so the reference is captured after the scan.
     */
    fun scanAndCapture(dongle: USB_JS_Dongle, source: String) {
        logDongleOp("scanUSBDevice", "from=$source")
        dongle.scanUSBDevice()
        captureBleRef(dongle, source)
    }

    /**
     * Cancels the previous monitor first, so at most one monitor coroutine started here is
     * running.
     */
    fun startMonitorJob() {
        monitorJob?.cancel(null)
        monitorJob = scope.launch { DongleConnectionMonitor.monitor() }
    }

    fun startWatchJob() {
        // A no-op while a watch is active or either release flag is set. Otherwise the tick count
        // and bleReleased are reset before launching.
        if (reclaimJob?.isActive == true || releasedForGame || releasedForBackground) return
        watchTick = 0
        bleReleased = false
        reclaimJob = scope.launch { BleFieldWatcher.watch() }
    }

    /**
     * Cancels only the watch and monitor jobs. gameWatchJob, resumeJob and pendingJob are not
     * touched here.
     */
    @JvmStatic
    fun cancelJobs() {
        reclaimJob?.cancel(null)
        reclaimJob = null
        monitorJob?.cancel(null)
        monitorJob = null
    }

    /**
     * Targets both the current mBleUsbDongle and lastBleRef. Each target gets m_blExit set,
     * Uninital invoked, and its USB handle fields nulled. Example: if the field holds A and
     * lastBleRef holds B, two targets are processed. If both hold A, there is one target. An
     * exception from Uninital leaves the outer runCatching, skips the remaining targets, and
     * leaves lastBleRef as it was. The failure is logged.
     */
    @Synchronized
    fun forceUninitBleUsbDongle(dongle: USB_JS_Dongle, reason: String) {
        val dongleInst = System.identityHashCode(dongle)
        val bleRefHash = lastBleRef?.let { System.identityHashCode(it) }
        logDongleOp("forceUninitBleUsbDongle", StringBuilder().append("reason=").append(reason).append(" inst=").append(dongleInst).append(" lastBle=").append(bleRefHash ?: "null").toString())
        runCatching {
            val current = getBleUsbDongleField(dongle)
            val previous = lastBleRef
            val candidates = linkedSetOf<Any>()
            current?.let { candidates.add(it) }
            previous?.let { if (it !== current) candidates.add(it) }
            if (candidates.isEmpty()) {
                logDongleOp("forceUninitBleUsbDongle", StringBuilder().append("result=no_target reason=").append(reason).toString())
                // runCatching is inline, so this return leaves forceUninitBleUsbDongle itself and
                // the result=invoked line is skipped.
                return
            }
            var invoked = 0
            var missing = 0
            var ioCleared = 0
            candidates.forEach { obj ->
                var handled = false
                runCatching {
                    // getDeclaredField only finds fields declared on the object's own class, not
                    // on its superclasses. A missing field is ignored.
                    obj.javaClass.getDeclaredField("m_blExit").apply { isAccessible = true }.setBoolean(obj, true)
                    handled = true
                }
                // Class.methods lists only public methods, including inherited ones. A non-public
                // Uninital counts as missing.
                val uninit = obj.javaClass.methods.firstOrNull { it.name == "Uninital" }
                if (uninit != null) {
                    uninit.invoke(obj)
                    invoked++
                    handled = true
                } else {
                    missing++
                }
                // Handle fields are nulled only when the exit flag was set or Uninital ran.
                // ioCleared counts targets that had at least one non-null handle.
                if (handled) {
                    var cleared = false
                    BLE_FIELD_NAMES.forEach { fieldName ->
                        runCatching {
                            val field = obj.javaClass.getDeclaredField(fieldName).apply { isAccessible = true }
                            if (field.get(obj) != null) {
                                field.set(obj, null)
                                cleared = true
                            }
                        }
                    }
                    if (cleared) ioCleared++
                }
            }
            // The field is nulled so that later reads see no BLE object until the next
            // scanAndCapture stores a new one.
            runCatching {
                USB_JS_Dongle::class.java.getDeclaredField("mBleUsbDongle").apply { isAccessible = true }.set(dongle, null)
            }
            lastBleRef = null
            bleReleased = false
            logDongleOp("forceUninitBleUsbDongle", "result=invoked reason=$reason targets=${candidates.size} invoked=$invoked methodMissing=$missing ioCleared=$ioCleared")
        }.onFailure {
            DiagLog.log(Log.ERROR, TAG_DONGLE, StringBuilder().append("Dongle.forceUninitBleUsbDongle failed reason=").append(reason).append(" inst=").append(System.identityHashCode(dongle)).append(" err=").append(it).toString(), null)
        }
    }

    /** Poll loop state (DeviceSocketWorker kind 4): the link as last seen, missed polls, ticks. */
    @Volatile var usbConnected = false
    @Volatile var missedPolls = 0
    @Volatile var pollTicks = 0

    /** Run on each poll that finds the USB link up (the lobby's dongle input poll). */
    @JvmField @Volatile var pollListener: Task? = null

    /** The USB link came back: rescan, keep the new BLE object and tell the listeners. */
    fun onUsbReconnected(dongle: USB_JS_Dongle, source: String) {
        logDongleOp("usbReconnected", "from=$source")
        // The dispatch comes after the capture, so listeners get the dongle once the new BLE
        // object is recorded.
        scanAndCapture(dongle, source)
        dispatchDongleUpdate()
    }

    /** The USB link went down: the BLE object is torn down so a reconnect starts clean. */
    fun onUsbLost(dongle: USB_JS_Dongle, source: String) {
        logDongleOp("usbLost", "from=$source")
        forceUninitBleUsbDongle(dongle, source)
    }

    /** Every eleventh poll: the controller state is refreshed (a failure is only logged). */
    fun runPeriodicCheck() {
        // The exception from a failed AppGraph check is caught and logged here as well.
        runCatching { refreshConnectionState() }.onFailure {
            DiagLog.log(Log.ERROR, TAG_DONGLE, "Dongle.periodicCheck failed", it)
        }
    }

    /**
     * Runs at most once under the object lock. It registers the foreground listener and the game
     * runtime receiver, then schedules the deferred task a single time.
     */
    @Synchronized
    fun install(application: WpsApplication) {
        if (installed) return
        this.application = application

        MainProcessForegroundGate.register(application)
        MainProcessForegroundGate.addListener(foregroundListener)

        // RECEIVER_NOT_EXPORTED means broadcasts from other apps are not delivered to this
        // receiver.
        ContextCompat.registerReceiver(application, gameRuntimeReceiver, IntentFilter().apply {
            addAction("com.mivivia.android.action.GAME_RUNTIME_FOREGROUND")
            addAction("com.mivivia.android.action.GAME_RUNTIME_BACKGROUND")
        }, ContextCompat.RECEIVER_NOT_EXPORTED)

        installed = true
        logDongleOp("DongleModule.install", "deferredInitDelayMs=$DEFERRED_SDK_INIT_DELAY_MS")
        if (!deferredInitScheduled) {
            deferredInitScheduled = true
            mainHandler.postDelayed(DelayedTask2(2), DEFERRED_SDK_INIT_DELAY_MS)
        }
    }

    @Synchronized
    fun ensureCreated() {
        // Creates the dongle only once. Later calls keep the existing instance.
        if (dongle != null) return
        dongle = USB_JS_Dongle()
        DiagLog.log(Log.INFO, TAG_DONGLE, StringBuilder().append("Dongle.ensureCreated preloaded=").append(AppGraph.usbNativeLoaded).toString(), null)
    }

    @Synchronized
    fun initializeSdk() {
        if (sdkInitialized) return
        ensureCreated()
        // Without an installed application this returns with sdkInitialized still false, so a
        // later call runs the initialization. ensureCreated has already run by this point.
        val app = application ?: return
        val instance = dongle ?: return
        logDongleOp("SDK.initialize", StringBuilder().append("note=SDK internal scanUSBDevice may spawn Ble_receiveData inst=").append(System.identityHashCode(instance)).toString())
        instance.initialize(app, sdkCallback)
        sdkInitialized = true
        captureBleRef(instance, "SDK.initialize")
        logDongleOp("SDK.initialize", StringBuilder().append("completed inst=").append(System.identityHashCode(instance)).toString())
    }

    @Synchronized
    fun finishResumeAfterGameRuntime(usbOk: Boolean) {
        if (appExiting) {
            DiagLog.log(Log.INFO, TAG_DONGLE, "Dongle.resumeAfterGameRuntime finalize skipped reason=app_exit", null)
            return
        }
        if (!releasedForGame) {
            DiagLog.log(Log.INFO, TAG_DONGLE, "Dongle.resumeAfterGameRuntime finalize skipped reason=not_released_for_game", null)
            return
        }
        // The flag is cleared first, because dispatchDongleUpdate and refreshConnectionState do
        // nothing while it is set.
        releasedForGame = false
        dispatchDongleUpdate()
        refreshConnectionState()
        startMonitorJob()
        val foreground = MainProcessForegroundGate.isForeground.get()
        // The monitor always restarts, but the BLE field watch starts only when the main process
        // is in the foreground.
        if (foreground) {
            startWatchJob()
        }
        DiagLog.log(Log.INFO, TAG_DONGLE, "Dongle.resumeAfterGameRuntime completed usbOk=$usbOk foreground=$foreground", null)
    }

    fun claimUsbDevice() {
        // While a scroll is busy, the claim is postponed by 500 ms and nothing else runs on this
        // call.
        if (PerfUtils.scrollBusy) {
            logDongleOp("claimUsbDevice", "deferred reason=verticalScrollBusy")
            mainHandler.postDelayed(DelayedTask2(1), 500L)
            return
        }
        logDongleOp("claimUsbDevice", StringBuilder().append("enter sdkInitialized=").append(sdkInitialized).toString())
        // This method takes no lock itself. The synchronized steps it calls are ensureCreated and
        // initializeSdk.
        ensureCreated()
        initializeSdk()
        dispatchDongleUpdate()
        refreshConnectionState()
        startWatchJob()
        startMonitorJob()
        DiagLog.log(Log.INFO, TAG_DONGLE, "Dongle.claimUsbDevice", null)
    }

    @Synchronized
    fun releaseForBackground() {
        // Does nothing if the dongle is already released for either reason. The monitor and watch
        // jobs are not cancelled here; releaseForGameRuntime cancels them.
        if (releasedForGame || releasedForBackground) return
        releasedForBackground = true
        dongle?.let {
            forceUninitBleUsbDongle(it, "releaseForBackground")
            logDongleOp("Disconnect_Device", "from=releaseForBackground")
        }
        runCatching { dongle?.Disconnect_Device() }.onFailure {
            DiagLog.log(Log.ERROR, TAG_DONGLE, "Dongle.releaseForBackground failed", it)
        }
        // This check runs after the disconnect, so without AppGraph the hardware is already
        // released when it throws.
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        AppGraph.connectionStore.update(UsbDongleConnectionState(false, false, false))
        DiagLog.log(Log.INFO, TAG_DONGLE, "Dongle.releaseForBackground", null)
    }

    @Synchronized
    fun releaseForGameRuntime() {
        if (releasedForGame) return
        // Set before anything else, so dispatch and refresh calls made during teardown skip
        // immediately.
        releasedForGame = true
        gameWatchJob?.cancel(null)
        gameWatchJob = null
        cancelJobs()
        dongle?.let {
            forceUninitBleUsbDongle(it, "releaseForGameRuntime")
            logDongleOp("Disconnect_Device", "from=releaseForGameRuntime")
        }
        runCatching { dongle?.Disconnect_Device() }.onFailure {
            DiagLog.log(Log.ERROR, TAG_DONGLE, "Dongle.releaseForGameRuntime failed", it)
        }
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        AppGraph.connectionStore.update(UsbDongleConnectionState(false, false, false))
        DiagLog.log(Log.INFO, TAG_DONGLE, "Dongle.releaseForGameRuntime", null)
    }

    @Synchronized
    fun resumeAfterBackground() {
        if (appExiting) return
        // Only the background flag is cleared. If releasedForGame is still set, the dispatch,
        // refresh and watch steps below still skip.
        releasedForBackground = false
        runCatching {
            initializeSdk()
            dongle?.let {
                forceUninitBleUsbDongle(it, "resumeAfterBackground")
                logDongleOp("Reconnect_UsbDevice", "from=resumeAfterBackground")
            }
            dongle?.Reconnect_UsbDevice()
            dongle?.let { scanAndCapture(it, "resumeAfterBackground") }
        }.onFailure {
            DiagLog.log(Log.ERROR, TAG_DONGLE, "Dongle.resumeAfterBackground failed", it)
        }
        dispatchDongleUpdate()
        refreshConnectionState()
        startWatchJob()
        startMonitorJob()
        DiagLog.log(Log.INFO, TAG_DONGLE, "Dongle.resumeAfterBackground", null)
    }

}
