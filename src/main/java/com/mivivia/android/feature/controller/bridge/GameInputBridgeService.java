package com.mivivia.android.feature.controller.bridge;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppGraph;
import app.core.AppUtil;
import app.core.BridgeBinder;
import app.core.BridgeCallback;
import app.core.ClientConnectionState;
import app.core.CollectionUtils;
import app.core.ControlInstallTask;
import app.core.ControlInstaller;
import app.core.Coroutines;
import app.core.DeferredTask;
import app.core.DeviceSocketAppLifecycle;
import app.core.EditorWriter;
import app.core.LocalDeviceServer;
import app.core.ObjectUtils;
import app.core.ServiceBinderDeathRecipient;
import app.core.PlayerCall;
import app.core.UdpPingHandler;

/**
 * AIDL bridge service for remote game input control.
 */
public final class GameInputBridgeService extends Service {

  public static final AtomicInteger requestCounter = new AtomicInteger(0);

  /** Registered client callback, read under the service lock. */
  public BridgeCallback callback;
  public ServiceBinderDeathRecipient deathRecipient;

  public final BridgeBinder binder = new BridgeBinder(this);

  // ═══════════════════ Callback Forwarding ═══════════════════

  /**
   * Forwards a callback method invocation to the registered client.
   *
   * @param eventName human-readable event name for logging
   * @param invoker   lambda that invokes the callback method
   * @return true if the invocation succeeded
   */
  public final boolean forwardToCallback(
      final String eventName,
      final EditorWriter invoker) {
    // Copy under the lock, then call outside it, so a slow remote call never holds the service
    // lock.
    final BridgeCallback localCallback;
    synchronized (this) {
      localCallback = this.callback;
    }

    // With no registered client the event is dropped and logged, not queued.
    if (localCallback == null) {
      AppUtil.logWarning("SVC_FWD_DROP", eventName.concat(" reason=no_callback"));
      return false;
    }

    // Only RemoteException is caught; any other exception from the invoker reaches the caller.
    // The invoker is a Kotlin-style block, so a RemoteException comes through undeclared.
    try {
      invoker.invoke(localCallback);
      return true;
    } catch (final RuntimeException e) {
      throw e;
    } catch (final Exception e) {
      if (!(e instanceof RemoteException)) {
        throw new IllegalStateException(e);
      }
      AppUtil.logError("SVC_FWD_FAIL", eventName + " err=" + e.getMessage(), e, 0);
      return false;
    }
  }

  // ═══════════════════ Callback Release ═══════════════════

  /** Clears callback state and cleans up related resources. */
  public final void releaseCallback() {
    // Reads fields without locking; onDestroy calls this inside synchronized(this), the lock
    // forwardToCallback reads under.
    final IInterface currentCallback = this.callback;
    // A no-op when nothing is registered, so connection state and the device socket are left as
    // they are.
    if (currentCallback == null) {
      return;
    }

    ServiceBinderDeathRecipient localDeathRecipient = this.deathRecipient;
    if (localDeathRecipient != null) {
      try {
        // Unlink before clearing so the recipient is not notified later for a released callback; a
        // failure is logged and cleanup continues.
        currentCallback.asBinder().unlinkToDeath(localDeathRecipient, 0);
      } catch (final Exception e) {
        AppUtil.logWarning("SVC_UNLINK_DEATH_FAIL", "err=" + e.getMessage());
      }
      this.deathRecipient = null;
    }
    this.callback = null;
    ClientConnectionState.active.set(false);
    ClientConnectionState.reset();

    ControlInstaller.instance.install();
    Coroutines.launch(ControlInstaller.scope, null, new ControlInstallTask(false, null), 3);

    // Stop the device socket when client disconnects.
    if (getApplicationContext() != null) {
      // Stop runs under the lifecycle object's monitor so it does not overlap other code locking
      // it.
      synchronized (DeviceSocketAppLifecycle.INSTANCE) {
        DeviceSocketAppLifecycle.stop();
      }
    }
  }

  // ═══════════════════ Service Lifecycle ═══════════════════

  @Override
  public final IBinder onBind(final Intent intent) {
    final String processTag = AppUtil.processInfo();
    AppUtil.logInfo("SVC_BIND", "intent=" + intent + ' ' + processTag);
    return binder;
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    // Published here and cleared in onDestroy only after the callback is released.
    instance = this;

    final String processTag = AppUtil.processInfo();
    AppUtil.logInfo("SVC_CREATE", processTag);
  }

  @Override
  public final void onDestroy() {
    // Holds the same lock forwardToCallback uses, so a forward cannot read the callback
    // mid-release.
    synchronized (this) {
      releaseCallback();
    }

    instance = null;

    final String processTag = AppUtil.processInfo();
    AppUtil.logInfo("SVC_DESTROY", processTag);

    super.onDestroy();
  }

  /** The running service instance. */
  public static volatile GameInputBridgeService instance;

  public static volatile boolean bound;

  public static boolean reconnecting;

  public static volatile DeferredTask replayState;

  /** Handler for posting tasks to the main thread. */
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /** Replays every assigned player as connected to the registered client. */
  public static final void replayConnectedPlayers(
      final GameInputBridgeService service) {
    // With a null application context nothing is replayed and nothing is logged.
    final Context appContext = service.getApplicationContext();
    try {
      if (appContext != null) {
        AppGraph.init(appContext);
        // init may return without initializing the graph; this turns that into the caught
        // IllegalStateException.
        if (!AppGraph.initialized) {
          throw new IllegalStateException("ZlAppGraph.init(context) must be called first");
        }

        final LocalDeviceServer serverManager = AppGraph.localDeviceServerManager;
        if (serverManager == null) {
          ObjectUtils.throwUninitialized("localDeviceServerManager");
          throw null;
        }

        final UdpPingHandler connections = serverManager.controllerConnections;
        final List playerNumbers;
        // Snapshot under the connections lock; callbacks are forwarded after it is released.
        synchronized (connections.lock) {
          final Collection assigned = connections.playerNumbers.values();
          // Distinct player numbers in ascending order
          playerNumbers = CollectionUtils.sorted(CollectionUtils.toList(new LinkedHashSet<>(assigned)));
        }
        if (playerNumbers.isEmpty()) {
          AppUtil.logInfo("SVC_REPLAY_CONNECT", "skipped reason=no_assigned_players");
          return;
        }

        for (final Number number : (List<Number>) playerNumbers) {
          final int playerNo = number.intValue();
          AppUtil.logInfo("SVC_REPLAY_CONNECT", "pNo=" + playerNo);
          // Each player is forwarded separately; a failed forward returns false and the loop goes
          // on.
          service.forwardToCallback("onPlayerConnected", new PlayerCall(playerNo, 0));
        }
      }
    } catch (final IllegalStateException e) {
      AppUtil.logWarning("SVC_REPLAY_CONNECT_FAIL", "err=" + e.getMessage());
    }
  }
}
