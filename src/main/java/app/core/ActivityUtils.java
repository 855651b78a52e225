package app.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** WebView creation for the H5 screens. */
public final class ActivityUtils {
    /** Set once the startup session bootstrap has passed the device key check. */
    public static volatile boolean bootstrapDone;
    /** Whether startup events are tracked (bootstrap results are then reported). */
    public static volatile boolean tracking;
    /** Main-thread handler for tracker tasks. */
    public static final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    private ActivityUtils() {
    }

    /** Creates a WebView with the activity as context and puts it into container, filling it. */
    public static WebView createWebView(Activity activity, ViewGroup container) {
        WebView webView = new WebView(activity);
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    /**
     * Closes resource after a use that ended with cause (null when it ended normally); a failure
     * while closing is added to cause as suppressed instead of replacing it.
     */
    public static void closeFinally(java.io.Closeable resource, Throwable cause) {
        if (resource == null) {
            return;
        }
        if (cause == null) {
            try {
                resource.close();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        try {
            resource.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    /** The Activity a context stands for, unwrapping ContextWrappers; null when there is none. */
    public static android.app.Activity findActivity(android.content.Context context) {
        android.content.Context current = context;
        while (current != null) {
            if (current instanceof android.app.Activity) {
                return (android.app.Activity) current;
            }
            current = current instanceof android.content.ContextWrapper ? ((android.content.ContextWrapper) current).getBaseContext() : null;
        }
        return null;
    }

    /** The Activity a view is shown in, or null. */
    public static android.app.Activity findActivity(android.view.View view) {
        return view == null ? null : findActivity(view.getContext());
    }
}
