package app.core

import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.os.Trace
import android.util.Log
import android.view.FocusFinder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.mivivia.android.R
import com.mivivia.android.data.db.AppDatabase_Impl
import com.mivivia.android.internal.bridge.NativeBridge
import java.io.EOFException
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One class serves many unrelated roles; kind records which constructor ran, and first, second and
 * third mean different things per kind, so every method reads the slots only as the kind it serves
 * lays them out.
 */
class DataHolder : ContentInfoSource, Recycler, FocusSearch, ValueStream, Transcoder {
    val kind: Int
    val first: Any?
    var second: Any? = null
    @JvmField var third: Any? = null

    /**
     * Kind 29: first holds the ordered segment list, second the chosen symbol version, and third
     * the encoder.
     */
    constructor(encoder: SegmentEncoder, version: SymbolVersion, last: EncodeEdge?) {
        kind = 29
        this.third = encoder
        val segments = ArrayList<EncodedSegment>()
        this.first = segments
        // Walk the edge chain backwards, merging runs of the same mode into segments.
        var edge = last
        var pendingLength = 0
        var needsEci = false
        while (edge != null) {
            val charsetIndex = edge.charsetIndex
            pendingLength += edge.length
            val previous = edge.previous
            val mode = edge.mode
            // A charset change is a byte-mode edge at the chain start with a non-default charset
            // index, or any edge whose charset index differs from its predecessor's.
            val charsetChange = mode == EncodeMode.BYTE && previous == null && charsetIndex != 0 ||
                previous != null && charsetIndex != previous.charsetIndex
            if (charsetChange) {
                needsEci = true
            }
            // A segment closes at the chain start, at a mode change or at a charset change;
            // pendingLength has summed the lengths of all merged edges since the last close.
            if (previous == null || previous.mode != mode || charsetChange) {
                // Inserting at index 0 while walking backwards leaves the list in forward order.
                segments.add(0, EncodedSegment(this, mode, edge.start, charsetIndex, pendingLength))
                pendingLength = 0
            }
            // This goes in after the data segment at index 0, so the ECI segment ends up in front
            // of the segment it applies to.
            if (charsetChange) {
                segments.add(0, EncodedSegment(this, EncodeMode.ECI, edge.start, edge.charsetIndex, 0))
            }
            edge = previous
        }
        val fnc1 = encoder.fnc1
        val encoders = encoder.encoders as CharsetEncoders
        // With FNC1, a leading ECI is added when any charset change occurred, and FNC1 then sits
        // right after that ECI, or first when there is none.
        if (fnc1) {
            val head = segments[0]
            if (head != null && head.mode != EncodeMode.ECI && needsEci) {
                segments.add(0, EncodedSegment(this, EncodeMode.ECI, 0, 0, 0))
            }
            val newHead = segments[0]
            segments.add(
                if (newHead.mode == EncodeMode.ECI) 1 else 0,
                EncodedSegment(this, EncodeMode.FNC1_FIRST_POSITION, 0, 0, 0)
            )
        }
        var number = version.number
        val lower: Int
        val upper: Int
        // Version numbers fall into three size classes, 1–9, 10–26 and 27–40, and the version
        // search below stays inside the starting version's class.
        when (TypeHelpers.ordinalOf(if (number <= 9) 1 else if (number <= 26) 2 else 3)) {
            0 -> {
                lower = 1
                upper = 9
            }
            1 -> {
                lower = 10
                upper = 26
            }
            else -> {
                lower = 27
                upper = 40
            }
        }
        // Move to the smallest version in the size class that still fits the encoded bits.
        val bits = bitLength(version)
        // Grow until the bits fit or the class top is reached, then shrink while the next smaller
        // version still fits; for example, starting at 5 where only 7 and above fit gives 7.
        while (number < upper && !CapacityCheck.fits(bits, SymbolVersion.forNumber(number), encoders)) {
            number++
        }
        while (number > lower && CapacityCheck.fits(bits, SymbolVersion.forNumber(number - 1), encoders)) {
            number--
        }
        this.second = SymbolVersion.forNumber(number)
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /** Kind 12: the privacy policy WebView of the consent dialog binding. */
    @JvmField
    var secondaryView: Any? = null

    /** Kind 12, the privacy consent dialog binding: root (first), agree (second) and exit (third) buttons, policy WebView. */
    constructor(root: FrameLayout, agree: View, exit: View, webView: View, kind: Int) {
        this.kind = kind
        this.first = root
        this.second = agree
        this.third = exit
        this.secondaryView = webView
    }

    constructor(source: StoreSource) {
        kind = 16
        val context = ContextDefaults.current
        this.first = source
        this.second = context
        this.third = TypeHolder().type
    }

    constructor(api: DeviceApi, identityStore: DeviceIdentityStore, transportInfo: TransportInfo) {
        kind = 11
        this.first = api
        this.second = identityStore
        this.third = transportInfo
    }

    constructor(cache: GameDetailCache, api: GameDetailApi, syncStore: SyncStore, support: DetailSupport) {
        kind = 19
        this.first = cache
        this.second = api
        this.third = syncStore
    }

    /**
     * Kind 8 gets two queues and a 32-slot array; kind 24 shares one inactive flag between second
     * and third; any other kind gets a map and a reference queue, with a single-thread executor
     * running a QueueDrainer over this holder.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                this.first = SlotQueue()
                this.second = SlotQueue()
                this.third = arrayOfNulls<Slot>(32)
            }
            24 -> {
                this.first = ModeFlag(1)
                // second and third are the same instance, so a change through one is visible
                // through the other.
                val active = ModeFlag(0)
                this.second = active
                this.third = active
            }
            else -> {
                val executor = Executors.newSingleThreadExecutor(ThreadMaker(0))
                this.first = HashMap<Any?, Any?>()
                this.second = ReferenceQueue<Any?>()
                executor.execute(QueueDrainer(1, this))
            }
        }
    }

    constructor(database: AppDatabase_Impl) {
        kind = 0
        this.first = database
        this.second = EntityWriter(database, 0)
        StatementHolder(database, 0)
        this.third = StatementHolder(database, 1)
    }

    constructor(grid: FocusGrid, spec: FocusLayoutSpec) {
        kind = 10
        val finder = FocusFinder.getInstance()
        this.first = grid
        this.second = spec
        this.third = finder
    }

    constructor(factory: ExtractorFactory) {
        kind = 7
        this.first = factory
    }

    constructor(onChange: Runnable) {
        kind = 28
        this.second = CopyOnWriteArrayList<Any?>()
        this.third = HashMap<Any?, Any?>()
        this.first = onChange
    }

    constructor(container: LayoutContainer) {
        kind = 6
        this.first = ArrayList<LayoutWidget>()
        this.second = WidgetMeasure()
        this.third = container
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> {
                val callback = MessageCallback(0, this)
                this.first = ContextBinding(context)
                this.second = Handler(callback)
                this.third = BindState.initial
            }
            else -> {
                // Only the application context is kept, so this long-lived holder does not retain
                // the caller's context.
                this.third = context.applicationContext
                this.second = HashSet<Class<*>>()
                this.first = HashMap<Class<*>, Any?>()
            }
        }
    }

    /**
     * The caller's stages keep their order, and the silence and speed stages always take the last
     * two slots; three stages give an array of five with silence at 3 and speed at 4.
     */
    constructor(stages: Array<AudioStage>) {
        kind = 9
        val silence = SilenceStage()
        val speed = SpeedStage()
        val all = arrayOfNulls<AudioStage>(stages.size + 2)
        this.first = all
        System.arraycopy(stages, 0, all, 0, stages.size)
        this.second = silence
        this.third = speed
        all[stages.size] = silence
        all[stages.size + 1] = speed
    }

    constructor(pool: ObjectPool, factory: PoolFactory, resetter: PoolResetter) {
        kind = 15
        this.third = pool
        this.first = factory
        this.second = resetter
    }

    /**
     * Kind 21 layout: first is the stream rewinder, second the array pool, third the parsers;
     * imageType and decodeBitmap rely on this order.
     */
    constructor(source: SourceStream, parsers: List<*>, arrayPool: ByteArrayPool) {
        kind = 21
        ArgChecks.requireNonNull(arrayPool, "Argument must not be null")
        this.second = arrayPool
        ArgChecks.requireNonNull(parsers, "Argument must not be null")
        this.third = parsers
        this.first = MarkedStreamRewinder(source, arrayPool)
    }

    constructor(threadName: String) {
        kind = 2
        val name = "ExoPlayer:Loader:" + threadName
        this.first = Executors.newSingleThreadExecutor(NamedThreadFactory(name, 1))
    }

    /**
     * Kind 22 layout differs from kind 21: first is the array pool, second the parsers, third the
     * descriptor rewinder.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: List<*>, arrayPool: ByteArrayPool) {
        kind = 22
        ArgChecks.requireNonNull(arrayPool, "Argument must not be null")
        this.first = arrayPool
        ArgChecks.requireNonNull(parsers, "Argument must not be null")
        this.second = parsers
        this.third = ParcelFileDescriptorRewinder(descriptor)
    }

    constructor(listener: ResourceListener, cacheStore: CacheStore, jobs: EngineJobs) {
        kind = 14
        this.third = listener
        this.second = cacheStore
        this.first = jobs
    }

    /**
     * The root view is stored in first, with the two child views after it.
     */
    constructor(layout: FrameLayout, view: View, view1: View, view2: View, kind: Int) {
        this.kind = kind
        this.first = view
        this.second = view1
        this.third = view2
    }

    private fun idle() {
    }

    private fun rest() {
    }

    /**
     * The single WidgetMeasure in second is reused for every child, so each field is overwritten
     * before measuring; the return value says whether a solver pass is still needed.
     */
    fun measureChild(j: Int, widget: LayoutWidget, measurer: WidgetMeasurer): Boolean {
        val c = this.second as WidgetMeasure
        val behaviors = widget.dimensionBehaviors
        val defaults = widget.matchConstraintDefaults
        c.horizontalBehavior = behaviors[0]
        c.verticalBehavior = behaviors[1]
        c.horizontalDimension = widget.width()
        c.verticalDimension = widget.height()
        // Cleared first so a flag left by an earlier child never leaks into this result.
        c.needsSolverPass = false
        c.strategy = j
        val z: Boolean = c.horizontalBehavior == 3
        val z2: Boolean = c.verticalBehavior == 3
        val z3 = z && widget.dimensionRatio > 0.0f
        val z4 = z2 && widget.dimensionRatio > 0.0f
        // A behavior 3 axis with a positive ratio and default 4 is measured as behavior 1 instead.
        if (z3 && defaults[0] == 4) {
            c.horizontalBehavior = 1
        }
        if (z4 && defaults[1] == 4) {
            c.verticalBehavior = 1
        }

        measurer.measure(widget, c)
        widget.updateWidth(c.measuredWidth)
        widget.updateHeight(c.measuredHeight)
        // The measured flag is overwritten next: a baseline counts only when its distance is
        // greater than 0.
        widget.hasBaseline = c.measuredHasBaseline
        widget.baselineDistance = c.measuredBaseline
        widget.hasBaseline = widget.baselineDistance > 0
        c.strategy = 0
        return c.needsSolverPass
    }

    /**
     * Skips with a log when there is no device id, the id does not match the app id, or signing
     * fails; throws when the runtime config has no app id; a failed report is logged and rethrown.
     */
    suspend fun reportDeviceInfo() {
        val deviceId = (this.second as DeviceIdentityStore).current().deviceId
        if (deviceId == null) {
            AppLog.log(5, "WpsUdpDiag", "DeviceInfoReporter.skip: deviceId is null", null)
            return
        }
        if (RuntimeConfig.appId.isBlank()) {
            throw IllegalStateException("ZlRuntimeConfig not installed")
        }
        // An id that does not match the current app id is treated as stale and never reported.
        if (!Support.matchesApp(deviceId, RuntimeConfig.appId)) {
            if (!RuntimeConfig.appId.isBlank()) {
                AppLog.log(
                    5,
                    "WpsUdpDiag",
                    "DeviceInfoReporter.skip: stale deviceId=" + deviceId + " appId=" + RuntimeConfig.appId,
                    null
                )
                return
            }
            throw IllegalStateException("ZlRuntimeConfig not installed")
        }
        val transport = this.third as TransportInfo
        val udpInfo = transport.udpInfo()
        val tcpInfo = transport.tcpInfo()
        AppLog.log(4, "WpsUdpDiag", "DeviceInfoReporter.report start", null)
        if (RuntimeConfig.appId.isBlank()) {
            throw IllegalStateException("ZlRuntimeConfig not installed")
        }
        val appId = RuntimeConfig.appId
        // Timestamp is in seconds; the nonce is the first 16 hex characters of a random UUID
        // without dashes.
        val timestamp = System.currentTimeMillis() / 1000L
        val nonce = UUID.randomUUID().toString().replace("-", "").take(16)
        // Ask the native signer up to twice before giving up.
        var sign = ""
        var attempt = 0
        var nativeUnavailable = false
        // At most two attempts; a blank signature counts as a failure just like a thrown error.
        while (true) {
            if (attempt < 2) {
                try {
                    sign = NativeBridge.ns1(appId, timestamp, nonce, udpInfo, tcpInfo)
                    if (!sign.isBlank()) {
                        break
                    }
                } catch (e: Throwable) {
                    // Any throwable from the native call is taken as the native side being
                    // unavailable, and the loop still retries.
                    nativeUnavailable = true
                }
                // The 40 ms pause happens only between attempts, never after the last one.
                if (++attempt < 2) {
                    try {
                        Thread.sleep(40L)
                    } catch (e: InterruptedException) {
                        // Restores the interrupt flag so callers can still see the interruption.
                        Thread.currentThread().interrupt()
                    }
                }
                continue
            }
            sign = ""
            var reason = (if (nativeUnavailable) "native_unavailable" else "sign_failed").trim()
            if (reason.isBlank()) {
                reason = "unknown"
            }
            // Only the first failure reason is kept; later failures leave it unchanged.
            if (StateChecks.firstSignFailure == null) {
                StateChecks.firstSignFailure = reason
            }
            break
        }
        if (sign.isBlank()) {
            AppLog.log(5, "WpsUdpDiag", "DeviceInfoReporter.skip: sign failed", null)
            return
        }
        val request = DeviceInfoRequest(appId, timestamp, nonce, sign, deviceId, udpInfo, "GameUdp", tcpInfo, "GameTcp")
        try {
            val call = (this.first as DeviceApi).report(request)
            val response = Support.await(call)
            response.unwrap()
            AppLog.log(4, "WpsUdpDiag", "DeviceInfoReporter.report success", null)
        } catch (e: Throwable) {
            AppLog.log(6, "WpsUdpDiag", "DeviceInfoReporter.report failed", e)
            throw e
        }
    }

    /**
     * The minimums are zeroed only while the new size is applied, then restored, clamped to at
     * least 0, before the root layout runs with the given pass value.
     */
    fun solveLayout(container: LayoutContainer, horizontalHeight: Int, i: Int, i2: Int) {
        val max = max(container.minWidth, 0)
        val max2 = max(container.minHeight, 0)
        container.minWidth = 0
        container.minHeight = 0
        container.updateWidth(i)
        container.updateHeight(i2)
        container.minWidth = max
        container.minHeight = max2
        val root = this.third as LayoutContainer
        root.pass = horizontalHeight
        root.layout()
    }

    /**
     * Rebuilds the list of children with behavior 3 on either axis and flags the dependency graph
     * for a rebuild.
     */
    fun collectMatchConstraintChildren(container: LayoutContainer) {
        (this.first as ArrayList<LayoutWidget>).clear()
        for (i in 0 until container.children.size) {
            val widget = container.children.get(i) as LayoutWidget
            val behaviors = widget.dimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                (this.first as ArrayList<LayoutWidget>).add(widget)
            }
        }
        container.dependencyGraph.needsRebuild = true
    }

