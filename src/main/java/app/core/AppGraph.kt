/*
 * Builds and holds the app's process-wide service graph, and doubles as a small multi-role object
 * whose behaviour depends on an integer. initialize wires stores, API gateways and repositories in
 * dependency order into the companion's lateinit fields, guarded by the initialized flag under a
 * lock. The companion also hosts helpers: data URL decoding, emoji-aware deletion around the
 * cursor, and navigation entry points that run a deferred action only when the network is up.
 * Instance methods choose subtitle parsers by MIME type, act as an always-ended sample stream,
 * write ByteBuffers to files and hand out fresh collections keyed on factoryType.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.text.Editable
import android.text.Selection
import android.util.Base64
import android.util.Log
import android.view.inputmethod.InputConnection

import com.mivivia.android.WpsApplication
import com.mivivia.android.data.db.AppDatabase

import androidx.emoji2.text.EmojiSpan
import androidx.media3.decoder.DecoderInputBuffer
import androidx.media3.exoplayer.FormatHolder
import androidx.media3.exoplayer.source.SampleStream
import androidx.media3.common.Format
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.dvb.DvbParser
import androidx.media3.extractor.text.pgs.PgsParser
import androidx.media3.extractor.text.ssa.SsaParser
import androidx.media3.extractor.text.subrip.SubripParser
import androidx.media3.extractor.text.ttml.TtmlParser
import androidx.media3.extractor.text.tx3g.Tx3gParser
import androidx.media3.extractor.text.webvtt.Mp4WebvttParser
import androidx.media3.extractor.text.webvtt.WebvttParser
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.util.ByteBufferUtil
import com.google.gson.internal.ObjectConstructor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentSkipListMap

/**
 * Process-wide object graph. Instances also act as small stateless factories
 * whose behaviour in [construct] depends on [factoryType].
 */
