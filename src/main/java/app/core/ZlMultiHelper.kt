/*
 * Bundles many unrelated jobs behind two untyped slots, primary and secondary, whose contents
 * depend on which constructor built the instance. Each method casts the slots to the types its
 * matching constructor stored, so it only works on an instance built that way; with mismatched
 * contents a cast fails. The jobs include an OkHttp authenticator that refreshes the access token
 * once on a 401, a Gson response converter, a media3 data source factory, emoji support for an
 * EditText, RecyclerView child recycling and focus search, ConstraintLayout state XML parsing,
 * caption track setup, download enqueueing and view binding.
 */
package app.core

import android.animation.Animator
import android.app.Application
import android.content.Context
import android.content.res.XmlResourceParser
import android.os.Bundle
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import android.view.View
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintAttribute
import com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager
import com.mivivia.android.R
import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView
import com.mivivia.android.data.db.AppDatabase_Impl

import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale
import java.util.regex.Matcher

import kotlinx.coroutines.flow.asStateFlow

import org.xmlpull.v1.XmlPullParserException

class ZlMultiHelper : androidx.media3.datasource.DataSource.Factory, okhttp3.Authenticator, retrofit2.Converter<okhttp3.ResponseBody, Any?> {

    /** The two collaborators; what they hold depends on the constructor used. */
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null

    /** Kind 22: the uptime clock the UDP input navigator reads event times from. */
    @JvmField
    var clock: Any? = null

    // ── Constructors ──────────────────────────────────────────────────────────

    constructor(first: Any?, second: Any?) {
        // The binding factories in the companion build instances through this constructor, leaving
        // the root view in primary and the found child in secondary.
        primary = first
        secondary = second
    }

    constructor(first: SavedStateBundler?, second: Bundle?) {
        // The slots are swapped relative to the arguments: the Bundle goes into primary and the
        // bundler into secondary.
        primary = second
        secondary = first
    }

    /**
     * 21 leaves both slots null, 22 stores the input timestamp state and an uptime clock, and any
     * other value stores two state flows that both start false.
     */
    constructor(type: Int) {
        when (type) {
            21 -> {}
            22 -> {
                val holder = TimestampState()
                val uptime = WarmupTask(1)
                primary = holder
                secondary = uptime
                // clock and secondary hold the same WarmupTask instance.
                clock = uptime
            }
            else -> {
                val initial = false
                // Two separate flows are created, so updating one does not change the other.
                primary = kotlinx.coroutines.flow.MutableStateFlow(initial)
                secondary = kotlinx.coroutines.flow.MutableStateFlow(initial)
            }
        }
    }

    constructor(tokenSource: androidx.media3.datasource.DataSource.Factory) {
        primary = tokenSource
        secondary = androidx.media3.extractor.DefaultExtractorsFactory()
    }

    constructor(source: java.io.InputStream?) {
        val reader = java.io.DataInputStream(source)
        // A 4-byte ParsableByteArray sits in secondary next to a DataInputStream over the source
        // in primary.
        secondary = androidx.media3.common.util.ParsableByteArray(4)
        primary = reader
    }

    constructor(tokens: TokenStore, refresherHolder: TokenRefresher?) {
        primary = tokens
        // authenticate reads the token store from primary and the refresher from secondary; with a
        // null refresher it never retries.
        secondary = refresherHolder
    }

    constructor(database: AppDatabase_Impl) {
        primary = database
        secondary = EntityInsertAdapter(database, 2)
    }

    constructor(formats: List<*>) {
        primary = formats
        // One empty TrackOutput slot per format, in the same order; prepareCaptionTracks fills
        // slot i from format i.
        secondary = arrayOfNulls<androidx.media3.extractor.TrackOutput>(formats.size)
    }

    constructor(root: FrameLayout?, first: View?, second: View?) {
        // The root is not kept; only the two child views are stored.
        primary = first
        secondary = second
    }

    /**
     * Both variants keep the EditText in primary and an emoji helper in secondary; the helper
     * adds the emoji text watcher and the emoji editable factory to the EditText.
     */
    constructor(editText: EditText, type: Int) {
        primary = editText
        secondary = androidx.emoji2.viewsintegration.EmojiEditTextHelper(editText)
    }

