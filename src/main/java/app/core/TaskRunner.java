/*
 * Single Runnable that chooses one of many small jobs by the integer type and casts target to the
 * class that job expects. The caller must pair each code with the right target, or run fails with
 * a ClassCastException. Codes 0 to 28 each have their own branch, and every other code falls to
 * the default toolbar gradient update. Most jobs are one-shot UI or background steps. Case 1
 * differs: it loops on its calling thread until its watchdog state stops running or the thread is
 * interrupted.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.tab.LeanbackTabLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvDpadGridView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.nio.MappedByteBuffer;
import java.util.List;

public final class TaskRunner implements Runnable {
   /**
    * Selects the branch in run. It is fixed at construction, so one instance always performs the
    * same job.
    */
   public final int type;

   public final Object target;

   public TaskRunner(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void run() {
      switch (this.type) {
         case 0: {
            // Recreates the activity unless it is already finishing.
            Activity activity = (Activity) this.target;
            if (!activity.isFinishing()) {
               Handler handler = ActivityReflect.handler;
               Method recreateMethod = ActivityReflect.recreateMethod;
               int sdk = Build.VERSION.SDK_INT;
               // From API 28 on, the platform recreate is used directly and none of the reflective
               // fields are touched.
               if (sdk >= 28) {
                  activity.recreate();
               } else {
                  // The reflective path needs recreateMethod on API 26 and 27 and at least one of
                  // the other two reflected methods. Otherwise control drops straight to the plain
                  // recreate at the end.
                  if ((sdk != 26 && sdk != 27 || recreateMethod != null)
                        && (ActivityReflect.fallbackMethod != null || ActivityReflect.primaryMethod != null)) {
                     try {
                        // Any null record or token, or any exception, also ends up at the plain
                        // recreate below. So after a failed reflective invoke, recreate still runs
                        // once.
                        Object record = ActivityReflect.activityRecordField.get(activity);
                        if (record != null) {
                           Object token = ActivityReflect.activityTokenField.get(activity);
                           if (token != null) {
                              Application application = activity.getApplication();
                              ActivityLifecycleHook hook = new ActivityLifecycleHook(activity);
                              // The hook is registered before recreation starts, so it can see the
                              // lifecycle callbacks of the new instance.
                              application.registerActivityLifecycleCallbacks(hook);
                              handler.post(new DeferredPost(hook, record, 1, false));
                              try {
                                 if (sdk == 26 || sdk == 27) {
                                    recreateMethod.invoke(
                                       token,
                                       record,
                                       null,
                                       null,
                                       0,
                                       Boolean.FALSE,
                                       null,
                                       null,
                                       Boolean.FALSE,
                                       Boolean.FALSE
                                    );
                                 } else {
                                    activity.recreate();
                                 }
                              } finally {
                                 // This runs in finally, so the second deferred step is posted
                                 // even when the reflective invoke throws.
                                 handler.post(new DeferredPost(application, hook, 2, false));
                              }
                              return;
                           }
                        }
                     } catch (Throwable ignored) {
                     }
                  }
                  activity.recreate();
               }
            }
            return;
         }
         case 1: {
            AnrWatchdogState state = (AnrWatchdogState) this.target;

            // Watchdog loop. It checks once a second, so clearing running ends it within about a
            // second, and an interrupt ends it at once.
            while (state.running) {
               try {
                  Thread.sleep(1000L);
               } catch (InterruptedException e) {
                  return;
               }

               long now = System.currentTimeMillis();
               // lastTickTime is expected to be kept fresh by the main thread. A gap of 5000 ms or
               // more counts as a stall.
               long stall = now - state.lastTickTime.get();
               if (stall >= 5000L) {
                  long lastReport = state.ackCounter.get();
                  // ackCounter holds the time of the last report, and reports are spaced at least
                  // 30000 ms apart. For example, at now=100000 with a last report at 60000, the
                  // gap is 40000, so the CAS stores 100000 and a report is logged. One second
                  // later the gap is 1000, so nothing is logged. The CAS also keeps two watchers
                  // from both reporting.
                  if (now - lastReport >= 30000L && state.ackCounter.compareAndSet(lastReport, now)) {
                     StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
                     // Formats at most 30 frames of the main thread's current stack.
                     String trace = StackFormatter.format(stackTrace, new IntFactory(0), 30);
                     DiagLog.log(5, "AnrWatchdog", "Main thread stalled " + stall + "ms\n" + trace, null);
                  }
               }
            }

            return;
         }
         case 2:
            ((PendingFocus) this.target).view.requestFocus();
            return;
         case 3:
            ((BestvAuthManager) this.target).startSyncLogin();
            return;
         case 4:
            ((ActivityHost) this.target).invalidateOptionsMenu();
            return;
         case 5: {
            ViewDrawExecutor executor = (ViewDrawExecutor) this.target;
            Runnable pending = executor.pendingRunnable;
            // The pending runnable is cleared only after it returns. If it throws, the field stays
            // set.
            if (pending != null) {
               pending.run();
               executor.pendingRunnable = null;
            }
            return;
         }
         case 6:
            Dismisser.dismiss((Dismisser) this.target);
            return;
         case 7: {
            VideoFrameManager manager = (VideoFrameManager) this.target;
            // Decrements the active count. When the count reaches exactly 0, the scheduler ticks
            // once, and a negative count is logged. For example, going from 1 to 0 ticks, and
            // going from 0 to -1 logs "-1".
            int active = manager.activeState - 1;
            manager.activeState = active;
            if (active <= 0) {
               if (active >= 0) {
                  manager.frameScheduler.tick();
               } else {
                  Log2.warn(String.valueOf(active));
               }
            }
            return;
         }
         case 8: {
            // Releases the analytics collector: it reports the player release to its listeners
            // and then drops them.
            ((androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector) this.target).release();
            return;
         }
         case 9: {
            IdleTimer timer = (IdleTimer) this.target;
            // 300000 ms is five minutes of idle time. Crossing it marks the power state dimmed and
            // restarts the count from zero.
            if (timer.elapsedMs >= 300000L) {
               ((PowerState) timer.powerHolder.value).dimmed = true;
               timer.elapsedMs = 0L;
            }
            return;
         }
         case 10:
            ((com.google.android.material.appbar.AppBarLayout) this.target).setExpanded(false);
            return;
         case 11: {
            OpenIdProvider monitor = (OpenIdProvider) this.target;
            // keepAlive is the startup task's answer: signed in and in the foreground. Only then
            // is the restart worker launched in the monitor's scope.
            if (!(Boolean) ((Task) monitor.stateFlow).invoke()) {
               DiagLog.log(4, "WpsUdpDiag", "DeviceLanIpMonitor.skip: keepAlive=false", null);
            } else {
               Coroutines.launch((kotlinx.coroutines.CoroutineScope) monitor.clients, null, new MonitorTask(monitor, null, 3), 3);
            }
            return;
         }
         case 12: {
            FileLogWriter cleaner = (FileLogWriter) this.target;
            // Files last modified before now minus maxAgeMillis are deleted. For example, with a
            // clock value of 1000000 and a maxAge of 600000, the cutoff is 400000, so a file
            // modified at 350000 is removed.
            long cutoff = ((Number) cleaner.clock.invoke()).longValue() - cleaner.maxAgeMillis;
            // listFiles returns null when the directory is missing or cannot be read. In that case
            // the age pass is skipped, but the trim and create steps still run.
            File[] files = cleaner.logDir.listFiles();
            if (files != null) {
               int length = files.length;

               for (int i = 0; i < length; i++) {
                  File file = files[i];
                  // Directories are never deleted here, only regular files.
                  if (file.isFile() && file.lastModified() < cutoff) {
                     file.delete();
                  }
               }
            }

            cleaner.trimToSize();
            cleaner.createLogFile();
            return;
         }
         case 13: {
            EmojiFontLoader loader = (EmojiFontLoader) this.target;
            synchronized (loader.lock) {
               // With no callback there is nobody to notify, so no fetch is made.
               if (loader.callback == null) {
                  return;
               }
            }

            try {
               androidx.core.provider.FontsContractCompat.FontInfo result = loader.fetchFonts();
               int resultCode = result.getResultCode();
               if (resultCode == 2) {
                  // only waits for the current holder of the lock
                  synchronized (loader.lock) {
                  }
               }

               // Any non-zero code becomes an exception. The catch below reports it through
               // onFailed, the same way as every other failure in this block.
               if (resultCode != 0) {
                  throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
               }

               androidx.emoji2.text.MetadataRepo metadata;
               try {
                  androidx.core.os.TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                  Context context = loader.context;
                  androidx.core.provider.FontsContractCompat.FontInfo[] fonts = {result};
                  Typeface typeface = androidx.core.provider.FontsContractCompat.buildTypeface(context, null, fonts);
                  java.nio.ByteBuffer buffer = androidx.core.graphics.TypefaceCompatUtil.mmap(loader.context, null, result.getUri());
                  // Both the typeface and the memory-mapped font file are required to build the
                  // metadata.
                  if (buffer == null || typeface == null) {
                     throw new RuntimeException("Unable to open file.");
                  }

                  // The trace sections are nested and each is closed in finally, so they stay
                  // balanced even when creation throws.
                  try {
                     androidx.core.os.TraceCompat.beginSection("EmojiCompat.MetadataRepo.create");
                     metadata = androidx.emoji2.text.MetadataRepo.create(typeface, buffer);
                  } finally {
                     androidx.core.os.TraceCompat.endSection();
                  }
               } finally {
                  androidx.core.os.TraceCompat.endSection();
               }

               // The callback is read and invoked under the lock, so a change made by another
               // thread to loader.callback cannot interleave with the call.
               synchronized (loader.lock) {
                  androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback callback = loader.callback;
                  if (callback != null) {
                     callback.onLoaded(metadata);
                  }
               }

               // finish is called on the success path and on the failure path alike.
               loader.finish();
            } catch (Throwable e) {
               synchronized (loader.lock) {
                  androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback callback = loader.callback;
                  if (callback != null) {
                     callback.onFailed(e);
                  }
               }

               loader.finish();
            }
            return;
         }
         case 14: {
            BaseFragment page = (BaseFragment) this.target;
            ViewModelOwner owner = page.viewModelOwner;
            Bundle pendingArgs = page.pendingArgs;
            // The saved arguments are restored once and then dropped, so running this task again
            // has nothing to restore.
            owner.stateController.performRestore(pendingArgs);
            page.pendingArgs = null;
            return;
         }
         case 15: {
            LogoImageRequest task = (LogoImageRequest) this.target;
            ImageView imageView = task.imageView;
            if ((Boolean) task.visibility.invoke()) {
               int dimenRes = task.dimenRes;
               int height = imageView.getHeight();
               Integer measured = null;
               // A height of 0 or less means the view has not been laid out yet. In that case the
               // dimension resource sets the size. For example, if the height is 0, a resource
               // value of 120 px is used for both sides.
               if (height > 0) {
                  measured = height;
               }

               int size;
               if (measured != null) {
                  size = measured;
               } else {
                  size = imageView.getContext().getResources().getDimensionPixelSize(dimenRes);
               }

               // The image is decoded as a size-by-size square, with the game placeholder shown
               // while it loads.
               com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(imageView).load(task.url)
                  .override(size, size)
                  .placeholder(R.drawable.ic_game_placeholder);
               com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transform = task.transform;
               // The transformation is optional and is applied only when one is given.
               if (transform != null) {
                  request = request.transform(transform);
               }

               request.into(imageView);
            }
            return;
         }
         case 16: {
            TextView textView = (TextView) this.target;
            // setSelected does nothing when the state is unchanged, so the view is deselected
            // first to force a real transition back to selected.
            textView.setSelected(false);
            textView.setSelected(true);
            return;
         }
         case 17: {
            String reason = (String) this.target;
            long start = SystemClock.elapsedRealtime();
            ClassLoader classLoader = GameDetailClassWarmer.class.getClassLoader();
            List<String> classNames = GameDetailClassWarmer.classNames;
            int warmed = 0;

            for (String className : classNames) {
               Object result;
               try {
                  // Passing true initialises each class, so its static initialisers run here on
                  // the background thread instead of at first use.
                  result = Class.forName(className, true, classLoader);
               } catch (Throwable e) {
                  result = new Failure2(e);
               }

               // Each class that loads counts toward warmed. A failure is wrapped as Failure2 and
               // logged with its exception type and message, and the loop continues with the next
               // name.
               if (!(result instanceof Failure2)) {
                  warmed++;
                  continue;
               }

               Throwable error = ResultValue.exceptionOf(result);
               String errorType = error != null ? error.getClass().getSimpleName() : null;
               Throwable failure = ResultValue.exceptionOf(result);
               String errorMessage = failure != null ? failure.getMessage() : null;
               Log.e("GameDetailClassWarm", "warm fail " + className + ": " + errorType + ": " + errorMessage);
            }

            long elapsed = SystemClock.elapsedRealtime() - start;
            // Summarises as warmed/total with the elapsed time, for example "warmed 18/20 classes
            // in 42ms".
            Log.e(
               "GameDetailClassWarm",
               "warmed " + warmed + "/" + classNames.size() + " classes in " + elapsed + "ms (bg) reason=" + reason
            );
            return;
         }
         case 18: {
            TabFocusCoordinator binder = (TabFocusCoordinator) this.target;
            // One listener instance is shared by every tab view and by the tab layout itself. Tabs
            // added after this runs do not get it.
            GameHubRouter keyListener = new GameHubRouter(2, binder);
            LeanbackTabLayout tabLayout = binder.tabLayout;
            int tabCount = tabLayout.getTabCount();

            for (int i = 0; i < tabCount; i++) {
               com.google.android.material.tabs.TabLayout.Tab tab = tabLayout.getTabAt(i);
               if (tab != null) {
                  View tabView = tab.view;
                  if (tabView != null) {
                     tabView.setOnKeyListener(keyListener);
                  }
               }
            }

            tabLayout.setOnKeyListener(keyListener);
            return;
         }
         case 19: {
            GameInputCallbackStub controller = (GameInputCallbackStub) this.target;
            int button = controller.menuPulsePlayer.get();
            // Only button values 1 and 2 are forwarded. Any other value in menuPulsePlayer is
            // ignored.
            if (button == 1 || button == 2) {
               controller.snapshot.applyButtonInput(button, 0, 15);
            }
            return;
         }
         case 20: {
            FrameLayout container = (FrameLayout) this.target;
            // Prewarming is skipped once the shared done flag is set.
            if (!GpuCardPrewarmer.prewarmDone.get()) {
               GpuCardPrewarmer.prewarm(container);
            }
            return;
         }
         case 21: {
            GameLibraryFragment fragment = (GameLibraryFragment) this.target;
            // The scheduled-task reference is cleared first, so a new layer task can be scheduled
            // even if this one returns early.
            fragment.layerTask = null;
            DataHolder binding = fragment.binding;
            if (binding != null && !fragment.busy) {
               RecyclerView recyclerView = ((TvDpadGridView) binding.second).recyclerView;
               // A scroll state of 0 means the grid is idle. A missing RecyclerView is treated as
               // idle too.
               if (recyclerView == null || recyclerView.getScrollState() == 0) {
                  fragment.applyLayer(true);
                  ScrollTracker tracker = ScrollTracker.instance;
                  DataHolder current = fragment.binding;
                  int layerType;
                  View root;
                  // The actual layer type is logged against the expected hardware layer. -1 means
                  // the binding or its root view was missing.
                  if (current != null && (root = (FrameLayout) current.first) != null) {
                     layerType = root.getLayerType();
                  } else {
                     layerType = -1;
                  }

                  tracker.logEvent("library_layer_assert", "expect=HARDWARE actual=" + layerType, "gameLibrary");
               }
            }
            return;
         }
         case 22:
            PackDownloader.disconnectQuietly((HttpURLConnection) this.target);
            return;
         case 23:
            ((Task) this.target).invoke();
            return;
         case 24: {
            Activity activity = ((ActivityTracker) ((MultiStateHolder) this.target).state).getForegroundActivity();
            // A long press is sent only to a live foreground activity. Otherwise it is dropped and
            // logged at level 5.
            if (activity != null && !activity.isFinishing()) {
               // When a dialog is showing, the long press goes to the top dialog's target view and
               // not to the activity's focused view.
               if (DialogManager.hasHandler()) {
                  DialogHolder dialog = DialogManager.top();
                  View view;
                  if (dialog != null) {
                     view = dialog.getTargetView();
                  } else {
                     view = null;
                  }

                  // Handled presses are logged at level 4, and unhandled ones or presses with no
                  // target at level 5.
                  if (view != null && view.performLongClick()) {
                     String message = "UDP NAV longPress key=" + "DPAD_CENTER"
                        + " via=dialogPerformLongClick target=" + view.getClass().getSimpleName();
                     DiagLog.log(4, "WpsUdpDiag", message, null);
                  } else {
                     String message = "UDP NAV longPress key=" + "DPAD_CENTER" + " via=dialog no focus or not handled";
                     DiagLog.log(5, "WpsUdpDiag", message, null);
                  }
               } else {
                  View currentFocus = activity.getCurrentFocus();
                  if (currentFocus != null && currentFocus.performLongClick()) {
                     String message = "UDP NAV longPress key=" + "DPAD_CENTER"
                        + " via=performLongClick target=" + currentFocus.getClass().getSimpleName();
                     DiagLog.log(4, "WpsUdpDiag", message, null);
                  } else {
                     String message = "UDP NAV longPress key=" + "DPAD_CENTER"
                        + " via=performLongClick activity=" + activity.getClass().getSimpleName() + " not handled";
                     DiagLog.log(5, "WpsUdpDiag", message, null);
                  }
               }
            } else {
               String message = "UDP NAV longPress dropped key=" + "DPAD_CENTER" + " activity="
                  + (activity != null ? activity.getClass().getSimpleName() : "null");
               DiagLog.log(5, "WpsUdpDiag", message, null);
            }
            return;
         }
         case 25: {
            DatabaseHolder holder = (DatabaseHolder) this.target;
            Object result;
            try {
               // A release failure is turned into a result and logged as a warning, so it never
               // propagates out of this task.
               holder.release();
               result = kotlin.Unit.INSTANCE;
            } catch (Throwable e) {
               result = new Failure2(e);
            }

            Throwable error = ResultValue.exceptionOf(result);
            if (error != null) {
               Log.w("LobbyBgmRelease", "background release failed", error);
            }
            return;
         }
         case 26: {
            LobbyTabFragment fragment = (LobbyTabFragment) this.target;
            // Filled only while the tab is still added and resumed; a later onResume fills it
            // otherwise.
            if (fragment.isAdded() && fragment.isResumed()) {
               String tabKey = fragment.getTabKey();
               // A null tab key falls back to the fragment's default key.
               fragment.inflateContent(tabKey == null ? fragment.getDefaultKey() : tabKey);
            }
            return;
         }
         case 27: {
            TabStyleHelper helper = (TabStyleHelper) this.target;
            // The applied flag makes repeated runs a no-op once styling has been applied.
            if (!helper.applied) {
               helper.apply();
            }
            return;
         }
         case 28:
            ((ListScroller) this.target).scrollerState.jumpToCurrentState();
            return;
         default:
            ((ToolbarMemberView) this.target).updateGoldGradient(false);
            return;
      }
   }
}
