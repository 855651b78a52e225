package app.core

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.lanvezo.ott.auth.AuthSdk
import com.lanvezo.ott.utils.LogUtils
import com.mivivia.android.R
import com.mivivia.android.splash.SplashActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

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

  constructor(
      payload: Any?,
      label: Any?,
      @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
      kind: Int,
  ) : this(kind = kind, payload = payload, label = label, mode = 0)

  constructor(
      payload: Any?,
      label: Any?,
      kind: Int,
  ) : this(kind = kind, payload = payload, label = label, mode = 0)

  /**
   * Each kind casts payload, label or input to a fixed type. Pairing a kind with the wrong
   * arguments throws ClassCastException here, not at construction.
   */
  override suspend fun invoke(input: Any?): Any? = when (kind) {
    2 -> {
      val manager = payload as ControllerToastManager
      val controller = label as ToastController
      // Only the newest toast list is rendered; a newer list cancels the render in progress.
      (manager.owner.toastState as Flow<*>).collectLatest { list -> controller.render(list as List<*>) }
      Unit
    }
    5 -> {
      val context = label as Context
      val gameId = payload as String
      // Stores the finish claim and refreshes the rights; blocking, so callers run it on io.
      Coroutines.notifyGameEnded(context, mode, gameId)
      Unit
    }
    12 -> {
      val activity = payload as Activity
      val config = label as BesTvConfig
      val application = activity.application
      val manager = BestvAuthManager.INSTANCE
      if (manager.application == null) {
        manager.application = application
      }
      // The flag keeps the component callbacks from being registered more than once.
      if (!bestvCallbacksRegistered) {
        application.registerComponentCallbacks(MemoryTrimListener())
        bestvCallbacksRegistered = true
      }
      WeakReference(activity)
      suspendCancellableCoroutine<AuthResult> { continuation ->
        // A cancelled request drops its listener, so a late SDK answer is not delivered.
        continuation.invokeOnCancellation { manager.listener = null }
        // The listener is set before the locked block because that block fails with LISTENER_NULL
        // when none is set.
        manager.listener = AuthResultListener(continuation, 0)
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
            // sdkInitialized is set only after AuthSdk.init succeeds, so a failed init is tried
            // again on the next call.
            if (!manager.sdkInitialized) {
              try {
                DiagLog.log(4, "BesTV_Auth", "bestv_auth_init_start", null)
                // Log switch and priority are applied both before and after AuthSdk.init, so the
                // same settings hold once init returns.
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
        // When started, this block never resumes the continuation. It stays suspended until
        // resumed elsewhere or cancelled.
        if (!started) {
          manager.listener = null
          val failure = manager.initFailure
          // The failure codes are APP_NULL 6101 and EXCEPTION 6102. LISTENER_NULL and a null
          // failure both map to 6103.
          val code = when (failure) {
            InitFailure.APP_NULL -> 6101
            InitFailure.EXCEPTION -> 6102
            InitFailure.LISTENER_NULL -> 6103
            null -> 6103
          }
          val msg = "authenticate: init failed displayCode=$code initFailure=$failure"
          DiagLog.log(6, "BesTV_Facade", msg, null)
          // A cancelled continuation is not resumed.
          if (continuation.isActive) {
            continuation.resume(AuthResult(OperationResult.FAILED, -1, "", code))
          }
        }
      }
    }
    // Kind 13: the splash partner logo.
    else -> {
      val activity = payload as SplashActivity
      // The bitmap is decoded on the calling dispatcher before the hand-off to Main.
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
  }
}

/** Set once the auth SDK's memory callbacks are registered, so they are registered only once. */
@Volatile
private var bestvCallbacksRegistered = false