    /** (Context, Int) where the Int selects a variant; default = bare context.
     *  For variant 8 the secondary holds the HTTP data source factory. */
    constructor(context: Context, type: Int, flag: Boolean) {
        when (type) {
            8 -> {
                val options = androidx.media3.datasource.DefaultHttpDataSource.Factory()
                // Variant 8 stores the application context rather than the given one;
                // createDataSource passes it to DefaultDataSource along with a source from this
                // HTTP factory.
                primary = context.applicationContext
                secondary = options
            }
            else -> primary = context
        }
    }

    constructor(app: Application) {
        primary = app
        // requestSuspend and executeSuspend read secondary as a Lazy and cast its value to
        // SessionRepository.
        secondary = SynchronizedLazy(Task {
            // The app graph's session repository, which fetches and installs game packs.
            AppGraph.init(app)
            AppGraph.accountSyncManager
        })
    }

    constructor(flags: androidx.media3.common.FlagSet, src: SparseArray<*>) {
        primary = flags
        // Builds a copy of src holding only the keys present in flags, sized to flags.size();
        // flags.get(i) is the i-th flag, so flags {3, 7} copy src[3] and src[7]. Each flag needs
        // an entry in src, as the cast does not accept null.
        val filtered = SparseArray<androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime>(flags.size())
        for (i in 0 until flags.size()) {
            val index = flags.get(i)
            val v = src[index] as androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
            filtered.append(index, v)
        }
        secondary = filtered
    }

    constructor(source: PivotLayoutManagerHelper) {
        primary = source
        // One BoundsState is reused as scratch by findFocusableChild and isViewFocusable, which
        // overwrite all its fields before each test.
        secondary = BoundsState()
    }

    constructor(animation: Animation) {
        // An Animation goes into primary and an Animator into secondary, so these two constructors
        // never share a slot.
        primary = animation
        secondary = null
    }

    constructor(animator: Animator) {
        primary = null
        secondary = animator
    }

    constructor(matcher: Matcher, value: CharSequence) {
        primary = matcher
    }

    constructor(context: Context, xmlResId: Int) {
        // primary collects State objects keyed by their id; secondary collects ConstraintSet data
        // keyed by id, filled by parseConstraintSet.
        primary = SparseArray<Any?>()
        secondary = SparseArray<Any?>()
        val xml: XmlResourceParser = context.resources.getXml(xmlResId)

        try {
            var eventType: Int = xml.eventType
            var state: ConstraintLayoutState? = null
            // Event codes are the XmlPullParser constants: 0 start document, 1 end document, 2
            // start tag, 3 end tag; the loop runs to the end of the document.
            while (eventType != 1) {
                if (eventType == 0) {
                    xml.name
                } else if (eventType == 2) {
                    when (xml.name) {
                        "ConstraintSet" -> parseConstraintSet(context, xml)
                        "State" -> {
                            // state remembers the most recent State so that following Variant tags
                            // attach to it; a Variant before any State is dropped.
                            state = ConstraintLayoutState(context, xml)
                            (primary as SparseArray<Any?>).put(state.id, state)
                        }
                        // Recognised tags that carry nothing to store here.
                        "StateSet", "layoutDescription" -> {}
                        "Variant" -> {
                            val variant = LayoutAttributes(context, xml)
                            if (state != null) {
                                state.variants.add(variant)
                            }
                        }
                    }
                }
                eventType = xml.next()
            }
        } catch (ex: XmlPullParserException) {
            // Parse errors are only printed, so both arrays keep whatever was stored before the
            // failure.
            ex.printStackTrace()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    /**
     * Walks children from fromIndex toward toIndex, excluding toIndex, and returns the first whose
     * bounds match preferredFlags; otherwise the last one that matched acceptableFlags, or null. A
     * zero flag value skips that test, and equal indices return null at once. Example: from 5 to 1
     * tests 5, 4, 3 and 2.
     */
    fun findFocusableChild(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        val bounds = secondary as BoundsState
        val callback = primary as PivotLayoutManagerHelper
        val parentStart: Int = callback.parentStart()
        val parentEnd: Int = callback.parentEnd()
        val step: Int = if (toIndex > fromIndex) 1 else -1

        var acceptable: View? = null
        var index: Int = fromIndex
        while (index != toIndex) {
            val child = callback.childAt(index)
            val childStart: Int = callback.childStart(child)
            val childEnd: Int = callback.childEnd(child)
            // Parent bounds are read once before the loop; only the child bounds change per step.
            bounds.parentStart = parentStart
            bounds.parentEnd = parentEnd
            bounds.childStart = childStart
            bounds.childEnd = childEnd
            if (preferredFlags != 0) {
                bounds.flags = preferredFlags
                if (bounds.matches()) {
                    return child
                }
            }

            if (acceptableFlags != 0) {
                bounds.flags = acceptableFlags
                if (bounds.matches()) {
                    // Later matches overwrite earlier ones, so the acceptable child nearest
                    // toIndex wins.
                    acceptable = child
                }
            }

            index += step
        }

        return acceptable
    }

    fun getHelper(): List<*> {
        // Created on the first call and the same list returned afterwards; the cast fails if a
        // constructor already put something else in secondary.
        if (secondary == null) {
            // lazily create the list backed by this helper
            secondary = LazyItemList(this@ZlMultiHelper)
        }
        return secondary as LazyItemList
    }

    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        // Needs the (EditText, Int) constructor, whose emoji helper returns the listener to
        // install in place of the given one.
        return (secondary as androidx.emoji2.viewsintegration.EmojiEditTextHelper).getKeyListener(listener)
    }

    fun applyStyleAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val editText = primary as EditText
        // Reads emojiCompatEnabled, defaulting to true when the attribute is absent.
        val array = editText.context.obtainStyledAttributes(attrs, R.styleable.EmojiEditTextAttrs, defStyleAttr, 0)

        val enabled = try {
            if (array.hasValue(R.styleable.EmojiEditTextAttrs_emojiCompatEnabled)) array.getBoolean(R.styleable.EmojiEditTextAttrs_emojiCompatEnabled, true) else true
        } finally {
            // The TypedArray is recycled even if reading throws.
            array.recycle()
        }

        setEnabled(enabled)
    }