    /**
     * In this role first holds the content URI, second the clip description and third the link
     * URI, set through the four-argument constructor.
     */
    override fun description(): ClipDescription? {
        return this.second as ClipDescription?
    }

    /**
     * Marks the item released before resetting it; the result is whatever the pool returns.
     */
    override fun release(baseUri: Any): Boolean {
        if (baseUri is Poolable) {
            (baseUri.verifier as StateVerifier).isReleased = true
        }
        (this.second as PoolResetter).reset(baseUri)
        return (this.third as ObjectPool).release(baseUri)
    }

    override fun platformInfo(): Any? {
        return null
    }

    override fun contentUri(): Uri? {
        return this.first as Uri?
    }

    override fun requestPermission() {
    }

    override fun linkUri(): Uri? {
        return this.third as Uri?
    }

    /**
     * The requested direction is mapped to an absolute one from orientation and RTL; a result in
     * the same group that is not the focused view is used as is.
     */
    override fun focusSearch(root: FocusRoot, focused: View, position: Int, direction: Int): View? {
        val spec = this.second as FocusLayoutSpec
        val vertical = spec.isVertical()
        val grid = this.first as FocusGrid
        val rtl = grid.isRtl()
        val absoluteDirection: Int = FocusDirections.toAbsolute(direction, vertical, rtl)
        val nextFocus: View =
            (this.third as FocusFinder).findNextFocus(root, focused, absoluteDirection) ?: return null
        val group = grid.groupOf(focused)
        if (grid.groupOf(nextFocus) !== group || nextFocus === focused) {
            if (spec.mode == 1) {
                val move = FocusDirections.resolve(direction, spec.isVertical(), spec.orientation)
                if (move != null) {
                    // Row moves fall through to the FocusFinder result when cross-row focus is on;
                    // column moves return null, keeping focus in place.
                    if (!grid.crossRowFocus || move != FocusMove.PREVIOUS_ROW && move != FocusMove.NEXT_ROW) {
                        if (move != FocusMove.PREVIOUS_COLUMN) {
                            if (move == FocusMove.NEXT_COLUMN) {
                                return null
                            }
                            // Step is +1 for NEXT_ROW in LTR and -1 in RTL; from position 4 in LTR
                            // the scan tries 5, 6 and so on.
                            val step =
                                if ((move == FocusMove.NEXT_ROW || move == FocusMove.NEXT_COLUMN) xor grid.isRtl()) 1 else -1
                            val items = grid.items
                            var index = position + step
                            // An index past either end, or a missing view while scanning, gives
                            // null rather than wrapping.
                            if (index >= 0 && index != items.count()) {
                                while (index >= 0 && index < items.count()) {
                                    val candidate = items.viewAt(index) ?: return null
                                    if (FocusGrid.isFocusableItem(candidate)) {
                                        return candidate
                                    }
                                    index += step
                                }
                                return null
                            }
                        }
                        return null
                    }
                }
            }
        }
        return nextFocus
    }

