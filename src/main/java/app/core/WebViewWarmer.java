/*
 * Runs a one-time WebView warm-up on the main thread and keeps callbacks waiting for it.
 * addWarmCallback queues or posts a task under pendingLock and, through the warming flag, lets a
 * single caller start the warm-up via runOnMainThread. runPendingCallbacks drains the queue, and
 * warmWebView does the actual warming, always destroying any view it made.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WebViewWarmer {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicBoolean warmed = new AtomicBoolean(false);
    public static final AtomicBoolean warming = new AtomicBoolean(false);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ArrayList pendingCallbacks = new ArrayList();
    public static final Object pendingLock = new Object();
    public static CallbackHolder callbackHolder;
    /** The member chip's delayed WebView warm-up, while one is pending. */
    public static ContextRunnable pendingWarm;

    /**
     * The queue is copied and cleared under the lock and then run outside it, so a task can add
     * callbacks without blocking on the lock.
     */
    public static void runPendingCallbacks() {
        Iterable list;
        Object object = pendingLock;
        synchronized (object) {
            list = CollectionUtils.toList(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (Task next : (Iterable<Task>) list) {
            next.invoke();
        }
    }

    /**
     * Always hands the application context to the function, either immediately when already on the
     * main looper or in a posted task.
     */
    public static void runOnMainThread(Context context, EditorWriter function1) {
        Context appContext = context.getApplicationContext();
        if (ObjectUtils.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            function1.invoke(appContext);
        } else {
            mainHandler.post(new OnMainThreadTask(function1, 1, appContext));
        }

    }

    public static final void addWarmCallback(Context context, Task controlInitState) {
        if (controlInitState != null) {
            Object object = pendingLock;
            synchronized (object) {
                // Once warming has finished, a new callback is posted to the main thread instead
                // of waiting in the queue.
                if (warmed.get()) {
                    mainHandler.post(controlInitState::invoke);
                    return;
                } else {
                    pendingCallbacks.add(controlInitState);
                }
            }
        }
        // compareAndSet lets only the first of several concurrent callers start the warm-up; a
        // null callback can still trigger it.
        if (warmed.get() || !warming.compareAndSet(false, true)) {
            return;
        }
        runOnMainThread(context, new SwitchFunction(21, context));
    }

    /**
     * Calling WebViewFactory.getProvider reflectively loads the WebView provider without building
     * a view; any Throwable is logged and gives false.
     */
    public static boolean warmWebViewLibrary() {
        try {
            Class<?> cls = Class.forName("android.webkit.WebViewFactory");
            cls.getMethod("getProvider", new Class[0]).invoke(null, new Object[0]);
            return true;
        } catch (Throwable warm) {
            Log.w("WebViewChromiumWarm", "library warm failed: " + warm.getMessage());
            return false;
        }
    }

    public static boolean warmWebView(Context appContext) {
        WebView webView = null;
        try {
            // On API 23 and below only the library is loaded.
            if (Build.VERSION.SDK_INT <= 23) {
                return warmWebViewLibrary();
            }

            // The view is only tracked for cleanup once its setup has completed.
            WebView view = new WebView(appContext);
            view.setVisibility(8);
            DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
            // Each side is clamped to at least 1 pixel in case the metrics report zero.
            int w = Math.max(1, metrics.widthPixels);
            int h = Math.max(1, metrics.heightPixels);
            view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
            webView = view;
            if (Build.VERSION.SDK_INT > 23) {
                webView.loadUrl("about:blank");
            }
            return true;
        } catch (Throwable warm) {
            Log.w("WebViewChromiumWarm", "warm failed: " + warm.getMessage());
            return false;
        } finally {
            // Runs on every exit, including the early API 23 return and failures before the
            // assignment, where webView is still null.
            ViewUtils.destroyWebView(webView, null, 6);
        }
    }
}
