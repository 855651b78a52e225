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

    /** Baseline profile format versions ("001", "005", "009", "010", each NUL-terminated). */
    public static final byte[] PROFILE_VERSION_V1 = {48, 48, 49, 0};
    public static final byte[] PROFILE_VERSION_V2 = {48, 48, 53, 0};
    public static final byte[] PROFILE_VERSION_V3 = {48, 48, 57, 0};
    public static final byte[] PROFILE_VERSION_V4 = {48, 49, 48, 0};
    /** Profile metadata versions ("001", "002") and the sectioned format ("015"). */
    public static final byte[] META_VERSION_V1 = {48, 48, 49, 0};
    public static final byte[] META_VERSION_V2 = {48, 48, 50, 0};
    public static final byte[] META_VERSION_V3 = {48, 49, 53, 0};

    private ActivityUtils() {
    }

    /** Turns on startup event tracking once analytics may run (after privacy consent). */
    public static void ensureInitialized(android.content.Context context) {
        tracking = true;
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

    /** Whether view is root or lies inside it. */
    public static boolean isInside(android.view.View view, android.view.View root) {
        for (android.view.View v = view; v != null; ) {
            if (v == root) {
                return true;
            }
            android.view.ViewParent parent = v.getParent();
            v = parent instanceof android.view.View ? (android.view.View) parent : null;
        }
        return false;
    }

    /** The first shown, focusable view in root (root included), depth first; null if none. */
    public static android.view.View findFirstFocusable(android.view.View root) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root.isFocusable()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findFirstFocusable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view D-pad navigation would enter first: the focus search from the top of root, else
     * the first enabled focusable view; null if none.
     */
    public static android.view.View findFirstFocusableForNav(android.view.View root) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof ViewGroup) {
            android.view.View next = android.view.FocusFinder.getInstance()
                    .findNextFocus((ViewGroup) root, null, android.view.View.FOCUS_DOWN);
            if (next != null && next.isEnabled()) {
                return next;
            }
        }
        android.view.View first = findFirstFocusable(root);
        return first != null && first.isEnabled() ? first : null;
    }

    /** The page view (non-decor child) of pager that holds position, or null. */
    public static android.view.View findPageAt(androidx.viewpager.widget.ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View child = pager.getChildAt(i);
            android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (!(lp instanceof androidx.viewpager.widget.ViewPager.LayoutParams)
                    || ((androidx.viewpager.widget.ViewPager.LayoutParams) lp).isDecor) {
                continue;
            }
            try {
                java.lang.reflect.Field field = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("position");
                field.setAccessible(true);
                if (field.getInt(lp) == position) {
                    return child;
                }
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return null;
    }

    /** The direct child of pager that contains view, or null. */
    public static android.view.View findPageContaining(androidx.viewpager.widget.ViewPager pager, android.view.View view) {
        for (android.view.View v = view; v != null; ) {
            android.view.ViewParent parent = v.getParent();
            if (parent == pager) {
                return v;
            }
            v = parent instanceof android.view.View ? (android.view.View) parent : null;
        }
        return null;
    }
}
