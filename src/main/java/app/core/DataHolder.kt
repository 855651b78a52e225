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
import android.os.Message
import android.os.Process
import android.view.LayoutInflater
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
import androidx.media3.common.DataReader
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.SonicAudioProcessor
import androidx.media3.exoplayer.audio.SilenceSkippingAudioProcessor
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.SniffFailure
import com.google.common.base.Joiner
import com.google.common.collect.ImmutableList
import com.google.common.collect.Lists
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.cache.MemoryCache
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.util.ByteBufferUtil
import com.bumptech.glide.util.pool.FactoryPools
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.decoder.Mode
import com.google.zxing.qrcode.decoder.Version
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
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.await

class DataHolder : ContentInfoSource, androidx.core.util.Pools.Pool<Any>, FocusSearchCallback, kotlinx.coroutines.flow.Flow<Any?>,
    com.bumptech.glide.load.resource.transcode.ResourceTranscoder<Drawable, ByteArray> {
    /**
     * Selects which slot layout the constructor set. Only decodeBitmap, imageType and toString
     * read it, so any other method called on a holder of the wrong kind fails with
     * ClassCastException when it casts a slot.
     */
    @JvmField val kind: Int
    /**
     * Fixed after construction; for example the segment list for kind 29, the ExtractorsFactory
     * for kind 7 or the created-initializer map for the startup holder.
     */
    @JvmField val first: Any?
    @JvmField var second: Any? = null
    /**
     * Most kinds set this only in the constructor, but prepareExtractor replaces it with a new
     * input on every call.
     */
    @JvmField var third: Any? = null

    /**
     * Builds the QR segment list from a chain of encoding edges, then picks the smallest version
     * in the given version's size class whose capacity holds the bits; the chosen Version ends up
     * in second and the encoder in third.
     */
    constructor(encoder: CodeData, version: Version, last: EncodeEdge?) {
        kind = 29
        this.third = encoder
        val segments = ArrayList<Segment>()
        this.first = segments
        // Walk the edge chain backwards, merging runs of the same mode into segments.
        var edge = last
        // Counts characters from the current edge back to the start of its run; it is emitted and
        // reset when a run starts.
        var pendingLength = 0
        var needsEci = false
        while (edge != null) {
            val charsetIndex = edge.charsetIndex
            pendingLength += edge.length
            val previous = edge.previous
            val mode = edge.mode
            // A charset switch needs an ECI header: either the very first edge is BYTE with a
            // non-default charset index, or an edge's charset differs from the one before it.
            val charsetChange = mode == Mode.BYTE && previous == null && charsetIndex != 0 ||
                previous != null && charsetIndex != previous.charsetIndex
            if (charsetChange) {
                needsEci = true
            }
            // A run begins where the previous edge is absent or differs in mode or charset;
            // inserting at index 0 while walking backwards leaves the list in forward order.
            // Example: edges NUMERIC(3), NUMERIC(2), BYTE(4) give [NUMERIC length 5, BYTE length
            // 4].
            if (previous == null || previous.mode != mode || charsetChange) {
                segments.add(0, Segment(this, mode, edge.start, charsetIndex, pendingLength))
                pendingLength = 0
            }
            if (charsetChange) {
                // Inserted after its data segment in this backward walk, so it ends up directly
                // before it.
                segments.add(0, Segment(this, Mode.ECI, edge.start, edge.charsetIndex, 0))
            }
            edge = previous
        }
        val fnc1 = encoder.fnc1
        val ecLevel: ErrorCorrectionLevel = encoder.ecLevel
        // With FNC1, an ECI goes first when any charset change occurred and the list does not
        // already start with one; FNC1_FIRST_POSITION then goes right after a leading ECI, or at
        // the front. segments[0] needs at least one edge, as get on an empty list throws.
        if (fnc1) {
            val head = segments[0]
            if (head != null && head.mode != Mode.ECI && needsEci) {
                segments.add(0, Segment(this, Mode.ECI, 0, 0, 0))
            }
            val newHead = segments[0]
            segments.add(
                if (newHead.mode == Mode.ECI) 1 else 0,
                Segment(this, Mode.FNC1_FIRST_POSITION, 0, 0, 0)
            )
        }
        var number = version.versionNumber
        val lower: Int
        val upper: Int
        // The size classes are 1–9, 10–26 and 27–40, and the search below never leaves the class
        // of the given version.
        when (if (number <= 9) 0 else if (number <= 26) 1 else 2) {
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
        // Bits are computed once with the given version, which holds for the whole class because
        // QR character-count widths change only at versions 10 and 27. This loop grows until the
        // bits fit, stopping at the class top when nothing smaller fits; e.g. a too-small version
        // 3 tries 4, 5 and so on.
        while (number < upper && !CapacityCheck.fits(bits, Version.getVersionForNumber(number), ecLevel)) {
            number++
        }
        // Then it shrinks while the next smaller version still fits, so a roomy start such as 8,
        // when 5 suffices, ends at 5.
        while (number > lower && CapacityCheck.fits(bits, Version.getVersionForNumber(number - 1), ecLevel)) {
            number--
        }
        this.second = Version.getVersionForNumber(number)
    }

    /**
     * Stores the slots exactly as given under an explicit kind; the view-binding helpers below use
     * it with kinds 26 and 27.
     */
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

    /**
     * Pairs the source with a fresh Gson and the Type captured by ModuleListTypeToken, which Gson
     * needs for generic targets.
     */
    constructor(source: ZlMultiHelper) {
        kind = 16
        val context = com.google.gson.Gson()
        this.first = source
        this.second = context
        this.third = ModuleListTypeToken().type
    }

    /**
     * Holds what reportDeviceInfo reads: the API in first, the identity store in second and the
     * endpoint source in third.
     */
    constructor(api: DeviceApi, identityStore: DeviceConfigStore, transportInfo: LocalDeviceServer) {
        kind = 11
        this.first = api
        this.second = identityStore
        this.third = transportInfo
    }

    /**
     * Holds the detail cache, remote source and sync store that loadDetail and fetchDetailRemote
     * cast back.
     */
    constructor(cache: GameDetailCache, api: GameRemoteSource, syncStore: SyncStore, support: Any?) {
        kind = 19
        this.first = cache
        this.second = api
        this.third = syncStore
    }

    /**
     * Kind 8 gets two pools of 256 and a 32-element array. Kind 24 gets a counter starting at 1
     * and a counter starting at 0 that second and third share. Any other kind becomes an
     * active-resource tracker.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                this.first = androidx.core.util.Pools.SimplePool<Any>(256)
                this.second = androidx.core.util.Pools.SimplePool<Any>(256)
                this.third = arrayOfNulls<DependencyNode>(32)
            }
            24 -> {
                this.first = java.util.concurrent.atomic.AtomicInteger(1)
                val active = java.util.concurrent.atomic.AtomicInteger(0)
                this.second = active
                this.third = active
            }
            else -> {
                // Starts one background-priority thread that runs drainReleased until interrupted,
                // blocking on the reference queue in second.
                val executor = Executors.newSingleThreadExecutor { runnable ->
                    Thread({
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                        runnable.run()
                    }, "glide-active-resources")
                }
                this.first = HashMap<Any?, Any?>()
                this.second = ReferenceQueue<Any?>()
                // The map and queue are assigned before the task is submitted, so the worker never
                // sees them unset.
                executor.execute { drainReleased() }
            }
        }
    }

    /**
     * Builds the insert adapter and delete statement once, against the same database.
     */
    constructor(database: AppDatabase_Impl) {
        kind = 0
        this.first = database
        this.second = EntityInsertAdapter(database, 0)
        this.third = DeleteEntryStatement(database)
    }

    /**
     * FocusFinder.getInstance returns a per-thread finder, so findNextFocus should run on the
     * thread that built this holder.
     */
    constructor(grid: PivotSearcher, spec: PivotConfig) {
        kind = 10
        val finder = FocusFinder.getInstance()
        this.first = grid
        this.second = spec
        this.third = finder
    }

    /**
     * second (the chosen extractor) and third (the current input) stay null until prepareExtractor
     * runs.
     */
    constructor(factory: ExtractorsFactory) {
        kind = 7
        this.first = factory
    }

    constructor(onChange: Runnable) {
        kind = 28
        this.second = CopyOnWriteArrayList<Any?>()
        this.third = HashMap<Any?, Any?>()
        this.first = onChange
    }

    /**
     * The list in first is refilled by collectMatchConstraintChildren, the Measure in second is
     * reused by every measureChild call, and third is the root that solveLayout lays out.
     */
    constructor(container: ConstraintWidgetContainer) {
        kind = 6
        this.first = ArrayList<ConstraintWidget>()
        this.second = BasicMeasure.Measure()
        this.third = container
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> {
                // A Handler built without a Looper binds to the calling thread's looper, so the
                // thread building a kind 5 holder needs one; finished inflates are delivered to
                // onInflated there.
                val callback = Handler.Callback { message -> onInflated(message) }
                this.first = LayoutInflater.from(context)
                this.second = Handler(callback)
                this.third = InflaterThread.INSTANCE
            }
            else -> {
                // Initializers receive this application context, not the caller's; second collects
                // discovered initializer classes and first maps each class to its created value.
                this.third = context.applicationContext
                this.second = HashSet<Class<*>>()
                this.first = HashMap<Class<*>, Any?>()
            }
        }
    }

    /**
     * Appends silence skipping, then speed change, after the caller's stages and keeps direct
     * handles to both in second and third. Example: two stages give a four-slot array with silence
     * at index 2 and speed at index 3.
     */
    constructor(stages: Array<AudioProcessor>) {
        kind = 9
        val silence = SilenceSkippingAudioProcessor()
        val speed = SonicAudioProcessor()
        val all = arrayOfNulls<AudioProcessor>(stages.size + 2)
        this.first = all
        System.arraycopy(stages, 0, all, 0, stages.size)
        this.second = silence
        this.third = speed
        all[stages.size] = silence
        all[stages.size + 1] = speed
    }

    /**
     * Wraps a pool with a factory: acquire falls back to the factory in first, and release resets
     * with second before returning to the pool in third.
     */
    constructor(pool: androidx.core.util.Pools.Pool<Any>, factory: FactoryPools.Factory<Any>, resetter: FactoryPools.Resetter<Any>) {
        kind = 15
        this.third = pool
        this.first = factory
        this.second = resetter
    }

    /**
     * The rewinder buffers the stream through the array pool, so it can be read again from the
     * start by imageType and then decodeBitmap.
     */
    constructor(source: java.io.InputStream, parsers: List<*>, arrayPool: ArrayPool) {
        kind = 21
        com.bumptech.glide.util.Preconditions.checkNotNull(arrayPool, "Argument must not be null")
        this.second = arrayPool
        com.bumptech.glide.util.Preconditions.checkNotNull(parsers, "Argument must not be null")
        this.third = parsers
        this.first = InputStreamRewinder(source, arrayPool)
    }

    /**
     * Example: threadName "Video" yields a thread named "ExoPlayer:Loader:Video".
     */
    constructor(threadName: String) {
        kind = 2
        val name = "ExoPlayer:Loader:" + threadName
        this.first = androidx.media3.common.util.Util.newSingleThreadExecutor(name)
    }

    /**
     * The slot order differs from kind 21: pool in first, parsers in second, rewinder in third.
     * imageType and decodeBitmap rely on this order.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: List<*>, arrayPool: ArrayPool) {
        kind = 22
        com.bumptech.glide.util.Preconditions.checkNotNull(arrayPool, "Argument must not be null")
        this.first = arrayPool
        com.bumptech.glide.util.Preconditions.checkNotNull(parsers, "Argument must not be null")
        this.second = parsers
        this.third = ParcelFileDescriptorRewinder(descriptor)
    }

    /**
     * Slots are filled in reverse of the parameter order: jobs in first, cache in second, listener
     * in third.
     */
    constructor(listener: ResourceListener, cacheStore: MemoryCache, jobs: Any?) {
        kind = 14
        this.third = listener
        this.second = cacheStore
        this.first = jobs
    }

    private fun idle() {
    }

    private fun rest() {
    }

    /**
     * Copies the widget's behaviours and size into the shared Measure, lets the measurer fill in
     * the measured values and writes them back; j serves as the measure strategy only for this
     * call. Because the one Measure in second is reused, calls must not overlap.
     */
    fun measureChild(j: Int, widget: ConstraintWidget, measurer: BasicMeasure.Measurer): Boolean {
        val c = this.second as BasicMeasure.Measure
        val defaults = widget.mResolvedMatchConstraintDefault
        c.horizontalBehavior = widget.horizontalDimensionBehaviour
        c.verticalBehavior = widget.verticalDimensionBehaviour
        c.horizontalDimension = widget.width
        c.verticalDimension = widget.height
        c.measuredNeedsSolverPass = false
        c.measureStrategy = j
        val z: Boolean = c.horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
        val z2: Boolean = c.verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
        val z3 = z && widget.mDimensionRatio > 0.0f
        val z4 = z2 && widget.mDimensionRatio > 0.0f
        // A match-constraint axis with a positive ratio and a resolved ratio default (4) is
        // measured as fixed instead.
        if (z3 && defaults[0] == 4) {
            c.horizontalBehavior = DimensionBehaviour.FIXED
        }
        if (z4 && defaults[1] == 4) {
            c.verticalBehavior = DimensionBehaviour.FIXED
        }

        measurer.measure(widget, c)
        // The baseline is written from the measurement, then has-baseline is recomputed from the
        // stored distance, so a measured baseline of 0 or less counts as none.
        widget.width = c.measuredWidth
        widget.height = c.measuredHeight
        widget.setHasBaseline(c.measuredHasBaseline)
        widget.setBaselineDistance(c.measuredBaseline)
        widget.setHasBaseline(widget.baselineDistance > 0)
        c.measureStrategy = 0
        // true tells the caller that the measurer asked for another solver pass.
        return c.measuredNeedsSolverPass
    }

    /**
     * Skips with a log line when there is no device id, the id does not match the configured app,
     * or signing fails. Throws IllegalStateException when no app id is configured, and rethrows
     * any request failure after logging it.
     */
    suspend fun reportDeviceInfo() {
        val deviceId = (this.second as DeviceConfigStore).current().deviceId
        if (deviceId == null) {
            Log.w("WpsUdpDiag", "DeviceInfoReporter.skip: deviceId is null")
            return
        }
        if (ZlRuntimeConfig.APP_ID.isBlank()) {
            throw IllegalStateException("ZlRuntimeConfig not installed")
        }
        // A device id that does not match the current app id is treated as stale, and the report
        // is skipped.
        if (!SupportUtils.matchesApp(deviceId, ZlRuntimeConfig.APP_ID)) {
            if (!ZlRuntimeConfig.APP_ID.isBlank()) {
                Log.w("WpsUdpDiag", "DeviceInfoReporter.skip: stale deviceId=" + deviceId + " appId=" + ZlRuntimeConfig.APP_ID)
                return
            }
            throw IllegalStateException("ZlRuntimeConfig not installed")
        }
        val transport = this.third as LocalDeviceServer
        val udpInfo = transport.udpEndpoint
        val tcpInfo = transport.tcpEndpoint
        Log.i("WpsUdpDiag", "DeviceInfoReporter.report start")
        if (ZlRuntimeConfig.APP_ID.isBlank()) {
            throw IllegalStateException("ZlRuntimeConfig not installed")
        }
        val appId = ZlRuntimeConfig.APP_ID
        // Whole seconds since the epoch, truncated; e.g. 5999 ms gives 5.
        val timestamp = System.currentTimeMillis() / 1000L
        // A random UUID has 32 hex digits once its hyphens are removed, and the first 16 become
        // the nonce.
        val nonce = UUID.randomUUID().toString().replace("-", "").take(16)
        // Ask the native signer up to twice before giving up.
        var sign = ""
        var attempt = 0
        var nativeUnavailable = false
        // Attempt 0 calls the signer; a blank result or a throw raises attempt to 1 and sleeps 40
        // ms. Attempt 1 calls again, and a second failure raises attempt to 2 without sleeping.
        // The next pass then records the reason and leaves with sign empty.
        while (true) {
            if (attempt < 2) {
                try {
                    sign = NativeBridge.ns1(appId, timestamp, nonce, udpInfo, tcpInfo)
                    if (!sign.isBlank()) {
                        break
                    }
                } catch (e: Throwable) {
                    // Any throw reports the signer as unavailable, even if a later attempt only
                    // returns blank.
                    nativeUnavailable = true
                }
                if (++attempt < 2) {
                    try {
                        Thread.sleep(40L)
                    } catch (e: InterruptedException) {
                        // Restores the interrupt flag, which catching InterruptedException clears,
                        // then retries anyway.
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
            if (Assertions2.signFailureReason == null) {
                Assertions2.signFailureReason = reason
            }
            break
        }
        if (sign.isBlank()) {
            Log.w("WpsUdpDiag", "DeviceInfoReporter.skip: sign failed")
            return
        }
        val request = DeviceInfoRequest(appId, timestamp, nonce, sign, deviceId, udpInfo, "GameUdp", tcpInfo, "GameTcp")
        try {
            val call = (this.first as DeviceApi).fetchDeviceInfo(request)
            // await suspends until the Retrofit call completes and throws on transport errors or
            // non-success HTTP codes.
            val response = call.await()
            response.checkSuccess()
            Log.i("WpsUdpDiag", "DeviceInfoReporter.report success")
        } catch (e: Throwable) {
            Log.e("WpsUdpDiag", "DeviceInfoReporter.report failed", e)
            throw e
        }
    }

    /**
     * Sets the container's size to i by i2, then lays out the root in third with the given pass.
     */
    fun solveLayout(container: ConstraintWidgetContainer, horizontalHeight: Int, i: Int, i2: Int) {
        val max = max(container.minWidth, 0)
        val max2 = max(container.minHeight, 0)
        // Minimums are cleared first because setting width or height clamps them up to the
        // minimum. They are restored afterwards, never below 0. Example: minWidth 300 and i 200
        // gives width 200, then minWidth goes back to 300.
        container.minWidth = 0
        container.minHeight = 0
        container.width = i
        container.height = i2
        container.minWidth = max
        container.minHeight = max2
        val root = this.third as ConstraintWidgetContainer
        root.setPass(horizontalHeight)
        root.layout()
    }

    /**
     * Rebuilds the list of children that match constraints on either axis and flags the
     * dependency graph for a rebuild.
     */
    fun collectMatchConstraintChildren(container: ConstraintWidgetContainer) {
        // The list in first is reused, so the previous pass's entries are dropped first.
        val variable = this.first as ArrayList<ConstraintWidget>
        variable.clear()
        for (widget in container.children) {
            if (widget.horizontalDimensionBehaviour == DimensionBehaviour.MATCH_CONSTRAINT ||
                widget.verticalDimensionBehaviour == DimensionBehaviour.MATCH_CONSTRAINT
            ) {
                variable.add(widget)
            }
        }
        container.invalidateGraph()
    }

    /**
     * These getters expose the slots of a holder whose first is the content Uri, second the
     * description and third the link Uri; platformInfo always returns null and requestPermission
     * does nothing.
     */
    override fun description(): ClipDescription? {
        return this.second as ClipDescription?
    }

    /**
     * Resets the item before handing it back; the result is whatever the pool returns.
     */
    override fun release(baseUri: Any): Boolean {
        (this.second as FactoryPools.Resetter<Any>).reset(baseUri)
        return (this.third as androidx.core.util.Pools.Pool<Any>).release(baseUri)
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
     * Runs the platform focus search and keeps its result when it stays in the focused view's
     * group. Otherwise, in spec mode 1, column moves return null. Row moves return the platform
     * result when crossRowFocus is set, and without it they scan adapter positions for the next
     * focusable visible view.
     */
    override fun findNextFocus(root: GridLayoutManager2, focused: View, position: Int, direction: Int): View? {
        val spec = this.second as PivotConfig
        val vertical = spec.isVertical()
        val grid = this.first as PivotSearcher
        val rtl = grid.isReverseLayout()
        val absoluteDirection: Int = FileDescriptorLoader.direction(direction, vertical, rtl)
        val nextFocus: View =
            (this.third as FocusFinder).findNextFocus(root, focused, absoluteDirection) ?: return null
        val group = grid.groupOf(focused)
        // The grid rules apply only when the search left the focused view's group or returned the
        // focused view itself.
        if (grid.groupOf(nextFocus) !== group || nextFocus === focused) {
            if (spec.mode == 1) {
                val move = FileDescriptorLoader.focusDirectionFor(direction, spec.isVertical(), grid.isReverseLayout())
                if (move != null) {
                    // With crossRowFocus set, row moves skip this block and the platform result is
                    // kept.
                    if (!grid.crossRowFocus || move != GridDirection.PREVIOUS_ROW && move != GridDirection.NEXT_ROW) {
                        if (move != GridDirection.PREVIOUS_COLUMN) {
                            if (move == GridDirection.NEXT_COLUMN) {
                                return null
                            }
                            // Example: position 5, NEXT_ROW and no reverse layout give step 1 and
                            // check 6, 7 and on; with reverse layout it checks 4, 3 and on.
                            val step =
                                if ((move == GridDirection.NEXT_ROW || move == GridDirection.NEXT_COLUMN) xor grid.isReverseLayout()) 1 else -1
                            val count = root.adapter?.itemCount ?: 0
                            var index = position + step
                            // Returns null at once when the first candidate falls off either end,
                            // and also when a position has no laid-out view.
                            if (index >= 0 && index != count) {
                                while (index >= 0 && index < count) {
                                    val candidate = root.layoutManager?.findViewByPosition(index) ?: return null
                                    if (PivotSearcher.isFocusableVisible(candidate)) {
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
     * A bitmap drawable is wrapped as a pooled BitmapResource and passed to the bitmap transcoder
     * in second. A GIF drawable goes to third as it is, and any other drawable yields null.
     */
    override fun transcode(resource: Resource<Drawable>, options: Options): Resource<ByteArray>? {
        val drawable = resource.get()
        if (drawable is BitmapDrawable) {
            return (this.second as ResourceTranscoder<Bitmap, ByteArray>).transcode(
                BitmapResource.obtain(
                    drawable.bitmap,
                    this.first as BitmapPool
                )!!, options
            )
        }
        if (drawable is GifDrawable) {
            return (this@DataHolder.third as ResourceTranscoder<GifDrawable, ByteArray>)
                .transcode(resource as Resource<GifDrawable>, options)
        }
        return null
    }

    /**
     * Combines the flows in first and second through the transform in third.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        // combine emits only after both flows have emitted once, then on every emission of either
        // flow, passing the latest pair to the transform.
        val transform = this.third as suspend (Any?, Any?) -> Any?
        kotlinx.coroutines.flow.combine(
            this.first as kotlinx.coroutines.flow.Flow<Any?>,
            this.second as kotlinx.coroutines.flow.Flow<Any?>
        ) { a, b -> transform(a, b) }.collect(collector)
    }

    /**
     * Takes from the pool first and creates only when it is empty.
     */
    override fun acquire(): Any? {
        var item: Any? = (this.third as androidx.core.util.Pools.Pool<Any>).acquire()
        if (item == null) {
            item = (this.first as FactoryPools.Factory<Any>).create()
            if (Log.isLoggable("FactoryPools", 2)) {
                item!!.javaClass.toString()
            }
        }
        return item
    }

    /**
     * Registers the new reference with the queue in second so that dropped resources reach
     * drainReleased. A replaced entry has its resource nulled and is cleared, so it is not queued
     * after this, and deactivate returns early on its null resource.
     */
    @Synchronized
    fun activate(key: Key, resource: LiveResource) {
        val ref = ResourceRef(key, resource, this.second as ReferenceQueue<Any?>)
        val previous = (this.first as HashMap<Key, ResourceRef>).put(key, ref)
        if (previous != null) {
            previous.resource = null
            previous.clear()
        }
    }

    /**
     * The map removal and the cacheable and resource checks run under the lock; the listener call
     * runs outside it, on a new LiveResource carrying the key and listener.
     */
    fun deactivate(ref: ResourceRef) {
        val resource: Resource<*> = synchronized(this) {
            (this.first as HashMap<Any?, Any?>).remove(ref.key)
            if (!ref.cacheable) {
                return
            }
            // A ref whose resource was nulled, such as one replaced in activate, stops here.
            ref.resource ?: return
        }
        val engineResource = LiveResource(resource, true, false, ref.key, this.third as ResourceListener)
        (this.third as ResourceListener).onReleased(ref.key, engineResource)
    }

    /**
     * Kind 1 worker loop: every reference the collector queues is taken off the active map and,
     * when cacheable, handed to the listener.
     */
    private fun drainReleased() {
        val queue = this.second as ReferenceQueue<*>
        while (true) {
            try {
                // remove blocks until the garbage collector queues a reference.
                deactivate(queue.remove() as ResourceRef)
            } catch (e: InterruptedException) {
                // Interrupt is the only exit: the flag is restored and the loop ends.
                Thread.currentThread().interrupt()
                return
            }
        }
    }

    /**
     * Kind 5: a finished background inflate comes back here; a view the background thread could
     * not inflate is inflated now on this thread, then the request goes back to the pool.
     */
    private fun onInflated(message: Message): Boolean {
        val request = message.obj as InflateRequest
        if (request.view == null) {
            request.view = (this.first as LayoutInflater).inflate(request.layoutId, request.parent, false)
        }
        (request.callback as? androidx.core.util.Consumer<View>)?.accept(request.view)
        // Fields are cleared before the request returns to the pool, so the pooled object keeps no
        // view, parent or callback alive.
        request.owner = null
        request.parent = null
        request.view = null
        request.callback = null
        (this.third as InflaterThread).messagePool.release(request)
        // Returning true marks the message handled, so the Handler does not also call
        // handleMessage.
        return true
    }

    /**
     * Each branch rewinds its source first, so decoding starts at byte 0 even after imageType has
     * read the header.
     */
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        val source = this.first
        return when (kind) {
            20 -> {
                val buffer = ByteBufferUtil.rewind(source as ByteBuffer)
                BitmapFactory.decodeStream(ByteBufferUtil.toStream(buffer), null, options)
            }
            21 -> {
                val stream = (source as InputStreamRewinder).rewindAndGet()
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
     * Every bundle key whose value equals the startup marker string is loaded as a class and kept
     * only if it implements Initializer; then every discovered class is initialized. A null bundle
     * does nothing.
     */
    fun discoverAndInitialize(bundle: Bundle?) {
        val discovered = this.second as HashSet<Class<*>>
        val string = (this.third as Context).getString(R.string.androidx_startup)
        if (bundle != null) {
            try {
                // One in-progress set is shared across the loop; initialize removes each class
                // once it is created, so the set only holds the current dependency chain.
                val initializing = HashSet<Class<*>>()
                for (next in bundle.keySet()) {
                    if (string == bundle.getString(next, null)) {
                        val cls = Class.forName(next)
                        if (androidx.startup.Initializer::class.java.isAssignableFrom(cls)) {
                            discovered.add(cls)
                        }
                    }
                }
                for (cls in discovered) {
                    this.initialize(cls, initializing)
                }
            } catch (e2: ClassNotFoundException) {
                // A key naming a missing class aborts discovery with StartupException.
                throw androidx.startup.StartupException(e2)
            }
        }
    }

    /**
     * Creates cls once and memoizes it in first; hashSet holds the classes being created, so
     * meeting one again means a dependency cycle. Missing dependencies are created first, then
     * create gets the application context. Example: A depending on B creates B, then A; if B also
     * depends on A, the nested call finds A in the set and throws.
     */
    fun initialize(cls: Class<*>, hashSet: HashSet<Class<*>>): Any? {
        val initialized = this.first as HashMap<Class<*>, Any?>
        val tracing = androidx.tracing.Trace.isEnabled()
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
                    val newInstance = cls.getDeclaredConstructor().newInstance() as androidx.startup.Initializer<*>
                    val dependencies = newInstance.dependencies()
                    if (!dependencies.isEmpty()) {
                        for (next in dependencies) {
                            if (!initialized.containsKey(next)) {
                                this.initialize(next, hashSet)
                            }
                        }
                    }
                    val created = newInstance.create(this.third as Context)
                    hashSet.remove(cls)
                    initialized[cls] = created
                    created
                } catch (e2: Throwable) {
                    // Every failure, including a cycle thrown from a nested call, is wrapped in
                    // StartupException.
                    throw androidx.startup.StartupException(e2)
                }
            } else {
                // For a class already created, the stored value is returned, which is null if
                // create returned null.
                result = initialized[cls]
            }
            return result
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Fetches from the network, writes the result to the cache on the IO dispatcher, records the
     * fetch time under the key game_detail_ followed by the id, and returns a NETWORK
     * DetailResult. Any Exception, from the fetch or the cache write, becomes a DetailFailure
     * carrying the caller's args.
     */
    suspend fun fetchDetailRemote(gameId: String, current: GameDetailArgs): Any {
        val syncKey = "game_detail_" + gameId
        return try {
            val fetched = (this.second as GameRemoteSource).fetchGameDetail(gameId, current)
            // One timestamp serves both the cache entry and the sync store, so the two agree.
            val fetchedAt = System.currentTimeMillis()
            // The cached copy passes null where the returned copy passes current.memberPromotion,
            // so the promotion is not written to cache.
            val refreshed = GameDetailArgs.copy(fetched.detail, null, null, 131071)
            val cache = this.first as GameDetailCache
            val entry = GameDetailCachedContent(refreshed, fetched.related)
            withContext(Dispatchers.IO) {
                cache.write(gameId, entry, fetchedAt)
            }
            (this.third as SyncStore).markFetched(syncKey, fetchedAt)
            DetailResult(
                GameDetailArgs.copy(fetched.detail, null, current.memberPromotion, 131071),
                fetched.related,
                DetailSource.NETWORK
            )
        } catch (e: Exception) {
            DetailFailure(current, e)
        }
    }

    /**
     * Throws no Exception: blank ids, non-numeric ids and failures all give an empty list.
     * Example: "123" fetches id 123, while "abc" logs and returns empty.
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
                (this.second as GameRemoteSource).fetchWelfareActivities(id)
            }
        } catch (e: Exception) {
            emptyList<Any>()
        }
    }

    /**
     * Returns -1 before prepareExtractor has set an input.
     */
    fun readPosition(): Long {
        return (this@DataHolder.third as DefaultExtractorInput?)?.position ?: -1L
    }

    /**
     * For kind 29 the segments are joined by commas with no spaces; other kinds use the default.
     */
    override fun toString(): String {
        return when (this.kind) {
            29 -> {
                var previous: Segment? = null
                val sb = StringBuilder()
                for (segment in (this.first as ArrayList<Segment>)) {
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

    @Throws(IOException::class)
    fun imageType(): ImageType {
        val source = this.first
        return when (kind) {
            20 -> ImageHeaderParserUtils.getType(this.second as List<ImageHeaderParser>, ByteBufferUtil.rewind(source as ByteBuffer))
            21 -> {
                val parsers = this.third as List<ImageHeaderParser>
                val stream = (source as InputStreamRewinder).rewindAndGet()
                ImageHeaderParserUtils.getType(parsers, stream, this.second as ArrayPool)
            }
            else -> {
                val parsers = this.second as List<*>
                val rewinder = this.third as ParcelFileDescriptorRewinder
                val pool = source as ArrayPool
                val size = parsers.size
                for (i in 0 until size) {
                    val parser = parsers[i] as ImageHeaderParser
                    var stream: RecyclableBufferedInputStream? = null
                    val type = try {
                        // Each parser gets a fresh buffered stream over the rewound descriptor.
                        // Afterwards the stream's buffer goes back to the pool and the descriptor
                        // is rewound again, so the next parser and decodeBitmap start at 0.
                        stream = RecyclableBufferedInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), pool)
                        parser.getType(stream)
                    } finally {
                        stream?.release()
                        rewinder.rewindAndGet()
                    }
                    // The first parser that recognizes the header wins; UNKNOWN comes back only if
                    // none does or the list is empty.
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                }
                ImageType.UNKNOWN
            }
        }
    }

    /**
     * Sums each segment's bits: count bits for the version, a 4-bit mode indicator and the data,
     * chosen by the Mode ordinal. Numeric packs 3 digits in 10 bits, adding 4 or 7 for a remainder
     * of 1 or 2; alphanumeric packs 2 in 11, adding 6 for an odd one. Byte uses 8 per unit of
     * getLength(), Kanji 13 per character, ECI adds 12, and other modes add only the indicator.
     */
    fun bitLength(sasEnabled: Version): Int {
        var num = 0
        for (item in (this.first as ArrayList<*>)) {
            val segment = item as Segment
            val count = segment.length
            val mode = segment.mode
            val countBits = mode.getCharacterCountBits(sasEnabled)
            num += when (mode.ordinal) {
                // Example: 8 digits at version 1, with 10 count bits, give 10 + 4 + 2*10 + 7 = 41
                // bits.
                1 -> countBits + 4 + count / 3 * 10 + (when (count % 3) {
                    1 -> 4
                    2 -> 7
                    else -> 0
                })
                // Example: 5 alphanumeric characters give countBits + 4 + 22 + 6.
                2 -> countBits + 4 + count / 2 * 11 + (if (count % 2 == 1) 6 else 0)
                4 -> countBits + 4 + segment.getLength() * 8
                5 -> countBits + 12
                6 -> countBits + 4 + count * 13
                else -> countBits + 4
            }
        }
        return num
    }

    /**
     * The input is replaced on every call, but once an extractor is chosen it is reused without
     * sniffing or attaching again. The factory orders the candidates: the Content-Type match
     * first, then the type inferred from the URI, then the remaining defaults.
     */
    @Throws(UnrecognizedInputFormatException::class, IOException::class)
    fun prepareExtractor(
        reader: DataReader,
        uri: Uri,
        map: Map<String, List<String>>,
        position: Long,
        length: Long,
        output: ExtractorOutput
    ) {
        val input = DefaultExtractorInput(reader, position, length)
        this.third = input
        if (this.second != null) {
            return
        }
        val extractors = (this.first as ExtractorsFactory).createExtractors(uri, map)
        val failures = ImmutableList.builderWithExpectedSize<SniffFailure>(extractors.size)
        // A single candidate is taken without sniffing.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    // sniff reads through the peek position; the finally block resets it, so the
                    // next extractor sees the start again.
                    if (extractor.sniff(input)) {
                        this.second = extractor
                        break
                    }
                    // Failure details are collected only from extractors that returned false, and
                    // they go into the exception below.
                    failures.addAll(extractor.sniffFailureDetails)
                } catch (e: EOFException) {
                    // The input ended while sniffing; try the next extractor.
                } finally {
                    // Asserts that sniffing consumed no input unless an extractor was chosen.
                    androidx.media3.common.util.Assertions.checkState(this.second != null || input.position == position)
                    input.resetPeekPosition()
                }
            }
            if (this.second == null) {
                // The message lists the implementation class name of every candidate.
                val names = Joiner.on(", ").join(
                    Lists.transform(ImmutableList.copyOf(extractors)) { it!!.underlyingImplementation.javaClass.simpleName }
                )
                throw UnrecognizedInputFormatException(
                    "None of the available extractors ($names) could read the stream.", uri, failures.build()
                )
            }
        } else {
            this.second = extractors[0]
        }
        (this.second as Extractor).init(output)
    }

    /**
     * True whenever second is set, which for kind 7 means prepareExtractor has chosen an
     * extractor.
     */
    fun isLoading(): Boolean {
        return this.second != null
    }

    /**
     * Uses the cached detail only when both the wanted and cached versions are known and the
     * cached one is not older; otherwise it fetches. Example: cached 3 and wanted 4 fetches, while
     * cached 5 and wanted 4 uses the cache. A blank id fails without an exception.
     */
    suspend fun loadDetail(gameId: String, gameApi: GameDetailArgs): Any {
        val cache = this.first as GameDetailCache
        if (gameId.isBlank()) {
            return DetailFailure(gameApi, null)
        }
        val cached = withContext(Dispatchers.IO) {
            cache.read(gameId)
        } as GameDetailCachedContent?
        val cachedVersion: Long? = if (cached != null) cached.args.detailVersion else null
        val wantedVersion = gameApi.detailVersion
        if (wantedVersion == null || cachedVersion == null || cachedVersion < wantedVersion || cached == null) {
            return fetchDetailRemote(gameId, gameApi)
        }
        val detail = cached.args
        val imageUrls = detail.screenshotUrls
        val coverUrl = detail.bannerUrl
        // Drop blank images; when there are more than three, skip a leading cover copy and keep three.
        val nonBlank = ArrayList<String>()
        var kept: List<String> = nonBlank
        for (url in imageUrls) {
            if (!url.isBlank()) {
                nonBlank.add(url)
            }
        }
        // Example: non-blank [cover, a, b, c], with cover equal to bannerUrl, becomes [a, b, c],
        // and [a, b, c, d] becomes [a, b, c]; three or fewer stay as they are, cover included.
        if (nonBlank.size > 3) {
            if (!coverUrl.isBlank() && kept.first() == coverUrl) {
                kept = kept.drop(1)
            }
            kept = kept.take(3)
        }
        // Lists compare by contents, so when nothing was dropped the cached detail is reused and
        // not written back.
        val normalized = if (kept == detail.screenshotUrls) detail else GameDetailArgs.copy(detail, kept, null, 253951)
        // A changed detail is written back to the cache with a new timestamp.
        if (normalized != detail) {
            val entry = GameDetailCachedContent(normalized, cached.welfareEntries)
            val savedAt = System.currentTimeMillis()
            withContext(Dispatchers.IO) {
                cache.write(gameId, entry, savedAt)
            }
        }
        // The caller's member promotion goes into the returned copy, in place of the cached one.
        return DetailResult(
            GameDetailArgs.copy(normalized, null, gameApi.memberPromotion, 131071),
            cached.welfareEntries,
            DetailSource.CACHE
        )
    }

    companion object {
        /**
         * Volatile so that the unlocked read in getInstance sees a fully built holder.
         */
        @Volatile
        var instance: DataHolder? = null
        val lock = Any()
        /**
         * Aliases for Media3 Loader's DONT_RETRY and DONT_RETRY_FATAL decisions.
         */
        val TYPE_TWO_ACTION = androidx.media3.exoplayer.upstream.Loader.DONT_RETRY
        val TYPE_THREE_ACTION = androidx.media3.exoplayer.upstream.Loader.DONT_RETRY_FATAL

        /**
         * id follows the lookup in progress, so the failure message names the first missing view.
         * On success the frame root, icon and title become a kind 26 holder.
         */
        fun bindMineQuick(view: View): DataHolder? {
            var id = R.id.mine_quick_icon
            val imageView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.mine_quick_icon) as ImageView?
            if (imageView != null) {
                id = R.id.mine_quick_title
                val textView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.mine_quick_title) as TextView?
                if (textView != null) {
                    return DataHolder(view as FrameLayout, imageView, textView, 26)
                }
            }
            Failures.nullPointer("Missing required view with ID: " + view.getResources().getResourceName(id))
            return null
        }

        @JvmStatic
        fun bindTopicDetail(view: View): DataHolder? {
            var id = R.id.topic_detail_subtitle
            val textView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.topic_detail_subtitle) as TextView?
            if (textView != null) {
                id = R.id.topic_detail_title
                val textView2 = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.topic_detail_title) as TextView?
                if (textView2 != null) {
                    return DataHolder(view as LinearLayout, textView, textView2, 27)
                }
            }
            Failures.nullPointer("Missing required view with ID: " + view.getResources().getResourceName(id))
            return null
        }

        /**
         * Double-checked locking: the fast path returns without taking the lock, and the second
         * check under the lock stops two threads from each creating a holder. The holder is a kind
         * 1 startup holder built from the context.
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
