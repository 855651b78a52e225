/*
 * One class that implements many small adapter interfaces at once: user and rights lookups,
 * Retrofit and Glide converters, a bitmap pool that keeps nothing, a Gson object constructor, a
 * menu listener and a DRM session manager that accepts no DRM. Only convert(Any), construct and
 * the loader-factory convert branch on kind, and the companion holds preset instances for several
 * kinds. The instance lookups against AppGraph run inside runCatching and fall back to an empty
 * string, false or 0 when the graph isn't initialized or the lookup throws. The companion also
 * offers static helpers for config URLs, game card navigation traces and a check before a game
 * launches.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.ArrayDeque
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.model.ByteArrayLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import retrofit2.Converter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import androidx.appcompat.view.menu.MenuBuilder
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.ErrorStateDrmSession
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.extractor.metadata.MetadataDecoder
import androidx.media3.extractor.metadata.dvbsi.AppInfoTableDecoder
import androidx.media3.extractor.metadata.emsg.EventMessageDecoder
import androidx.media3.extractor.metadata.icy.IcyDecoder
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.extractor.metadata.scte35.SpliceInfoDecoder

/** Shared implementation of several small adapter roles; [kind] selects the behaviour where they differ. */
public open class ValueConverter(@JvmField val kind: Int) :
    UserInfoProvider,
    RightsInfoProvider,
    ResponseConverter,
    SelectionListener2,
    BitmapPool,
    ByteArrayLoader.Converter<Any>,
    ObjectConstructor<Any>,
    Converter<Any, Any>,
    LooperBinding,
    DrmSessionManager {

    /**
     * Kind 19 matches none of the kind branches, so convert(Any) closes the body, construct gives
     * a LinkedTreeMap and the loader-factory convert gives PassThroughLoader(1).
     */
    public constructor() : this(19) {
        Rect()
    }

    /**
     * The context is not kept; it only selects kind 26, which, like 19, takes every default
     * branch.
     */
    public constructor(context: Context) : this(26)

    public companion object {
        @Volatile
        @JvmField
        var debugEnabled = false

        @JvmField
        var stateHolder: Any? = null

        @JvmField
        var metadata: Any? = null

        @JvmField
        var runtimeContext: Any? = null

        @JvmField
        var workTracker: Any? = null

        // Kind 0 makes convert(Any) return the argument's toString().
        @JvmField
        val defaultAdapter = ValueConverter(0)

        // Kind 1 makes convert(Any) read a ResponseBody fully into memory and close the original.
        @JvmField
        val bufferingConverter = ValueConverter(1)

        // Kind 2 takes the default branch of convert(Any), so the body is closed and Unit is
        // returned.
        @JvmField
        val closingConverter = ValueConverter(2)

        // Kinds 3 through 12, apart from 11, take the default branch of every kind switch here, so
        // these instances behave the same.
        @JvmField
        val kind3 = ValueConverter(3)

        @JvmField
        val kind4 = ValueConverter(4)

        @JvmField
        val kind5 = ValueConverter(5)

        @JvmField
        val kind6 = ValueConverter(6)

        @JvmField
        val kind7 = ValueConverter(7)

        @JvmField
        val kind9 = ValueConverter(9)

        @JvmField
        val kind10 = ValueConverter(10)

        // Kind 11 is the only kind for which the loader-factory convert returns
        // PassThroughLoader(0).
        @JvmField
        val sharedTransformerFactory = ValueConverter(11)

        @JvmField
        val kind12 = ValueConverter(12)

        /** True when the stored URL config has expired. */
        @JvmStatic
        public fun isConfigExpired(): Boolean {
            if (AppGraph.initialized) {
                val store = AppGraph.deviceConfigStore
                val currentTimeMillis = System.currentTimeMillis()
                // Counts as expired when the stored expiry is at or before the current epoch
                // milliseconds; for example, an expiry of 1000 at time 1000 is expired.
                return store.urlConfigExpiresAt() <= currentTimeMillis
            }
            // If the graph isn't initialized, Log2.illegalState reports it and, if that call
            // returns, the config counts as not expired.
            Log2.illegalState("ZlAppGraph.init(context) must be called first")
            return false
        }

        /** Builds the navigation source for a game card; topic keys get the "topic_" prefix. */
        @JvmStatic
        public fun buildGameCard(te: GameCardSource, gameId: String, position: Int?, topicKey: String?): NavigationTraceContext {
            val moduleKey = te.moduleKey
            // A non-empty key without the prefix gets it, so "summer" becomes "topic_summer",
            // while "topic_summer" and "" are kept as they are and null stays null.
            val normalizedTopic = if (topicKey != null) {
                if (topicKey.length != 0 && !StringUtils3.startsWith(topicKey, "topic_", false)) "topic_" + topicKey else topicKey
            } else {
                null
            }
            // The button id names the source when present, and the module key otherwise.
            var from = te.buttonId
            if (from == null) from = moduleKey
            val sourceId = te.pageId
            val cardModuleKey = te.moduleKey
            // An empty game id is passed on as null and left out of the extras map.
            val cardGameId = if (gameId.length > 0) gameId else null
            // A LinkedHashMap keeps the insertion order: game_id, from, module_key, then the
            // optional topic_key and position.
            val di = LinkedHashMap<String, Any?>()
            if (gameId.length > 0) {
                di.put("game_id", gameId)
            }
            di.put("from", from)
            di.put("module_key", moduleKey)
            if (normalizedTopic != null) {
                di.put("topic_key", normalizedTopic)
            }
            if (position != null) {
                di.put("position", position)
            }
            // A read-only copy of the extras is passed on, so later changes to di do not reach the
            // context.
            val di2 = di.toMap()
            return NavigationTraceContext(sourceId, cardModuleKey, "game_card", position, cardGameId, normalizedTopic, "game_card", di2)
        }

        /**
         * Last check before a game opens: waits (about 2 s at most) while a deletion of [gameId]
         * is still pending, then requires the game to be installed; [name] only goes into the
         * failure message.
         */
        @JvmStatic
        public suspend fun verify(gameId: String, name: String) {
            check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
            AppGraph.myGamesRepository.pollPending(gameId)
            // A game that isn't ready throws, so the launch check fails; for example, name "Chess"
            // with id "g1" gives "Game not installed: Chess (g1)".
            if (!GameAssetLoader.isGameReady(AppGraph.accountSyncManager.appContext, gameId)) {
                throw IllegalStateException("Game not installed: $name ($gameId)")
            }
        }

        @JvmStatic
        public fun getConfigBaseUrl(): String? {
            if (AppGraph.initialized) {
                // The configured base URL may itself be null; null is also returned when the graph
                // isn't initialized.
                return AppGraph.deviceConfigStore.current().baseUrl
            }
            Log2.illegalState("ZlAppGraph.init(context) must be called first")
            return null
        }

        /** Base URL without trailing '/' joined with the configured path, or null if either is missing. */
        @JvmStatic
        public fun getConfigFullUrl(): String? {
            if (AppGraph.initialized) {
                val config = AppGraph.deviceConfigStore.current()
                val baseUrl = config.baseUrl
                if (baseUrl != null) {
                    val urlPath = config.urlPath
                    if (urlPath != null) {
                        // Only the base's trailing slashes are trimmed, so "base/" with "/v1"
                        // gives "base/v1", while "base" with "v1" gives "basev1".
                        return StringRegions.concat(StringUtils2.trimEnd(baseUrl, '/'), urlPath)
                    }
                }
                return null
            }
            Log2.illegalState("ZlAppGraph.init(context) must be called first")
            return null
        }
    }

    /** Reports a game start; failures are only logged. */
    public open suspend fun reportGameStart(gameId: String, source: String) {
        // A failed Result from reportEvent is logged as "failed", and a thrown exception,
        // including a failed init check, is logged as "skipped"; neither reaches the caller.
        try {
            check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
            val outcome = AppGraph.myGamesRepository.reportEvent(gameId, "start", source, null)
            val error = outcome.exceptionOrNull()
            if (error != null) {
                Log.w("GameLaunchSideFx", "report start failed: " + error.message)
            }
        } catch (e: Exception) {
            Log.w("GameLaunchSideFx", "report start skipped: " + e.message)
        }
    }

    /**
     * Accepts exactly the MIME types createDecoder handles; any other type, including a null
     * sample MIME type, gives false.
     */
    public open fun isMetadataMime(ng: Format) = when (ng.sampleMimeType) {
        "application/id3",
        "application/x-emsg",
        "application/x-scte35",
        "application/x-icy",
        "application/vnd.dvb.ait",
        -> true

        else -> false
    }

    /**
     * Bytes are turned into an InputStream, which matches convert(ByteArray) below.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getDataClass(): Class<Any> = InputStream::class.java as Class<Any>

    override fun onSelectionChanged(ul: MenuBuilder, allClosing: Boolean) = Unit

    /**
     * Empty when the graph isn't initialized, when the lookup throws, or when no CDN host is
     * configured.
     */
    override fun getCdnHost(): String = runCatching {
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        AppGraph.deviceConfigStore.current().cdnHost ?: ""
    }.getOrDefault("")

    override fun clearMemory() = Unit

    override fun setPlayer(playbackLooper: Looper, playerId: PlayerId) = Unit

    /**
     * Mirrors the session repository's login state; false on any failure.
     */
    override fun isDeviceAuthed(): Boolean = runCatching {
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        AppGraph.userSessionRepository.isLoggedIn()
    }.getOrDefault(false)

    /**
     * Rights count as active only when a rights value is present and canPlay returns true.
     */
    override fun hasActiveRights(): Boolean = runCatching {
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        val rights = AppGraph.userRightsRepository.rightsStateFlow.value
        rights != null && rights.canPlay()
    }.getOrDefault(false)

    /**
     * No session is ever pre-acquired, and the EMPTY reference has nothing to release.
     */
    override fun preacquireSession(
        eventDispatcher: DrmSessionEventListener.EventDispatcher?,
        ng: Format,
    ): DrmSessionManager.DrmSessionReference = DrmSessionManager.DrmSessionReference.EMPTY

    override fun getCryptoType(ng: Format) = when {
        // Any format that carries DRM init data is marked unsupported, and clear content gets
        // CRYPTO_TYPE_NONE.
        ng.drmInitData != null -> C.CRYPTO_TYPE_UNSUPPORTED
        else -> C.CRYPTO_TYPE_NONE
    }

    /**
     * The pool keeps nothing: get and getDirty always allocate a new bitmap, and put recycles the
     * bitmap at once, so a caller must not touch it after handing it back.
     */
    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    override fun put(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /** Nothing is kept, so the pool's size is 0 whatever the multiplier. */
    override fun getMaxSize(): Long = 0

    override fun setSizeMultiplier(sizeMultiplier: Float) = Unit

    override fun prepare() = Unit

    /**
     * Retrofit body conversion by kind: 0 returns toString(), 1 buffers the whole body, and any
     * other kind closes the body and returns Unit.
     */
    override fun convert(p: Any): Any = when (kind) {
        0 -> p.toString()
        1 -> {
            val t = p as ResponseBody
            // The original is closed in finally, even if reading fails; the returned body is
            // backed by the in-memory buffer and keeps the original content type and length.
            try {
                val buffer = Buffer()
                t.source().readAll(buffer)
                val contentType = t.contentType()
                val contentLength = t.contentLength()
                buffer.asResponseBody(contentType, contentLength)
            } finally {
                t.close()
            }
        }
        else -> {
            (p as ResponseBody).close()
            Unit
        }
    }

    override fun acquireSession(eventDispatcher: DrmSessionEventListener.EventDispatcher?, ng: Format): DrmSession? {
        // Clear formats need no session and get null.
        if (ng.drmInitData == null) {
            return null
        }
        // A protected format gets a session that is already in the error state and carries an
        // unsupported-scheme error.
        return ErrorStateDrmSession(
            DrmSession.DrmSessionException(
                UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME),
                PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED,
            ),
        )
    }

    /**
     * The stream reads straight from the given array, so changes to the array show through it.
     */
    override fun convert(bytes: ByteArray): Any = ByteArrayInputStream(bytes)

    /**
     * No menu item is ever selectable.
     */
    override fun isSelectable(ul: MenuBuilder) = false

    override fun getUserId(): String {
        val state = runCatching {
            check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
            AppGraph.userSessionRepository.currentState()
        }.getOrNull()
        // Empty unless the state is AuthenticatedState, whose numeric user id is turned into text;
        // a failed lookup also gives empty.
        return if (state is AuthenticatedState) state.user.userId.toString() else ""
    }

    override fun setListener(host: ActivityHost) = Unit

    override fun release() = Unit

    /**
     * Gson construction by kind: 21 gives a ConcurrentHashMap, 20 an ArrayDeque, and any other
     * kind a LinkedTreeMap.
     */
    override fun construct(): Any = when (kind) {
        21 -> ConcurrentHashMap<Any, Any>()
        20 -> ArrayDeque<Any>()
        else -> LinkedTreeMap<Any, Any>(true)
    }

    /**
     * Kind 11 (sharedTransformerFactory) builds PassThroughLoader(0, this); every other kind
     * builds PassThroughLoader(1, this).
     */
    override fun convert(mp: MultiModelLoaderFactory): ResourceTransformer = when (kind) {
        11 -> PassThroughLoader(0, this)
        else -> PassThroughLoader(1, this)
    }

    override fun trimMemory(i: Int) = Unit

    override fun getUserRightCount(): Int = runCatching {
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        val rights = AppGraph.userRightsRepository.rightsStateFlow.value
        // The value returned is the rights' remainingDurationSeconds; 0 when there is no rights
        // value or the lookup fails.
        if (rights != null) rights.remainingDurationSeconds else 0
    }.getOrDefault(0)

    /**
     * Each call creates a new decoder for the format's MIME type, and any type not listed throws
     * IllegalArgumentException with the type appended to the message.
     */
    public open fun createDecoder(ng: Format): MetadataDecoder = when (ng.sampleMimeType) {
        "application/id3" -> Id3Decoder(null)
        "application/x-emsg" -> EventMessageDecoder()
        "application/x-scte35" -> SpliceInfoDecoder()
        "application/x-icy" -> IcyDecoder()
        "application/vnd.dvb.ait" -> AppInfoTableDecoder()
        else -> throw IllegalArgumentException(
            StringRegions.join("Attempted to create decoder for unsupported MIME type: ", ng.sampleMimeType),
        )
    }

    /** Signatures of the given package (flag 64 requests them). */
    @Throws(PackageManager.NameNotFoundException::class)
    public open fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // Throws NameNotFoundException for a package that isn't installed, and the signatures
        // field of the returned info may itself be null.
        return manager.getPackageInfo(packageName, 64).signatures
    }
}