class AppGraph(@JvmField val factoryType: Int) :
    SampleStream,
    Flow<Any?>,
    Encoder<ByteBuffer>,
    SubtitleParser.Factory,
    ValueMapper,
    ResponseConverter,
    ObjectConstructor<Any> {

    /**
     * Both arguments are ignored; every instance made this way has factoryType 18.
     */
    constructor(first: Float, second: Float) : this(18) {
        require(0.0f <= 0.0f)
    }

    /**
     * Being synchronized, concurrent callers wait and only the first builds the graph. initialized
     * is set only at the very end, so an exception partway through leaves it false, and the next
     * call runs the whole sequence again, reassigning any fields already set.
     */
    @Synchronized
    fun initialize(context: Context) {
        if (initialized) {
            return
        }
        val applicationContext = context.applicationContext
        // Missing credentials abort with IllegalStateException before any graph field is assigned.
        val cfg =
            Checks.loadCredentials()
                ?: throw IllegalStateException("Runtime credentials missing from libwps_security.so — check local.properties")
        // Normalises the base URL to exactly one trailing slash: " host/api// " is trimmed to
        // "host/api//", trimEnd gives "host/api", and a slash is appended to give "host/api/". A
        // URL with no trailing slash gets one in the same way.
        val opcOAIDHost =
            cfg.baseUrl.trim().trimEnd('/').let { if (!it.endsWith("/")) "$it/" else it }
        ApiConfig.baseUrl = opcOAIDHost
        ApiConfig.apiKey = cfg.apiKey.trim()

        // Any lookup failure falls back to 0. Because of the check below,
        // MediaUtils.appVersionCode then keeps whatever value it already had.
        val versionCode =
            try {
                applicationContext.packageManager
                    .getPackageInfo(applicationContext.packageName, 0)
                    .versionCode
            } catch (e: Exception) {
                Log.w("ZlAppGraph", "resolve versionCode failed: ${e.message}")
                0
            }
        if (versionCode > 0) MediaUtils.appVersionCode = versionCode

        AppServices.init(applicationContext)

        tokenStore = TokenStore(applicationContext)
        deviceConfigStore = DeviceConfigStore(applicationContext)
        apiClient = ApiGateway(tokenStore)
        // localSettingsStore and deviceKeyStoreManager point at the same instance, so state
        // changed through one name is visible through the other.
        localSettingsStore = DeviceKeyStoreManager(applicationContext)
        deviceKeyStoreManager = localSettingsStore
        // Depends on apiClient, deviceConfigStore and localSettingsStore, so it must stay after
        // all three assignments.
        deviceAuthRepository = DeviceAuthRepository(apiClient.deviceApi, deviceConfigStore, localSettingsStore)
        // The refresher comes from apiClient rather than being built here, so the session
        // repository and the logout hook below share the gateway's own instance.
        tokenRefreshCoordinator = apiClient.tokenRefresher
        controllerConnectionRepository = OpenIdProvider(3)
        connectionStore = ActionModeAdapter(UsbDongleConnectionState(false, false, false))
        // Combines the connection repository and the connection store created just above, so those
        // two lines must come first.
        controllerConnectionStatusSource = ContentAdapter(controllerConnectionRepository, connectionStore)
        localDeviceServerManager = LocalDeviceServer(controllerConnectionRepository)
        // Uses localDeviceServerManager, and deviceSocketCoordinator on the next line uses this
        // reporter, so the order of these three assignments is fixed.
        deviceInfoReporter = DataHolder(apiClient.deviceApi, deviceConfigStore, localDeviceServerManager)
        deviceSocketCoordinator = ApiGateway(localDeviceServerManager, deviceInfoReporter)
        userRightsRepository = UserRightsManager(apiClient.userApi, tokenStore, applicationContext.applicationContext)
        sessionTracker = FeatureLogger(19, userRightsRepository)
        userSessionRepository =
            StateSyncController(
                apiClient.userApi,
                tokenStore,
                tokenRefreshCoordinator,
                deviceSocketCoordinator,
                userRightsRepository,
            )
        // Assigned only after userSessionRepository is built. Each logout creates a new
        // WarmupTask(5) and invokes it.
        tokenRefreshCoordinator.logoutHandler = { WarmupTask(5).invoke() }
        // Every DAO-backed repository below reads appDatabase, so the database must be built
        // before them.
        appDatabase = ObjectFactories.buildDatabase(applicationContext)
        // sessionFetchTracker and cachePolicy are shared by the my-games, featured, game-library
        // and history repositories. libraryRepository receives null for both and uses only
        // cacheMetaStore.
        sessionFetchTracker = FeatureLogger(10)
        cachePolicy = ContentAdapter(sessionFetchTracker, Diagnostics())
        cacheMetaStore =
            MultiStateHolder(appDatabase.cacheMetaDao(), WarmupTask(6))
        myGamesRepository =
            FileDescriptorLoader.buildPipeline(
                ReadyGameScanner(applicationContext),
                ViewDispatcher(appDatabase.myGameDao()),
                PendingDeletionStore(applicationContext),
                GameInstaller(applicationContext),
                RuntimeConfig(apiClient.gameApi),
                WarmupTask(7),
                WarmupTask(8),
                WarmupTask(9),
                WarmupTask(10),
                cachePolicy,
                sessionFetchTracker,
                cacheMetaStore,
                Diagnostics(),
            )
        // Kept local, so the task store is reachable only through gameDownloadOrchestrator.
        val downloadTaskStore = DownloadTaskStore(applicationContext)
        // accountSyncManager must exist before the download orchestrator, which wraps it in an
        // ApiGateway.
        accountSyncManager =
            SessionRepository(
                applicationContext,
                deviceConfigStore,
                GameRemoteSource(apiClient.gameApi, 4),
            )
        gameDownloadOrchestrator = DownloadManager(downloadTaskStore, ApiGateway(applicationContext, accountSyncManager))
        // featured, game-library, library and history repositories differ only in their DAO and in
        // the GameRemoteSource index (0, 3, 2, 1). Indices 4, 5 and 6 go to account sync, search
        // and game detail.
        featuredRepository =
            ApiGateway(
                appDatabase.featuredPageDao(),
                GameRemoteSource(apiClient.gameApi, 0),
                cachePolicy,
                sessionFetchTracker,
                cacheMetaStore,
                Diagnostics(),
            )
        gameLibraryRepository =
            ApiGateway(
                appDatabase.gameLibGameDao(),
                GameRemoteSource(apiClient.gameApi, 3),
                cachePolicy,
                sessionFetchTracker,
                cacheMetaStore,
                Diagnostics(),
            )
        libraryRepository =
            ApiGateway(
                appDatabase.gameLibCategoryDao(),
                GameRemoteSource(apiClient.gameApi, 2),
                null,
                null,
                cacheMetaStore,
                Diagnostics(),
            )
        historyRepository =
            ApiGateway(
                appDatabase.gameTagDao(),
                GameRemoteSource(apiClient.gameApi, 1),
                cachePolicy,
                sessionFetchTracker,
                cacheMetaStore,
                Diagnostics(),
            )
        searchRepository = GameRemoteSource(apiClient.gameApi, 5)
        // The game detail repository: the game_detail table as its cache, the resource API as its
        // source, and cache_meta for the time each detail was fetched.
        gameDetailRepository =
            DataHolder(
                TypedRequest(appDatabase.gameTagDao(), com.google.gson.Gson()),
                GameRemoteSource(apiClient.gameApi, 6),
                object : SyncStore {
                    // Each call builds a new MyGamesLocalStore over the shared appDatabase.
                    override suspend fun markFetched(key: String, fetchedAt: Long) =
                        MyGamesLocalStore(appDatabase).markFetched(key, fetchedAt)
                },
                null,
            )
        deviceAuthStore = MultiStateHolder(deviceAuthRepository, deviceConfigStore)
        // Needs deviceAuthRepository, deviceConfigStore and userRightsRepository, so it stays
        // after all three.
        connectQrUrlProvider = RepositoryFacade(ConnectQrUrlProvider(deviceAuthRepository, deviceConfigStore), userRightsRepository)
        // Set last, so init returns at once only after a build has fully succeeded.
        initialized = true
    }

    /** Loads the USB dongle native library once per process; failures are only logged. */
    fun preloadUsbNative(application: WpsApplication) {
        // Fast path that skips the lock once loading has succeeded. The second check inside the
        // lock stops two threads that both passed this check from loading twice.
        if (usbNativeLoaded) {
            return
        }
        synchronized(this) {
            if (!usbNativeLoaded) {
                // runCatching captures any failure. usbNativeLoaded then stays false, so a later
                // call retries the load.
                val result =
                    runCatching {
                        val applicationContext: Context? = application.applicationContext
                        val loader = LibraryLoader(3)
                        // Throws inside runCatching, so a null context is only logged below and
                        // never reaches the caller.
                        if (applicationContext == null) {
                            throw IllegalArgumentException("Given context is null")
                        }
                        LibraryLoader.log("Beginning load of %s...", "usbcm")
                        loader.load(applicationContext)
                        usbNativeLoaded = true
                        DiagLog.log(4, "WpsUdpDiag", "UsbDongleNativePreloader.preload ok", null)
                    }
                // Success is logged at level 4 inside the block, and failure at level 5 here,
                // together with the exception message.
                val e = result.exceptionOrNull()
                if (e != null) {
                    val message = "UsbDongleNativePreloader.preload failed: " + e.message
                    DiagLog.log(5, "WpsUdpDiag", message, null)
                }
            }
        }
    }

    companion object {
        /**
         * Every lateinit field below is assigned only by initialize. Reading one before
         * init(context) has completed throws UninitializedPropertyAccessException.
         */
        lateinit var tokenStore: TokenStore

        lateinit var deviceConfigStore: DeviceConfigStore

        lateinit var apiClient: ApiGateway

        lateinit var tokenRefreshCoordinator: TokenRefresher

        lateinit var controllerConnectionRepository: OpenIdProvider

        lateinit var connectionStore: ActionModeAdapter

        lateinit var controllerConnectionStatusSource: ContentAdapter

        lateinit var localDeviceServerManager: LocalDeviceServer

        lateinit var deviceSocketCoordinator: ApiGateway

        /** Reports this device's LAN endpoints to the server (DataHolder kind 11). */
        lateinit var deviceInfoReporter: DataHolder

        lateinit var userRightsRepository: UserRightsManager

        lateinit var sessionTracker: FeatureLogger

        lateinit var userSessionRepository: StateSyncController

        lateinit var appDatabase: AppDatabase

        lateinit var localSettingsStore: DeviceKeyStoreManager

        lateinit var sessionFetchTracker: FeatureLogger

        lateinit var cachePolicy: ContentAdapter

        lateinit var cacheMetaStore: MultiStateHolder

        lateinit var myGamesRepository: MyGamesRepository

        lateinit var featuredRepository: ApiGateway

        lateinit var gameLibraryRepository: ApiGateway

        lateinit var libraryRepository: ApiGateway

        lateinit var historyRepository: ApiGateway

        lateinit var searchRepository: GameRemoteSource

        /** The game detail repository (DataHolder kind 19): cached detail, remote fetch, sync mark. */
        lateinit var gameDetailRepository: DataHolder

        lateinit var deviceAuthRepository: DeviceAuthRepository

        lateinit var deviceAuthStore: MultiStateHolder

        /** The device-auth connect URL shown as a QR code for phone controllers. */
        lateinit var connectQrUrlProvider: RepositoryFacade

        lateinit var accountSyncManager: SessionRepository

        lateinit var gameDownloadOrchestrator: DownloadManager

        /** Device RSA key pair that package licences wrap their data key for. */
        lateinit var deviceKeyStoreManager: DeviceKeyStoreManager

        /**
         * Volatile so that the unlocked fast-path read in preloadUsbNative sees a value written
         * under the lock.
         */
        @Volatile
        var usbNativeLoaded = false

        /**
         * Volatile so that code outside initialize's lock sees the final true written after all
         * fields are set.
         */
        @JvmField
        @Volatile
        var initialized = false

        /** The one graph instance; [init] builds the graph on it. */
        @JvmField
        val instance = AppGraph(0)

        /** Marks a lazy value that is not computed yet; compared by identity only. */
        @JvmField
        val UNINITIALIZED = AppGraph(21)

        /** Builds the process-wide graph on the first call; later calls return at once. */
        @JvmStatic
        fun init(context: Context) = instance.initialize(context)

        /**
         * construct only special-cases factoryType 19 and 20, so each collectionFactory instance
         * returns a new LinkedHashMap.
         */
        @JvmField
        val collectionFactoryOne = AppGraph(1)

        @JvmField
        val collectionFactoryTwo = AppGraph(2)

        @JvmField
        val collectionFactoryThree = AppGraph(3)

        @JvmField
        val collectionFactoryFour = AppGraph(4)

        @JvmField
        val collectionFactoryFive = AppGraph(5)

        @JvmField
        val collectionFactorySix = AppGraph(6)

        @JvmField
        val collectionFactorySeven = AppGraph(6)

        @JvmField
        val collectionFactoryEight = AppGraph(7)

        @JvmField
        val collectionFactoryNine = AppGraph(9)

        @JvmField
        val collectionFactoryTen = AppGraph(10)

        @JvmField
        val collectionFactoryEleven = AppGraph(11)

        @JvmField
        val collectionFactoryTwelve = AppGraph(12)

        /**
         * Decodes a base64-encoded data URL into an InputStream.
         *
         * @param str The data URL string (format: `data:image/type;base64,data`).
         * @return InputStream decoded from the data URL, or null if invalid.
         */
        fun decodeDataUrl(str: String): ByteArrayInputStream? {
            // Only strings starting with "data:image" are accepted. Other data URLs return null.
            if (!str.startsWith("data:image")) {
                Log.i("AppGraph", "Not a valid image data URL.")
                return null
            }
            // Splits on the first comma only, so any later commas stay part of the payload.
            val separator = str.indexOf(',')
            if (separator == -1) {
                Log.i("AppGraph", "Missing comma in data URL.")
                return null
            }
            val meta = str.substring(0, separator)
            // The metadata must end exactly with ";base64". For "data:image/png;base64,<payload>"
            // the metadata is "data:image/png;base64" and only <payload> is decoded. Malformed
            // base64 makes Base64.decode throw IllegalArgumentException, which is not caught here.
            if (meta.endsWith(";base64")) {
                val data = str.substring(separator + 1)
                val rawData = Base64.decode(data, Base64.DEFAULT)
                return ByteArrayInputStream(rawData)
            } else {
                Log.i("AppGraph", "Not a base64 image data URL.")
                return null
            }
        }

        /**
         * Deletes text around a collapsed cursor, widened so that any EmojiSpan it touches is
         * removed whole. Returns true only when it actually deleted something.
         */
        fun deleteSpansInSelection(
            connection: InputConnection,
            text: Editable?,
            clsBefore: Int,
            clsAfter: Int,
            isSur: Boolean,
        ): Boolean {
            // Negative lengths and a null text are rejected without changing anything.
            if (text == null || clsBefore < 0 || clsAfter < 0) return false

            var selStart = Selection.getSelectionStart(text)
            var selEnd = Selection.getSelectionEnd(text)
            if (selStart == -1 || selEnd == -1) return false
            // A non-empty selection is not handled here and returns false.
            if (selStart != selEnd) return false

            if (isSur) {
                // Move back by clsBefore code points; a broken surrogate pair yields -1.
                var charsToDelete = maxOf(clsBefore, 0)
                val textLength = text.length
                var startIndex = selStart
                var startResult = -1
                if (startIndex >= 0 && textLength >= startIndex && charsToDelete >= 0) {
                    var pendingLow = false
                    while (true) {
                        if (charsToDelete == 0) {
                            startResult = startIndex
                            break
                        }
                        startIndex--
                        if (startIndex < 0) {
                            // Running past the start clamps to 0, unless a low surrogate is still
                            // waiting for its high half, which gives -1.
                            startResult = if (pendingLow) -1 else 0
                            break
                        }
                        val c = text[startIndex]
                        if (pendingLow) {
                            // A low surrogate not preceded by a high one, or a high one met
                            // without its low, breaks with startResult still -1.
                            if (!Character.isHighSurrogate(c)) break
                            charsToDelete--
                            pendingLow = false
                            continue
                        }
                        if (!Character.isSurrogate(c)) {
                            charsToDelete--
                            continue
                        }
                        if (Character.isHighSurrogate(c)) break
                        pendingLow = true
                    }
                }
                selStart = startResult

                // Move forward by clsAfter code points; a broken surrogate pair yields -1.
                charsToDelete = maxOf(clsAfter, 0)
                val textLengthEnd = text.length
                var endIndex = selEnd
                var endResult = -1
                if (endIndex >= 0 && textLengthEnd >= endIndex && charsToDelete >= 0) {
                    var pendingLow = false
                    while (true) {
                        if (charsToDelete == 0) {
                            endResult = endIndex
                            break
                        }
                        if (endIndex >= textLengthEnd) {
                            if (!pendingLow) endResult = textLengthEnd
                            break
                        }
                        val c = text[endIndex]
                        if (pendingLow) {
                            if (!Character.isLowSurrogate(c)) break
                            charsToDelete--
                            endIndex++
                            pendingLow = false
                            continue
                        }
                        if (!Character.isSurrogate(c)) {
                            charsToDelete--
                            endIndex++
                            continue
                        }
                        if (Character.isLowSurrogate(c)) break
                        endIndex++
                        pendingLow = true
                    }
                }
                selEnd = endResult

                if (selStart == -1 || selEnd == -1) {
                    return false
                }
            } else {
                // Without surrogate handling the counts are in chars, and the range is clamped to
                // [0, length].
                selStart -= clsBefore
                selStart = maxOf(selStart, 0)
                selEnd += clsAfter
                selEnd = minOf(selEnd, text.length)
            }

            // Finds EmojiSpans overlapping the widened range. With null or none found, nothing is
            // deleted and false is returned.
            val spans = text.getSpans(selStart, selEnd, EmojiSpan::class.java) ?: return false
            if (spans.isEmpty()) return false

            // Grows the range to cover every span found. Example: cursor 5, clsBefore 1 gives
            // [4,5]; an emoji span at [3,5] widens it to [3,5], so the whole emoji is deleted.
            for (span in spans) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                selStart = minOf(spanStart, selStart)
                selEnd = maxOf(spanEnd, selEnd)
            }

            selStart = maxOf(selStart, 0)
            selEnd = minOf(selEnd, text.length)

            // The delete is wrapped in a batch edit on the connection, so the input method sees it
            // as one edit.
            connection.beginBatchEdit()
            text.delete(selStart, selEnd)
            connection.endBatchEdit()

            return true
        }

        /**
         * Zeroes the start time, clears old milestones, then stamps the current elapsed time, so
         * milestones measure from this click. The event sink must be installed before any other
         * step runs.
         */
        @JvmStatic
        fun openGameDetail(
            context: Context,
            params: GameDetailArgs,
            context0: NavigationTraceContext,
        ) {
            // ===== 启动链路耗时追踪：点击入口 =====
            PerfTracker.startTime = 0L
            PerfTracker.milestones.clear()
            PerfTracker.startTime = SystemClock.elapsedRealtime()
            PerfTracker.mark("nav_click")

            if (UmengBootstrap.eventSink == null) {
                throw IllegalStateException("NavigationRegistry.install() must be called first")
            }
            GameDetailClassWarmer.warm("ahead")

            // The deferred action is built first but runs only when the network is available.
            // Without network, the recorder shows error 6; if no recorder exists, an
            // IllegalStateException is thrown instead.
            val task =
                DeferredAction(
                    context0,
                    DeferredAction5(context, 14, params),
                    "game_detail",
                    "game_detail_page",
                    context,
                )

            if (NetworkMonitor.isNetworkAvailable(context)) {
                task.invoke()
                return
            }
            val recorder = UmengBootstrap.recorder
            if (recorder != null) {
                recorder.showErrorMessage(context, 6)
                return
            }
            throw IllegalStateException("NavigationRegistry.install() must be called first")
        }

        /**
         * Same network-gated flow as openGameDetail, but without timing or the event-sink check.
         * uiId serves both as the launcher's id and as the trace name.
         */
        @JvmStatic
        fun openMemberPage(
            context: Context,
            uiId: String = "top_vip_center",
            couponId: String?,
            activityContext: NavigationTraceContext? = null,
        ) {
            val task =
                DeferredAction(
                    activityContext,
                    LobbyLauncher(context, uiId, couponId),
                    uiId,
                    "member_page",
                    context,
                )

            if (NetworkMonitor.isNetworkAvailable(context)) {
                task.invoke()
                return
            }
            val recorder = UmengBootstrap.recorder
            if (recorder != null) {
                recorder.showErrorMessage(context, 6)
                return
            }
            throw IllegalStateException("NavigationRegistry.install() must be called first")
        }
    }

    /**
     * Returns 2 for DVB, PGS, MP4 WebVTT and TX3G, and 1 for WebVTT, SSA, SubRip and TTML. These
     * are the same eight types that create and supportsFormat accept; any other type, or null,
     * logs and returns 0.
     */
    override fun getCueReplacementBehavior(ng: Format): Int {
        val opcRShell = ng.sampleMimeType
        if (opcRShell != null) {
            when (opcRShell) {
                "application/dvbsubs",
                "application/pgs",
                "application/x-mp4-vtt",
                -> return 2

                "text/vtt" -> return 1

                "application/x-quicktime-tx3g" -> return 2

                "text/x-ssa",
                "application/x-subrip",
                "application/ttml+xml",
                -> return 1
            }
        }
        Log.i("AppGraph", "Unsupported MIME type: $opcRShell")
        return 0
    }

    /**
     * Flag 4 and result -4 are Media3's end-of-stream buffer flag and buffer-read result. With
     * isReady true and skipData 0, this acts as a stream that ends at once.
     */
    override fun readData(holder: FormatHolder, buffer: DecoderInputBuffer, flags: Int): Int {
        buffer.setFlags(4)
        return -4
    }

    override fun maybeThrowError() {}

    override fun skipData(positionUs: Long): Int = 0

    fun adjustTime(timeUs: Long): Long = timeUs

    /**
     * Writes the buffer's contents to the file. An IOException yields false instead of
     * propagating.
     */
    override fun encode(data: ByteBuffer, file: File, options: Options): Boolean {
        val buffer = data
        return try {
            ByteBufferUtil.toFile(buffer, file)
            true
        } catch (e: IOException) {
            Log.isLoggable("ByteBufferEncoder", Log.DEBUG)
            false
        }
    }

    /**
     * Throws IllegalArgumentException for a null or unlisted MIME type; supportsFormat is the check to make first.
     */
    override fun create(ng: Format): SubtitleParser {
        // The DVB, TX3G and SSA parsers receive the format's initializationData. The other parsers
        // are built without it.
        val opcRShell = ng.sampleMimeType
        val opcRShell1 = ng.initializationData
        if (opcRShell != null) {
            when (opcRShell) {
                "application/dvbsubs" -> return DvbParser(opcRShell1)
                "application/pgs" -> return PgsParser()
                "application/x-mp4-vtt" -> return Mp4WebvttParser()
                "text/vtt" -> return WebvttParser()
                "application/x-quicktime-tx3g" -> return Tx3gParser(opcRShell1)
                "text/x-ssa" -> return SsaParser(opcRShell1)
                "application/x-subrip" -> return SubripParser()
                "application/ttml+xml" -> return TtmlParser()
            }
        }
        throw IllegalArgumentException("Unsupported MIME type: $opcRShell")
    }

    /**
     * Returns without emitting, so collecting this flow completes with no values.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {}

    override fun isReady(): Boolean = true

    fun consume(bitmap: Bitmap, request: BitmapRequest) {}

    /**
     * Forwards both strings unchanged to GameDurationBilling.requestUserRights and returns its
     * Result.
     */
    suspend fun requestResult(first: String, second: String): Result<Any?> =
        GameDurationBilling.requestUserRights(first, second)

    /**
     * The unchecked cast throws for null or for any value that is not a MappedValue.
     */
    fun convert(value: Any?): Any? = value as MappedValue

    override fun apply(value: Any?): Any? = convert(value)

    /**
     * Level 7 maps to 6; every other level, including negative ones, maps to 3.
     */
    fun mapPriority(level: Int): Int = if (level == 7) 6 else 3

    fun release() {}

    /**
     * Each call returns a new, empty collection. 19 gives a LinkedHashSet, 20 a
     * ConcurrentSkipListMap, which needs non-null, mutually comparable keys, and every other type,
     * including 0 and 21, a LinkedHashMap.
     */
    override fun construct(): Any =
        when (factoryType) {
            19 -> LinkedHashSet<Any?>()
            20 -> ConcurrentSkipListMap<Any?, Any?>()
            else -> LinkedHashMap<Any?, Any?>()
        }

    /**
     * A null MIME type matches none of the eight strings and returns false.
     */
    override fun supportsFormat(ng: Format): Boolean {
        val opcRShell = ng.sampleMimeType
        return opcRShell == "text/x-ssa" || opcRShell == "text/vtt" ||
            opcRShell == "application/x-mp4-vtt" || opcRShell == "application/x-subrip" ||
            opcRShell == "application/x-quicktime-tx3g" || opcRShell == "application/pgs" ||
            opcRShell == "application/dvbsubs" || opcRShell == "application/ttml+xml"
    }

    /**
     * The metadata argument is ignored, and a new KeyedLoader is built on every call.
     */
    override fun convert(metadata: MultiModelLoaderFactory): ResourceTransformer = KeyedLoader(0, FileDescriptorLoader(16))
}