    /**
     * Applies the same bounds test as findFocusableChild to a single view, using a fixed flag mask
     * instead of caller-supplied flags.
     */
    fun isViewFocusable(view: View): Boolean {
        val bounds = secondary as BoundsState
        val callback = primary as PivotLayoutManagerHelper
        val parentStart: Int = callback.parentStart()
        val parentEnd: Int = callback.parentEnd()
        val childStart: Int = callback.childStart(view)
        val childEnd: Int = callback.childEnd(view)
        bounds.parentStart = parentStart
        bounds.parentEnd = parentEnd
        bounds.childStart = childStart
        bounds.childEnd = childEnd
        bounds.flags = 24579
        return bounds.matches()
    }

    /**
     * Parse a &lt;ConstraintSet&gt; subtree starting at the &lt;ConstraintSet&gt; start element.
     * Reads nested &lt;Constraint&gt;, &lt;Guideline&gt;, &lt;Barrier&gt;, &lt;CustomAttribute&gt;
     * etc. and registers the set under its id. Nothing is stored when the set has no id.
     */
    fun parseConstraintSet(context: Context, xml: XmlResourceParser) {
        val constraintSet = ConstraintSetData()

        val attrs = xml.attributeCount
        // Only the id attribute starts parsing; a set without an id returns untouched, leaving the
        // caller's loop to step over its children, which it does not match.
        for (i in 0 until attrs) {
            val name = xml.getAttributeName(i)
            val value = xml.getAttributeValue(i)
            if (name != null && value != null && "id" == name) {
                // A value with a slash is resolved by the text after it, e.g. "@+id/start" looks
                // up the id named "start".
                var id = if (value.contains("/")) {
                    val idName = value.substring(value.indexOf('/') + 1)
                    context.resources.getIdentifier(idName, "id", context.packageName)
                } else {
                    -1
                }
                // Without a slash, the value after its first character is parsed as a number, e.g.
                // "@2131" gives 2131, and a non-numeric rest throws NumberFormatException; a
                // one-character value only logs, so the set is stored under -1.
                if (id == -1) {
                    if (value.length > 1) {
                        id = Integer.parseInt(value.substring(1))
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id")
                    }
                }

                try {
                    // Parsing starts at the current event, the ConstraintSet start tag itself,
                    // which matches no case below.
                    var eventType = xml.eventType
                    // Each <Constraint> / <Guideline> / ... opens a new entry (one per widget).
                    var inner: ConstraintSet? = null
                    parsing@ while (eventType != 1) {
                        if (eventType == 0) {
                            xml.name
                        } else if (eventType == 2) {
                            when (xml.name) {
                                "Layout" -> {
                                    // Layout, Motion, PropertySet, Transform and the custom tags
                                    // must sit inside an open entry; otherwise a RuntimeException
                                    // escapes, as only XmlPullParserException and IOException are
                                    // caught here and in the constructor.
                                    if (inner == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint ${xml.lineNumber}")
                                    }
                                    inner.layoutState.fill(context, Xml.asAttributeSet(xml))
                                }
                                "Motion" -> {
                                    if (inner == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint ${xml.lineNumber}")
                                    }
                                    inner.propertyState.loadAttributes(context, Xml.asAttributeSet(xml))
                                }
                                "ConstraintOverride" -> inner = ConstraintSetData.createEntry(context, Xml.asAttributeSet(xml), true)
                                "PropertySet" -> {
                                    if (inner == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint ${xml.lineNumber}")
                                    }
                                    inner.dimensionState.readAttributes(context, Xml.asAttributeSet(xml))
                                }
                                "Transform" -> {
                                    if (inner == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint ${xml.lineNumber}")
                                    }
                                    inner.customState.fill(context, Xml.asAttributeSet(xml))
                                }
                                "Guideline" -> {
                                    inner = ConstraintSetData.createEntry(context, Xml.asAttributeSet(xml), false)
                                    // Guidelines and barriers use the same entry type, marked on
                                    // layoutState by isGuideline or helperType.
                                    inner.layoutState.isGuideline = true
                                }
                                "CustomMethod", "CustomAttribute" -> {
                                    if (inner == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint ${xml.lineNumber}")
                                    }
                                    // Custom attributes are parsed straight into the open entry's
                                    // layoutMap.
                                    ConstraintAttribute.parse(context, xml, inner.layoutMap as HashMap<String, ConstraintAttribute>)
                                }
                                "Barrier" -> {
                                    inner = ConstraintSetData.createEntry(context, Xml.asAttributeSet(xml), false)
                                    inner.layoutState.helperType = 1
                                }
                                "Constraint" -> inner = ConstraintSetData.createEntry(context, Xml.asAttributeSet(xml), false)
                            }
                        } else if (eventType == 3) {
                            // End tags are compared in lower case; closing a Guideline, Constraint
                            // or ConstraintOverride stores the open entry under its viewId and
                            // clears it, and closing the ConstraintSet leaves the loop.
                            when (xml.name.lowercase(Locale.ROOT)) {
                                "guideline", "constraint", "constraintoverride" -> {
                                    val finished = inner!!
                                    constraintSet.constraints.put(finished.viewId, finished)
                                    inner = null
                                }
                                "constraintset" -> break@parsing
                            }
                        }
                        eventType = xml.next()
                    }
                } catch (e: XmlPullParserException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // The set is stored even when parsing stopped on an exception, and return ends the
                // attribute loop once the id is handled.
                val sets = secondary as SparseArray<Any?>
                sets.put(id, constraintSet)
                return
            }
        }
    }

    /**
     * Gson response-body conversion: primary is the Gson instance, secondary the type adapter.
     * The body's charStream picks the charset from the content type and falls back to UTF-8.
     */
    override fun convert(value: okhttp3.ResponseBody): Any? {
        val jsonReader = (primary as com.google.gson.Gson).newJsonReader(value.charStream())
        try {
            val result = (secondary as com.google.gson.TypeAdapter<*>).read(jsonReader)
            // Rejects bodies with content after the first JSON value.
            if (jsonReader.peek() != com.google.gson.stream.JsonToken.END_DOCUMENT) {
                throw com.google.gson.JsonIOException("JSON document was not fully consumed.")
            }
            return result
        } finally {
            // The body is closed whether reading succeeds or throws.
            value.close()
        }
    }

    override fun createDataSource(): androidx.media3.datasource.DataSource {
        // Needs the variant 8 constructor: the application context from primary and a source from
        // the HTTP factory in secondary.
        return androidx.media3.datasource.DefaultDataSource(
            primary as Context,
            (secondary as androidx.media3.datasource.DataSource.Factory).createDataSource()
        )
    }

    /**
     * OkHttp calls this when a response carries an auth challenge; a returned request is sent in
     * place of the failed one, and null hands the response back to the caller.
     */
    override fun authenticate(route: okhttp3.Route?, response: okhttp3.Response): okhttp3.Request? {
        val tokens = primary as TokenStore
        val request = response.request
        var shouldRetry = false
        if (response.code == 401) {
            var prior = response.priorResponse
            // Counts this response plus every prior one in the chain. The first 401 has no prior
            // response, so the count is 1 and a retry is allowed; the retried request's 401 counts
            // 2 and gives up, which stops retry loops.
            var responseCount = 1
            while (prior != null) {
                responseCount++
                prior = prior.priorResponse
            }
            if (responseCount < 2) {
                val path = request.url.encodedPath
                // Requests to these paths, including the refresh call itself, are never retried.
                val excluded = path.contains("/zl-game-app/device/", false) ||
                        path.startsWith("/zl-game-app/user/token/refresh", false) ||
                        path.startsWith("/zl-game-app/user/wx/login", false) ||
                        path.contains("/zl-game-app/mock/", false) ||
                        path.contains("/zl-game-app/resource/download/redirect", false)
                shouldRetry = !excluded
            }
        }
        if (shouldRetry) {
            val refresher = secondary as TokenRefresher?
            if (refresher != null) {
                var header = request.header("zl-auth")
                var refreshedToken = ""
                if (header == null) {
                    header = ""
                }
                val stored = tokens.getAccessToken()
                var current: String? = stored?.trim()
                if (current == null) {
                    current = ""
                }
                // The stored token already changed since this request was sent: retry with it.
                if (current.length > 0 && header.length > 0 && !header.contains(current, true)) {
                    return withBearerToken(request, current)
                }
                // Blocks the OkHttp thread on the IO dispatcher for up to 15 seconds; a timeout
                // yields null, which is not true, so no retry is made.
                if (kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) {
                        kotlinx.coroutines.withTimeoutOrNull(15_000L) { refresher.refreshToken() } == true
                    }) {
                    val updated = tokens.getAccessToken()
                    val token: String? = updated?.trim()
                    if (token != null) {
                        refreshedToken = token
                    }
                    // A refresh that leaves no stored token also ends with null.
                    if (refreshedToken.length != 0) {
                        return withBearerToken(request, refreshedToken)
                    }
                }
            }
        }
        return null
    }

