/*
 * Sets up the application process in one of two ways, depending on whether
 * ProcessUtils.pendingGameId returns a game id. In a game process, attach prepares that game's
 * assets, and onCreate and the memory callbacks skip service setup and image-memory trimming.
 * Otherwise, onCreate wires the app services, dependencies and activity tracking.
 * attachBaseContext installs extra dex files and caches the Resources object that getResources and
 * getAssets then return. StartupTrace marks record the order of these phases.
 */
package com.mivivia.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;

import com.mivivia.android.game.runtime.GamePrepareState;
import com.mivivia.android.game.runtime.HubApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;

import app.core.ActivityHost;
import app.core.ActivityTracker2;
import app.core.AppComponent;
import app.core.AppInstaller;
import app.core.AppServices;
import app.core.AppTracker;
import app.core.ComponentRegistry;
import app.core.DexInstaller;
import app.core.DiagLog;
import app.core.DiagnosticLog;
import app.core.Diagnostics;
import app.core.DiagnosticsRegistry;
import app.core.DialogHost;
import app.core.GameAssetLoader;
import app.core.HostFactory;
import app.core.LobbyNavigator;
import app.core.ProcessUtils;
import app.core.SecurityEvent;
import app.core.SessionManager;
import app.core.StartupTrace;
import app.core.UmengBootstrap;
import app.core.UserActivityKeeper;

public final class WpsApplication extends Application implements HubApplication {

  public static final int initState = 0;
  public Resources resources;

  /**
   * Both session accessors return the same ActivityTracker2.currentHost() value, so callers get no
   * pending-versus-active distinction.
   */
  public static ActivityHost getActiveSession() {
    return ActivityTracker2.currentHost();
  }

  public static ActivityHost getPendingSession() {
    return ActivityTracker2.currentHost();
  }

  /**
   * The getClass() calls throw NullPointerException early when eventType or the application
   * context is null; the event is stamped with the wall-clock time of this call.
   */
  public static void reportEvent(final WpsApplication wpsApplication, final String eventType, final String details) {
    eventType.getClass();
    Context application = wpsApplication.getApplicationContext();
    application.getClass();
    SecurityEvent event = new SecurityEvent(eventType, System.currentTimeMillis(), details);
    UmengBootstrap.appendSecurityEvent(application, event);
  }

  @Override
  public final void attachBaseContext(final Context context) {
    context.getClass();
    // Only the first call sets the start time; once it is nonzero it is never overwritten here.
    if (StartupTrace.startTime == 0L) {
      StartupTrace.startTime = SystemClock.elapsedRealtime();
      StartupTrace.mark("process_attach");
    }

    DiagnosticLog.logFile = new File(context.getFilesDir(), "gamehub_trace.log");
    // Must run before getApplicationInfo and super.getResources below, because installMultiDex
    // calls super.attachBaseContext, which gives the context wrapper its base context.
    installMultiDex(context);
    resources = super.getResources();
    String hostApkOverride = getApplicationInfo().sourceDir;
    // A source path containing "_assets.apk" is not recorded, so GameAssetLoader keeps whatever
    // override it already had in that case.
    if ((hostApkOverride != null) && (!hostApkOverride.contains("_assets.apk"))) {
      GameAssetLoader.hostApkOverride = hostApkOverride;
    }

    // In a game process, an IOException from asset preparation is recorded in GamePrepareState
    // with its message instead of propagating out of attach. Success clears any earlier state for
    // that id.
    String gameId = ProcessUtils.pendingGameId(this);
    if (gameId != null) {
      try {
        DiagnosticLog.prepareAssets(this, gameId);
        GamePrepareState.clear(gameId);
        return;
      } catch (IOException exception) {
        GamePrepareState.setFailed(gameId, exception.getMessage());
        return;
      }
    }
  }

  public final void installMultiDex(final Context base) {
    super.attachBaseContext(base);
    // A RuntimeException from getApplicationInfo only logs a warning and skips installation. Any
    // exception from DexInstaller.install is rethrown as a RuntimeException carrying its message,
    // which crashes process start because attach cannot recover.
    if (!DexInstaller.skipInstall) {
      try {
        ApplicationInfo applicationInfo = null;
        try {
          applicationInfo = getApplicationInfo();
        } catch (RuntimeException exception) {
          Log.w("MultiDex", "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.", exception);
        }

        if (applicationInfo != null) {
          File sourceApk = new File(applicationInfo.sourceDir);
          File dataDir = new File(applicationInfo.dataDir);
          DexInstaller.install(WpsApplication.this, sourceApk, dataDir);
        }
      } catch (Exception exception) {
        Log.e("MultiDex", "MultiDex installation failure", exception);
        throw new RuntimeException("MultiDex installation failed (" + exception.getMessage() + ").");
      }
    }
  }

  @Override
  public final AssetManager getAssets() {
    AssetManager manager = getResources().getAssets();
    manager.getClass();
    return manager;
  }

  @Override
  public final Resources getResources() {
    // Before attachBaseContext stores the field, resources come straight from the superclass;
    // afterwards the cached object is returned.
    Resources res = this.resources;
    if (res == null) {
      res = super.getResources();
      res.getClass();
    }

    return res;
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    UmengBootstrap.setTracker(new AppTracker(this));
    UserActivityKeeper.registerLifecycle(this);
    StartupTrace.mark("app_onCreate_start");
    DiagnosticsRegistry.install(new Diagnostics());
    // A game process only clears the DiagLog sink. Every other process builds one dialog host and
    // hands that same instance to both setDependencies and ActivityTracker2.init.
    if (ProcessUtils.pendingGameId(this) != null) {
      DiagLog.clearSink();
    } else {
      UmengBootstrap.preInit(this);
      AppServices.init(this);
      DialogHost dialogHost = new DialogHost(new HostFactory(0));
      ComponentRegistry.register(new AppComponent(this));
      SessionManager sessionManager = new SessionManager();
      LobbyNavigator fallback = new LobbyNavigator(new HostFactory(1));
      UmengBootstrap.setDependencies(sessionManager, fallback, new SessionManager(this), dialogHost);
      ArrayDeque pendingActivities = ActivityTracker2.pendingActivities;
      ActivityTracker2.init(this, dialogHost);
      StartupTrace.mark("navigation_registry");
      AppInstaller.installEarly(this);
    }

    StartupTrace.mark("app_onCreate_return");
  }

  @Override
  public final void onLowMemory() {
    super.onLowMemory();
    // Image memory is released only outside game processes, matching the split made in onCreate.
    if (ProcessUtils.pendingGameId(this) == null) {
      UmengBootstrap.clearImageMemory(this);
    }
  }

  @Override
  public final void onTrimMemory(final int level) {
    super.onTrimMemory(level);
    if (ProcessUtils.pendingGameId(this) == null) {
      UmengBootstrap.trimImageMemory(this, level);
    }
  }
}