    /**
     * A bitmap drawable is wrapped as a bitmap handle and transcoded; an animated drawable goes
     * through with the original resource; anything else gives null.
     */
    override fun transcode(resource: ResourceHandle, options: TranscodeOptions): ResourceHandle? {
        val drawable = resource.get() as Drawable?
        if (drawable is BitmapDrawable) {
            return (this.second as BitmapBytesTranscoder).transcode(
                BitmapHandle.obtain(
                    drawable.bitmap,
                    this.first as BitmapRecycler
                ), options
            )
        }
        if (drawable is AnimatedDrawable) {
            return (this@DataHolder.third as AnimatedBytesTranscoder).transcode(resource, options)
        }
        return null
    }

    /**
     * Combines the streams in first and second through the transform in third, returning
     * COROUTINE_SUSPENDED when the work suspends.
     */
    override suspend fun collect(collector: ValueCollector) {
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            val streams = arrayOf(this.first as ValueStream, this.second as ValueStream)
            val step = CombineStep(this.third as CombineTransform, null, 1)
            val block = CombineBlock(streams, step, collector, null)
            val scope = StreamScope(continuation, continuation.context)
            val result = StreamScopes.startOrReturn(scope, scope, block)
            if (result === COROUTINE_SUSPENDED) result else Unit
        }
    }

    /**
     * Takes from the pool first and creates only when it is empty; either way the item is marked
     * not released.
     */
    override fun acquire(): Any? {
        var item: Any? = (this.third as ObjectPool).acquire()
        if (item == null) {
            item = (this.first as PoolFactory).create()
            if (Log.isLoggable("FactoryPools", 2)) {
                item!!.javaClass.toString()
            }
        }
        if (item is Poolable) {
            (item.verifier as StateVerifier).isReleased = false
        }
        return item
    }

    /**
     * Replacing a key detaches the old reference from its resource so it no longer holds it.
     */
    @Synchronized
    fun activate(key: CacheKey, resource: LiveResource) {
        val ref = ResourceRef(key, resource, this.second as ReferenceQueue<Any?>)
        val previous = (this.first as HashMap<CacheKey, ResourceRef>).put(key, ref)
        if (previous != null) {
            previous.resource = null
            previous.clear()
        }
    }

    /**
     * The map is changed under the lock, but the listener is called outside it; uncacheable or
     * emptied references end the call without notifying.
     */
    fun deactivate(ref: ResourceRef) {
        val resource: ResourceHandle = synchronized(this) {
            (this.first as HashMap<Any?, Any?>).remove(ref.key)
            if (!ref.cacheable) {
                return
            }
            ref.resource ?: return
        }
        val engineResource = LiveResource(resource, true, false, ref.key, this.third as ResourceListener)
        (this.third as ResourceListener).onReleased(ref.key, engineResource)
    }

    /**
     * Each source is rewound before decoding, so an earlier read by imageType or a prior decode
     * starts over from the beginning.
     */
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        val source = this.first
        return when (kind) {
            20 -> {
                val buffer = ByteBuffers.rewound(source as ByteBuffer)
                BitmapFactory.decodeStream(ByteBufferStream(buffer), null, options)
            }
            21 -> {
                val stream = (source as MarkedStreamRewinder).stream as BufferedImageStream
                stream.reset()
                BitmapFactory.decodeStream(stream, null, options)
            }
            else -> BitmapFactory.decodeFileDescriptor(
                (this.third as ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor,
                null,
                options
            )
        }
    }

    /**
     * Does nothing without a bundle; only keys whose value equals the startup string and that name
     * a StartupInitializer class are used, and others are ignored.
     */
    fun discoverAndInitialize(bundle: Bundle?) {
        val discovered = this.second as HashSet<Class<*>>
        val string = (this.third as Context).getString(R.string.androidx_startup)
        if (bundle != null) {
            try {
                val initializing = HashSet<Class<*>>()
                for (next in bundle.keySet()) {
                    if (string == bundle.getString(next, null)) {
                        val cls = Class.forName(next)
                        if (StartupInitializer::class.java.isAssignableFrom(cls)) {
                            discovered.add(cls)
                        }
                    }
                }
                for (cls in discovered) {
                    this.initialize(cls, initializing)
                }
            } catch (e2: ClassNotFoundException) {
                throw StartupError(e2)
            }
        }
    }

    /**
     * hashSet holds the classes still being set up; meeting one again means a cycle. Finished
     * results are cached in first and returned on repeat calls.
     */
    fun initialize(cls: Class<*>, hashSet: HashSet<Class<*>>): Any? {
        val initialized = this.first as HashMap<Class<*>, Any?>
        val tracing = Tracing.isEnabled()
        try {
            if (tracing) {
                Trace.beginSection(cls.simpleName)
            }
            if (hashSet.contains(cls)) {
                throw IllegalStateException("Cannot initialize " + cls.name + ". Cycle detected.")
            }
            val result: Any?
            if (!initialized.containsKey(cls)) {
                hashSet.add(cls)
                result = try {
                    val newInstance = cls.getDeclaredConstructor().newInstance() as StartupInitializer
                    val dependencies = newInstance.dependencies()
                    if (!dependencies.isEmpty()) {
                        for (next in dependencies) {
                            if (!initialized.containsKey(next)) {
                                this.initialize(next, hashSet)
                            }
                        }
                    }
                    val created = newInstance.create(this.third as Context)
                    // Removed from the in-progress set only on success; on failure it stays there.
                    hashSet.remove(cls)
                    initialized[cls] = created
                    created
                } catch (e2: Throwable) {
                    // Errors from nested calls are wrapped again at each level.
                    throw StartupError(e2)
                }
            } else {
                result = initialized[cls]
            }
            return result
        } finally {
            Trace.endSection()
        }
    }

    /**
     * The cache keeps the detail without local state, while the returned result carries the
     * caller's local state; the sync mark is written only after the cache write finishes.
     */
    suspend fun fetchDetailRemote(gameId: String, current: GameDetail): Any {
        val syncKey = "game_detail_" + gameId
        return try {
            val fetched = (this.second as GameDetailApi).fetchDetail(gameId, current) as FetchedDetail
            val fetchedAt = System.currentTimeMillis()
            val refreshed = GameDetail.copyWith(fetched.detail, null, null, 131071)
            val cache = this.first as GameDetailCache
            val entry = CachedGameDetail(refreshed, fetched.related)
            withContext(Dispatchers.IO) {
                cache.write(gameId, entry, fetchedAt)
            }
            (this.third as SyncStore).markFetched(syncKey, fetchedAt)
            DetailResult(
                GameDetail.copyWith(fetched.detail, null, current.localState(), 131071),
                fetched.related,
                DetailSource.NETWORK
            )
        } catch (e: Exception) {
            // Any exception becomes a failure result that carries the caller's current detail.
            DetailFailure(current, e)
        }
    }

    /**
     * Never throws an Exception: blank ids, non-numeric ids and call errors all give an empty
     * list.
     */
    suspend fun fetchWelfareActivities(gameId: String): List<*> {
        if (gameId.isBlank()) {
            return emptyList<Any>()
        }
        return try {
            val id = gameId.toLongOrNull()
            if (id == null) {
                Log.w(
                    "GameDetailRemote",
                    "fetchWelfareActivities: non-numeric gameId=$gameId, return empty"
                )
                emptyList<Any>()
            } else {
                (this.second as GameDetailApi).fetchWelfare(id) as List<*>
            }
        } catch (e: Exception) {
            emptyList<Any>()
        }
    }

    /**
     * Gives -1 until prepareExtractor has stored an input.
     */
    fun readPosition(): Long {
        return (this@DataHolder.third as PositionedInput?)?.position ?: -1L
    }

    override fun toString(): String {
        return when (this.kind) {
            29 -> {
                var previous: EncodedSegment? = null
                val sb = StringBuilder()
                for (segment in (this.first as ArrayList<EncodedSegment>)) {
                    if (previous != null) {
                        sb.append(",")
                    }
                    sb.append(segment.toString())
                    previous = segment
                }
                String(sb)
            }

            else -> super.toString()
        }
    }

    /**
     * Kinds 20 and 21 use the shared helpers; the descriptor path asks each parser in turn and
     * returns the first type that is not UNKNOWN.
     */
    @Throws(IOException::class)
    fun imageType(): ImageType {
        val source = this.first
        return when (kind) {
            20 -> CommonUtils.typeOfBuffer(this.second as List<*>, ByteBuffers.rewound(source as ByteBuffer))
            21 -> {
                val parsers = this.third as List<*>
                val stream = (source as MarkedStreamRewinder).stream as BufferedImageStream
                stream.reset()
                CommonUtils.typeOfStream(parsers, stream, this.second as ByteArrayPool)
            }
            else -> {
                val parsers = this.second as List<*>
                val rewinder = this.third as ParcelFileDescriptorRewinder
                val pool = source as ByteArrayPool
                val size = parsers.size
                for (i in 0 until size) {
                    val parser = parsers[i] as HeaderParser
                    var stream: BufferedImageStream? = null
                    val type = try {
                        stream = BufferedImageStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), pool)
                        parser.readType(stream)
                    } finally {
                        stream?.release()
                        // The descriptor is rewound after every parser, success or failure, so the
                        // next parser and later decodes start at the beginning.
                        rewinder.rewindAndGet()
                    }
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                }
                ImageType.UNKNOWN
            }
        }
    }

    /**
     * Sum over segments of the count field plus mode and payload bits; the count width depends on
     * the given version.
     */
    fun bitLength(sasEnabled: SymbolVersion): Int {
        var num = 0
        for (item in (this.first as ArrayList<*>)) {
            val segment = item as EncodedSegment
            val count = segment.length
            val mode = segment.mode
            val countBits = mode.characterCountBits(sasEnabled)
            num += when (mode.ordinal) {
                // Ordinal 1 packs 10 bits per 3 characters plus 4 or 7 for the rest; 8 characters
                // give 2×10 + 7 = 27 bits, plus 4 and the count bits.
                1 -> countBits + 4 + count / 3 * 10 + (when (count % 3) {
                    1 -> 4
                    2 -> 7
                    else -> 0
                })
                // Ordinal 2 packs 11 bits per pair plus 6 for an odd one; 5 characters give 2×11 +
                // 6 = 28 bits, plus 4 and the count bits.
                2 -> countBits + 4 + count / 2 * 11 + (if (count % 2 == 1) 6 else 0)
                4 -> countBits + 4 + segment.byteCount() * 8
                5 -> countBits + 12
                6 -> countBits + 4 + count * 13
                else -> countBits + 4
            }
        }
        return num
    }

    /**
     * The input is replaced on every call, but once an extractor is chosen it is reused without
     * sniffing or attaching again.
     */
    @Throws(UnsupportedFormatException::class)
    fun prepareExtractor(
        reader: ByteReader,
        uri: Uri,
        map: Map<String, List<String>>,
        position: Long,
        length: Long,
        output: ExtractorSink
    ) {
        val input = PositionedInput(reader, position, length)
        this.third = input
        if (this.second != null) {
            return
        }
        val factory = this.first as ExtractorFactory
        val extractors: Array<MediaExtractor>
        // The extractor list is built under the factory's lock.
        synchronized(factory) {
            val order = ExtractorFactory.DEFAULT_ORDER
            val list = ArrayList<MediaExtractor>(21)
            val headers = map["Content-Type"]
            val contentType = if (headers != null && !headers.isEmpty()) headers[0] else null
            val headerType = if (contentType != null) {
                when (MediaTypes.normalize(contentType)) {
                    "audio/eac3-joc", "audio/ac3", "audio/eac3" -> 0
                    "audio/ac4" -> 1
                    "audio/amr-wb", "audio/amr", "audio/3gpp" -> 3
                    "audio/flac" -> 4
                    "video/x-flv" -> 5
                    "video/webm", "audio/x-matroska", "application/webm", "audio/webm", "video/x-matroska" -> 6
                    "audio/mpeg" -> 7
                    "application/mp4", "audio/mp4", "video/mp4" -> 8
                    "audio/ogg" -> 9
                    "video/mp2p" -> 10
                    "video/mp2t" -> 11
                    "audio/wav" -> 12
                    "text/vtt" -> 13
                    "image/jpeg" -> 14
                    "audio/midi" -> 15
                    "video/x-msvideo" -> 16
                    "image/png" -> 17
                    "image/webp" -> 18
                    "image/bmp" -> 19
                    "image/heic", "image/heif" -> 20
                    "image/avif" -> 21
                    else -> -1
                }
            } else {
                -1
            }
            // Order: the Content-Type match first (for example video/mp4 gives type 8), then the
            // type inferred from the URI if different, then the remaining defaults, skipping both.
            if (headerType != -1) {
                factory.addExtractors(headerType, list)
            }
            val uriType = CommonUtils.inferTypeFromUri(uri)
            if (uriType != -1 && uriType != headerType) {
                factory.addExtractors(uriType, list)
            }
            for (i in 0 until 21) {
                val type = order[i]
                if (type != headerType && type != uriType) {
                    factory.addExtractors(type, list)
                }
            }
            extractors = Array(list.size) { i ->
                var extractor = list[i]
                // With subtitle transcoding on, every extractor except the listed readers is
                // wrapped.
                if (factory.transcodeSubtitles && extractor.underlying() !is FragmentedMp4Reader &&
                    extractor.underlying() !is Mp4Reader && extractor.underlying() !is TsReader &&
                    extractor.underlying() !is AviReader && extractor.underlying() !is MatroskaReader
                ) {
                    extractor = TranscodingExtractor(extractor, factory.subtitleFactory)
                }
                extractor
            }
        }
        val count = extractors.size
        CommonUtils.checkNonNegative(count, "expectedSize")
        val failures = SeqBuilder(count)
        // A single candidate is taken without sniffing.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    if (extractor.sniff(input)) {
                        this.second = extractor
                        break
                    }
                    failures.addAll(extractor.sniffFailures())
                } catch (e: EOFException) {
                    // The input ended while sniffing; try the next extractor.
                } finally {
                    // A rejected sniff must leave the input at the start position; peek position
                    // is reset for the next candidate.
                    StateChecks.check(this.second != null || input.position == position)
                    input.peekPosition = 0
                }
            }
            // When none matches, the error lists every candidate name and the collected sniff
            // failures.
            if (this.second == null) {
                val builder = StringBuilder("None of the available extractors (")
                val joiner = TextJoiner(", ")
                val all = ImmutableSeq.copyOf(extractors)
                val label = ExtractorLabel()
                val mapped: Iterable<*> = if (TypeHelpers.isRandomAccess(all)) {
                    MappedRandomAccessList(all, label)
                } else {
                    MappedSequentialList(all, label)
                }
                val names = StringBuilder()
                joiner.appendTo(names, mapped.iterator())
                val message = builder.append(names.toString()).append(") could read the stream.").toString()
                throw UnsupportedFormatException(message, failures.build())
            }
        } else {
            this.second = extractors[0]
        }
        (this.second as MediaExtractor).attach(output)
    }

    /**
     * True once an extractor has been chosen.
     */
    fun isLoading(): Boolean {
        return this.second != null
    }

    /**
     * A cached detail is served only when both versions are known and the cached one is at least
     * the wanted version; otherwise the network is used.
     */
    suspend fun loadDetail(gameId: String, gameApi: GameDetail): Any {
        val cache = this.first as GameDetailCache
        if (gameId.isBlank()) {
            return DetailFailure(gameApi, null)
        }
        val cached = withContext(Dispatchers.IO) {
            cache.read(gameId)
        } as CachedGameDetail?
        val cachedVersion: Long? = if (cached != null) cached.detail.version() else null
        val wantedVersion = gameApi.version()
        if (wantedVersion == null || cachedVersion == null || cachedVersion < wantedVersion || cached == null) {
            return fetchDetailRemote(gameId, gameApi)
        }
        val detail = cached.detail
        val imageUrls = detail.imageUrls()
        val coverUrl = detail.coverUrl()
        // Drop blank images; when there are more than three, skip a leading cover copy and keep three.
        val nonBlank = ArrayList<String>()
        var kept: List<String> = nonBlank
        for (url in imageUrls) {
            if (!url.isBlank()) {
                nonBlank.add(url)
            }
        }
        // For example, cover, a, blank, b, c with that cover URL gives four non-blank entries,
        // drops the leading cover, and keeps a, b, c.
        if (nonBlank.size > 3) {
            if (!coverUrl.isBlank() && kept.first() == coverUrl) {
                kept = kept.drop(1)
            }
            kept = kept.take(3)
        }
        val normalized = if (kept == detail.imageUrls()) detail else GameDetail.copyWith(detail, kept, null, 253951)
        // The cache is rewritten only when normalization changed the images.
        if (normalized != detail) {
            val entry = CachedGameDetail(normalized, cached.related)
            val savedAt = System.currentTimeMillis()
            withContext(Dispatchers.IO) {
                cache.write(gameId, entry, savedAt)
            }
        }
        return DetailResult(
            GameDetail.copyWith(normalized, null, gameApi.localState(), 131071),
            cached.related,
            DetailSource.CACHE
        )
    }

    companion object {
        @Volatile
        var instance: DataHolder? = null
        val lock = Any()
        val TYPE_TWO_ACTION = LoadAction(2, -9223372036854775807L)
        val TYPE_THREE_ACTION = LoadAction(3, -9223372036854775807L)

        /**
         * id follows the lookup in progress, so the error names the view that was missing.
         */
        fun bindMineQuick(view: View): DataHolder? {
            var id = R.id.mine_quick_icon
            val imageView = ViewLookup.findChild(view, R.id.mine_quick_icon) as ImageView?
            if (imageView != null) {
                id = R.id.mine_quick_title
                val textView = ViewLookup.findChild(view, R.id.mine_quick_title) as TextView?
                if (textView != null) {
                    return DataHolder(view as FrameLayout, imageView, textView, 26)
                }
            }
            Failures.nullPointer("Missing required view with ID: " + view.getResources().getResourceName(id))
            return null
        }

        fun bindTopicDetail(view: View): DataHolder? {
            var id = R.id.topic_detail_subtitle
            val textView = ViewLookup.findChild(view, R.id.topic_detail_subtitle) as TextView?
            if (textView != null) {
                id = R.id.topic_detail_title
                val textView2 = ViewLookup.findChild(view, R.id.topic_detail_title) as TextView?
                if (textView2 != null) {
                    return DataHolder(view as LinearLayout, textView, textView2, 27)
                }
            }
            Failures.nullPointer("Missing required view with ID: " + view.getResources().getResourceName(id))
            return null
        }

        /**
         * Double-checked locking on the volatile instance; kind 1 builds the startup registry
         * around the application context.
         */
        fun getInstance(context: Context): DataHolder {
            val instance0 = instance
            if (instance0 != null) return instance0

            synchronized(lock) {
                val instance1 = instance
                if (instance1 != null) return instance1
                val created = DataHolder(context, 1)
                instance = created
                return created
            }
        }

    }

}