    suspend fun requestSuspend(
        first: String,
        second: String?,
        third: String,
        fourth: String?,
        writer: EditorWriter
    ): Result<Any?> {
        // Needs the Application constructor; the repository comes from the lazy in secondary.
        val repository = (secondary as Lazy<*>).value as SessionRepository
        return repository.runWithDispatcher(first, second, third, fourth, writer)
    }

    suspend fun executeSuspend(params: DownloadPack, options: EditorWriter): Result<Any?> {
        val repository = (secondary as Lazy<*>).value as SessionRepository
        return repository.execute(params, options)
    }

    fun enqueueDownload(
        gameId: String,
        packId: String,
        type: PackMode,
        url: String,
        title: String,
        cover: String
    ) {
        // Returns quietly when no download manager is available.
        val manager = getDownloadOrchestrator() ?: return
        val mode = RunMode.FOREGROUND
        val request = EnqueueRequest(gameId, packId, type, mode, url, title, cover)
        // The lookup and the save happen as one step under manager.lock.
        synchronized(manager.lock) {
            val task = manager.tasks[gameId] as GameDownloadTask?
            if (task != null) {
                // An existing task for the game takes the new request instead of a second task
                // being created.
                manager.applyRequest(task, request)
            } else {
                val now = (manager.clock.get() as Number).toLong()
                // mode is fixed to FOREGROUND above, so silent is false for every task created
                // here.
                val silent = mode == RunMode.SILENT
                // New tasks start Queued with both timestamps set to the same instant, and are
                // stored and persisted (saveTask) before dispatch.
                manager.saveTask(
                    GameDownloadTask(gameId, packId, type, DownloadState.Queued, mode, silent, url, title, cover, now, now)
                )
                manager.startQueued()
            }
        }
    }

