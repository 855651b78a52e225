/*
 * Packs many unrelated suspend jobs into one function object. The constructor picks an integer
 * kind and fills two untyped slots, payload and label, plus an int mode. invoke switches on kind
 * and casts those slots to the types that branch expects, so the pair given at construction must
 * match the kind. Only kind 11 and the default branch read invoke's argument. Work runs on the
 * caller's dispatcher unless a branch moves to IO or Main through withContext. One top-level flag
 * is shared by every instance: it records whether kind 12 has registered its memory callback.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.lanvezo.ott.auth.AuthSdk
import com.lanvezo.ott.utils.LogUtils
import com.mivivia.android.R
import com.mivivia.android.auth.LoginWebViewActivity
import com.mivivia.android.auth.MemberCenterWebViewActivity
import com.mivivia.android.feature.gamedetail.GameDetailActivity
import com.mivivia.android.splash.SplashActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Suspend block whose work is selected by [kind] (Java callers pass a null completion). */
class CoroutineTask private constructor(
    private val kind: Int,
    private val payload: Any?,
    private val label: Any?,
    private val mode: Int,
) : suspend (Any?) -> Any? {

  /** Kind 5: reports the finish of game [message] that ran [mode] seconds. */
  constructor(
      context: Context,
      message: String,
      mode: Int,
      @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
  ) : this(kind = 5, payload = message, label = context, mode = mode)

  /**
   * Leaves mode at 0, since only kind 5 reads it; the completion argument is ignored.
   */
  constructor(
      payload: Any?,
      label: Any?,
      @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
      kind: Int,
  ) : this(kind = kind, payload = payload, label = label, mode = 0)

  /**
   * Same as the constructor above, for callers that pass no completion.
   */
  constructor(
      payload: Any?,
      label: Any?,
      kind: Int,
  ) : this(kind = kind, payload = payload, label = label, mode = 0)

  /**
   * payload stays null, so this fits only kinds that do not cast payload, such as 0, 3, 8, 11 and
   * the default; a kind that casts payload to a non-null type throws here.
   */
  constructor(
      label: Any?,
      kind: Int,
  ) : this(kind = kind, payload = null, label = label, mode = 0)

  /**
   * Most branches return Unit. Kinds 0 and 8 return the fetched value, or null on failure, and
   * kinds 1, 6, 12 and 14 return what their final call returns. A slot of the wrong type fails its
   * cast with an exception.
   */
  override suspend fun invoke(input: Any?): Any? = when (kind) {
    0 -> {
      val context = label as Context
      runCatching {
        AppGraph.init(context.applicationContext)
        // If init leaves AppGraph uninitialized, this check throws. runCatching turns that, or
        // any fetch failure, into a null result.
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        // This fetched URL is the branch result; any exception inside runCatching yields null
        // instead.
        AppGraph.connectQrUrlProvider.fetchConnectQrUrl()
      }.getOrNull()
    }
    1 -> {
      val services = payload as LanServices
      val events = services.events as Binding
      // Collection runs until the flow completes or the calling coroutine is cancelled, and each
      // event passes through NetworkEventCollector to the handler.
      val handler = label as NetworkEventHandler
      (events.impl as EventFlow).collect(NetworkEventCollector(handler, 0))
    }
    2 -> {
      val manager = payload as ControllerToastManager
      val controller = label as ToastController
      // Only the newest toast list is rendered; a newer list cancels the render in progress.
      (manager.owner.toastState as Flow<*>).collectLatest { list -> controller.render(list as List<*>) }
      // collectLatest returns only once the toast flow completes, so this branch normally stays
      // suspended.
      Unit
    }
    3 -> {
      val services = label as LanServices
      runCatching {
        val monitor = services.monitor as DeviceLanIpMonitor
        // A rebind failure is logged and swallowed, so this branch finishes with Unit either way.
        monitor.rebind("network_change")
      }.exceptionOrNull()?.let { error ->
        DiagLog.log(6, "WpsUdpDiag", "DeviceLanIpMonitor.rebind failed", error)
      }
      Unit
    }
    4 -> {
      val activity = payload as GameDetailActivity
      // Access info loads on IO, and the comparison and update below run back on the caller's
      // dispatcher.
      val accessInfo = withContext(Dispatchers.IO, AccessInfoLoader(activity, null, 1))
      // args is copied and the action state rebound only when the loaded value differs from the
      // stored one; an unchanged value skips both steps.
      if (activity.args.memberPromotion != accessInfo) {
        activity.args = GameDetailArgs.copy(activity.args, null, accessInfo, 0x2000)
        if (activity.isActive) {
          activity.bindActionState()
        }
      }
      // The detail load is sent in every case and uses args after any update above; label must be
      // a String.
      ViewModelProvider(activity)[GameDetailViewModel::class.java].handleAction(LoadDetailAction(activity.args, label as String))
      Unit
    }
    5 -> {
      // label carries the context and payload the game id, as the kind 5 constructor sets them,
      // and mode is passed on unchanged.
      val context = label as Context
      val gameId = payload as String
      // Stores the finish claim and refreshes the rights; blocking, so callers run it on io.
      Coroutines.notifyGameEnded(context, mode, gameId)
      Unit
    }
    6 -> {
      val holder = (payload as SyncController).holder
      val items = label as List<*>
      val store = holder.store
      // The sync job's invoke receives this coroutine's continuation directly. It either returns
      // its value or suspends and resumes later, and that value becomes the branch result.
      withContext(Dispatchers.IO) { suspendCoroutineUninterceptedOrReturn<Any?> { GameLibrarySyncJob(items, store, null, 0).invoke(null, it) } }
    }
    7 -> {
      val activity = payload as LoginWebViewActivity
      val json = label as JSONObject
      // Missing token fields throw JSONException, which is not caught in this branch.
      // Tokens are taken only while the screen is active and no login is finishing yet.
      if (activity.isActive() && !activity.loginFinishing) {
        val accessToken = json.getString("accessToken")
        val refreshToken = json.getString("refreshToken")
        val expiresIn = json.getLong("expiresIn")
        AppGraph.tokenStore.saveTokens(accessToken, expiresIn, refreshToken)
      }
      Unit
    }
    8 -> {
      val activity = label as MemberCenterWebViewActivity
      runCatching {
        val deps = activity.deps
        AppGraph.init(deps.context)
        check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
        AppGraph.userRightsRepository.refreshUserRights()
      }.getOrNull()
    }
    9 -> {
      val manager = payload as RecordManager
      val store = manager.store
      val record = label as Record
      // The key is read before moving to IO; a null current key fails the String cast.
      val key = manager.currentKey.value as String
      withContext(Dispatchers.IO, WorkBlock(record, store, key, null, 1))
      Unit
    }
    10 -> {
      val manager = label as RecordManager
      val key = payload as String
      // An empty or whitespace-only key does nothing. Otherwise the manager steps run in a fixed
      // order, persistence comes after them, and the finished check comes last.
      if (!key.isBlank()) {
        manager.onLoadStarted(key)
        manager.onKeySelected(key)
        manager.prepare(key)
        manager.onLoaded(key)
        val store = manager.store
        withContext(Dispatchers.IO, PersistKeyBlock(key, store, null))
        if (manager.isFinished(key)) {
          manager.onFinished(key)
        }
      }
      Unit
    }
    11 -> {
      // input must be the scope passed by the caller; the block's own result is discarded.
      val scope = input as CoroutineScope
      @Suppress("UNCHECKED_CAST")
      val block = label as suspend (CoroutineScope) -> Any?
      block(scope)
      Unit
    }
    12 -> {
      val activity = payload as Activity
      val config = label as BesTvConfig
      val application = activity.application
      val manager = BestvAuthManager.INSTANCE
      // The first activity's application is kept, and later calls leave it unchanged.
      if (manager.application == null) {
        manager.application = application
      }
      if (!bestvCallbacksRegistered) {
        // Registers the memory callback on the first call that sees the flag unset.
        application.registerComponentCallbacks(MemoryTrimListener())
        bestvCallbacksRegistered = true
      }
      WeakReference(activity)
      suspendCancellableCoroutine<AuthResult> { continuation ->
        // A cancelled request drops its listener, so a late SDK answer is not delivered.
        continuation.invokeOnCancellation { manager.listener = null }
        // The listener is set before the locked block, so the listener check there passes unless
        // cancellation has already cleared it.
        manager.listener = AuthResultListener(continuation, 0)
        // started is true only when sync login began. Every false path sets initFailure first, and
        // the branch below reads that value.
        val started = synchronized(manager) {
          manager.initFailure = null
          val app = manager.application
          if (app == null) {
            manager.initFailure = InitFailure.APP_NULL
            DiagLog.log(
                6,
                "BesTV_Auth",
                "Application not ready; wait for BesTvBootstrapProvider",
                null,
            )
            false
          } else if (manager.listener == null) {
            manager.initFailure = InitFailure.LISTENER_NULL
            DiagLog.log(6, "BesTV_Auth", "BesTvAuthListener must be set before init", null)
            false
          } else {
            // AuthSdk.init runs at most once per manager. Later calls go straight to
            // startSyncLogin.
            if (!manager.sdkInitialized) {
              try {
                DiagLog.log(4, "BesTV_Auth", "bestv_auth_init_start", null)
                LogUtils.setLogSwitch(false, false)
                LogUtils.setPriority(LogUtils.Priority.DEFAULT)
                AuthSdk.init(app, false, config.appId, config.appKey, "shafa", "TBD", "TBD")
                LogUtils.setLogSwitch(false, false)
                LogUtils.setPriority(LogUtils.Priority.DEFAULT)
              } catch (exception: SecurityException) {
                manager.initFailure = InitFailure.EXCEPTION
                DiagLog.log(5, "BesTV_Auth", "AuthSdk.init identifier blocked", null)
                return@synchronized false
              } catch (e2: Throwable) {
                manager.initFailure = InitFailure.EXCEPTION
                DiagLog.log(6, "BesTV_Auth", "AuthSdk.init failed", e2)
                return@synchronized false
              }
              manager.sdkInitialized = true
              DiagLog.log(
                  4,
                  "BesTV_Auth",
                  "AuthSdk.init completed; starting initSyncLogin",
                  null,
              )
            }
            manager.startSyncLogin()
            true
          }
        }
        // Each false path is mapped to a display code. For example, an init exception gives
        // EXCEPTION, so the caller receives AuthResult(FAILED, -1, "", 6102).
        if (!started) {
          manager.listener = null
          val failure = manager.initFailure
          val code = when (failure) {
            InitFailure.APP_NULL -> 6101
            InitFailure.EXCEPTION -> 6102
            InitFailure.LISTENER_NULL -> 6103
            null -> 6103
          }
          val msg = "authenticate: init failed displayCode=$code initFailure=$failure"
          DiagLog.log(6, "BesTV_Facade", msg, null)
          // The failure result is delivered only while the continuation is still active. When
          // started is true, AuthResultListener is left to resume it.
          if (continuation.isActive) {
            continuation.resume(AuthResult(OperationResult.FAILED, -1, "", code))
          }
        }
      }
    }
    13 -> {
      val activity = payload as SplashActivity
      // Decoding happens on the caller's dispatcher, and only the view update moves to Main.
      val bitmap = BitmapFactory.decodeResource(
          activity.resources,
          R.drawable.splash_partner_bestv,
      )
      val binding = label as ApiGateway
      withContext(Dispatchers.Main) {
        // A drawable that is not a bitmap decodes to null and is set as a resource instead.
        val logo = binding.client as ImageView
        if (bitmap != null) {
          logo.setImageBitmap(bitmap)
        } else {
          logo.setImageResource(R.drawable.splash_partner_bestv)
        }
      }
      Unit
    }
    14 -> {
      val binding = (payload as LookupController).binding
      // The branch result is whatever fetch returns for this key.
      val key = label as String
      (binding.impl as KeyedLookup).fetch(key)
    }
    15 -> {
      // Neither a device id nor a page URL was known: the device is authenticated first, and the
      // id it gets is kept in the ref and injected while the login screen is still active.
      val activity = payload as LoginWebViewActivity
      @Suppress("UNCHECKED_CAST")
      val deviceIdRef = label as kotlin.jvm.internal.Ref.ObjectRef<Any?>
      try {
        deviceIdRef.element = activity.loginDeviceAuthFetch().deviceId
      } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
      } catch (e: Exception) {
        activity.logPhase("deviceAuth_failed", e.message)
      }
      val deviceId = deviceIdRef.element as? String
      // The id is injected only when it is a non-blank String and the screen is still active.
      if (!deviceId.isNullOrBlank() && activity.isActive()) {
        activity.injectDeviceInfo(deviceId)
      }
      Unit
    }
    else -> {
      // Any kind not handled above, such as 16 or a negative value, forwards invoke's argument to
      // the sink.
      val sink = label as ValueSink
      sink.accept(input)
      Unit
    }
  }
}

/** Set once the auth SDK's memory callbacks are registered, so they are registered only once. */
@Volatile
private var bestvCallbacksRegistered = false