    fun getOrCreateFlow(id: String): kotlinx.coroutines.flow.Flow<Any?> {
        // Without a download manager there is no task, so the flow holds null.
        val manager = getDownloadOrchestrator() ?: return kotlinx.coroutines.flow.flowOf(null)
        val observers = manager.observers
        // putIfAbsent settles races: if another caller stored a state first, its entry is used and
        // the one created here is discarded.
        var existing = observers.get(id)
        if (existing == null) {
            // The new state is built from the manager's current task for this id.
            val created = Assertions2.create(manager.tasks[id])
            existing = observers.putIfAbsent(id, created)
            if (existing == null) {
                existing = created
            }
        }
        val state = existing as DeviceStore
        // A state flow already skips equal values, so no distinct step is needed.
        return state.flow.asStateFlow()
    }

    fun getDownloadOrchestrator(): DownloadManager? {
        // runCatching turns every failure, including a non-Context primary and the initialization
        // check, into null.
        return runCatching {
            AppGraph.collectionFactoryTwelve.initialize(primary as Context)
            if (!AppGraph.initialized) {
                throw IllegalStateException("ZlAppGraph.init(context) must be called first")
            }
            AppGraph.gameDownloadOrchestrator
        }.getOrNull()
    }

    fun wrapInputConnection(connection: InputConnection?, info: EditorInfo?): InputConnection? {
        // With a null connection or EditorInfo the connection is returned unwrapped.
        if (connection == null || info == null) {
            return connection
        }
        return (secondary as androidx.emoji2.viewsintegration.EmojiEditTextHelper).onCreateInputConnection(connection, info)
    }

    /** Recycles the children between [start] (inclusive) and [end] (exclusive), walking downwards. */
    fun recycleChildren(start: Int, end: Int, recycler: androidx.recyclerview.widget.RecyclerView.Recycler) {
        val layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager = primary as PivotLayoutManager
        val layout = secondary as PivotSearcher
        // Equal bounds recycle nothing.
        if (start != end) {
            if (end > start) {
                // Walks from end - 1 down to start, e.g. start 2 and end 5 recycle 4, 3 and 2;
                // going downwards keeps the indices still to visit valid as children are removed.
                var index = end - 1
                if (start <= index) {
                    while (true) {
                        val view = layout.layoutManager.getChildAt(index)
                        if (view != null) {
                            layoutManager.removeAndRecycleView(view, recycler)
                        }
                        if (index == start) {
                            return
                        }
                        index--
                    }
                }
            } else {
                // With end below start the walk runs from start down to end + 1, e.g. start 5 and
                // end 2 recycle 5, 4 and 3.
                val last = end + 1
                var index = start
                if (last <= index) {
                    while (true) {
                        val view = layout.layoutManager.getChildAt(index)
                        if (view != null) {
                            layoutManager.removeAndRecycleView(view, recycler)
                        }
                        if (index == last) {
                            return
                        }
                        index--
                    }
                }
            }
        }
    }

    fun recycleViews(recycler: androidx.recyclerview.widget.RecyclerView.Recycler, state: LayoutRequest) {
        // Nothing is recycled unless the request allows it and is not infinite; a START-direction
        // layout trims from the end, any other from the start.
        if (state.shouldRecycle && !state.isInfinite) {
            if (state.direction == LayoutDirection.START) {
                recycleFromEnd(recycler, state)
                return
            }
            recycleFromStart(recycler, state)
        }
    }

    fun recycleFromEnd(recycler: androidx.recyclerview.widget.RecyclerView.Recycler, state: LayoutRequest) {
        val layout = secondary as PivotSearcher
        // Threshold: the start pivot's end plus the request's end recycle offset.
        val limit = layout.startPivot.end + state.endRecycleOffset
        val layoutManager = layout.layoutManager
        val lastIndex = layoutManager.childCount - 1
        var index = lastIndex
        // Scans from the last child down to the first whose decorated or transformed start lies
        // below limit, then recycles every child after it; e.g. with 10 children and child 6 the
        // first found, 9, 8 and 7 go. If none is found, nothing is recycled.
        while (-1 < index) {
            val view = layoutManager.getChildAt(index)
            if (view != null && (layout.startPivot.getDecoratedStart(view) < limit ||
                        layout.startPivot.getTransformedStartWithDecoration(view) < limit)
            ) {
                recycleChildren(lastIndex, index, recycler)
                break
            }
            index--
        }
    }

    fun recycleFromStart(recycler: androidx.recyclerview.widget.RecyclerView.Recycler, state: LayoutRequest) {
        // Threshold: the negated start recycle offset, e.g. an offset of 40 gives -40.
        val limit = -state.startRecycleOffset
        val layout = secondary as PivotSearcher
        val layoutManager = layout.layoutManager
        val count = layoutManager.childCount
        // Scans upward to the first child whose decorated or transformed end passes limit and
        // recycles every child before it; e.g. index 3 recycles 2, 1 and 0, and index 0 recycles
        // none.
        for (index in 0 until count) {
            val view = layoutManager.getChildAt(index)
            if (view != null && (layout.startPivot.getDecoratedEnd(view) > limit ||
                        layout.startPivot.getTransformedEndWithDecoration(view) > limit)
            ) {
                recycleChildren(0, index, recycler)
                break
            }
        }
    }

    fun setEnabled(enabled: Boolean) {
        (secondary as androidx.emoji2.viewsintegration.EmojiEditTextHelper).isEnabled = enabled
    }

    fun isFlagSet(flag: Int): Boolean {
        // Needs the FlagSet constructor.
        return (primary as androidx.media3.common.FlagSet).contains(flag)
    }

    fun prepareCaptionTracks(
        mediaChunk: androidx.media3.extractor.ExtractorOutput,
        manifestFetcher: androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator
    ) {
        val ccTranslatedTracks = secondary as Array<androidx.media3.extractor.TrackOutput?>

        for (i in ccTranslatedTracks.indices) {
            // A new id is generated before trackId and formatId are read, so each caption format
            // gets its own track.
            manifestFetcher.generateNewId()
            val fsTrack = mediaChunk.track(manifestFetcher.trackId, 3)
            val ccInfo = (primary as List<*>)[i] as androidx.media3.common.Format
            val mimeType = ccInfo.sampleMimeType
            val isCl608 = "application/cea-608" == mimeType ||
                    "application/cea-708" == mimeType
            // Any format other than CEA-608 or CEA-708 throws IllegalArgumentException and stops
            // the loop, leaving later slots null.
            androidx.media3.common.util.Assertions.checkArgument(isCl608, "Invalid closed caption MIME type provided: $mimeType")
            var language = ccInfo.id
            // The output format's id falls back to the generator's format id when the caption
            // format has none.
            if (language == null) {
                language = manifestFetcher.formatId
            }
            fsTrack.format(
                androidx.media3.common.Format.Builder()
                    .setId(language)
                    .setSampleMimeType(mimeType)
                    .setSelectionFlags(ccInfo.selectionFlags)
                    .setLanguage(ccInfo.language)
                    .setAccessibilityChannel(ccInfo.accessibilityChannel)
                    .setInitializationData(ccInfo.initializationData)
                    .build()
            )
            ccTranslatedTracks[i] = fsTrack
        }
    }

    companion object {

        @JvmStatic
        fun bindCategoryShortcuts(view: View): ZlMultiHelper? {
            val id = R.id.category_shortcuts_list
            // The root must be a LinearLayout and contain the shortcuts list; a missing child is
            // reported to Assertions.fail with its resource name.
            val shortcutsList = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id) as TvHorizontalGridView?
            if (shortcutsList == null) {
                Assertions.fail("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                return null
            }
            return ZlMultiHelper(view as LinearLayout, shortcutsList)
        }

        @JvmStatic
        fun bindGameDetailPlaceholder(view: View): ZlMultiHelper? {
            val id = R.id.game_detail_placeholder_text
            // Same pattern with a FrameLayout root and the placeholder TextView.
            val gameDetailPlaceholderText = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id) as TextView?
            if (gameDetailPlaceholderText == null) {
                Assertions.fail("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
                return null
            }
            return ZlMultiHelper(view as FrameLayout, gameDetailPlaceholderText)
        }

        /** Copies [request] with its auth header set to the given bearer token. */
        @JvmStatic
        fun withBearerToken(request: okhttp3.Request, token: String): okhttp3.Request {
            // The value is the lowercase prefix "bearer " plus the token, and header() replaces
            // any earlier zl-auth value.
            val value = "bearer ".plus(token)
            return request.newBuilder().header("zl-auth", value).build()
        }
    }
}
