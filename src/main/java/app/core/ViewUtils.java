package app.core;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.TooltipCompat;
import androidx.media3.common.text.Cue;

import java.util.Iterator;
import java.util.List;

public abstract class ViewUtils {
    /**
     * Tears down a WebView. A null view is a no-op. When bit 2 of mask is set, the name list is
     * replaced by an empty list, so no JavaScript interfaces are removed.
     */
    public static void destroyWebView(WebView webView, List list, int mask) {
        List list2 = (mask & 2) != 0 ? java.util.Collections.emptyList() : list;
        if (webView != null) {
            try {
                webView.stopLoading();
                Iterator it = list2.iterator();
                while (it.hasNext()) {
                    // Each removal is guarded on its own, so one failing name does not skip the
                    // rest.
                    try {
                        webView.removeJavascriptInterface((String) it.next());
                    } catch (Throwable ignored) {
                    }
                }
                webView.setWebChromeClient(null);
                // A plain client replaces the current one, so later page callbacks no longer reach
                // it.
                webView.setWebViewClient(new WebViewClient());
                webView.clearHistory();
                // The blank page is loaded only above API 23.
                if (Build.VERSION.SDK_INT > 23) {
                    webView.loadUrl("about:blank");
                }
                // The view is detached from any ViewGroup parent before it is destroyed.
                ViewParent parent = webView.getParent();
                ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (group != null) {
                    group.removeView(webView);
                }
                webView.destroy();
            } catch (Exception e) {
                Log.w("WebViewDestroy", "destroy failed, forcing webView.destroy()", e);
                try {
                    webView.destroy();
                } catch (Throwable ignored2) {
                }
            }
        }
    }

    public static void stripSizeSpans(Cue.Builder cue) {
        // These are the same sentinels that resolveDimension treats as an unset size.
        cue.setTextSize(Cue.DIMEN_UNSET, Cue.TYPE_UNSET);
        if (cue.getText() instanceof Spanned) {
            CharSequence charSequence = cue.getText();
            // Only a read-only Spanned is copied. The copy is stored back into the cue text so the
            // span removals stick.
            if (!(charSequence instanceof Spannable)) {
                charSequence = SpannableString.valueOf(charSequence);
                cue.setText(charSequence);
            }
            Spannable spannable = (Spannable) charSequence;
            for (Object obj : spannable.getSpans(0, spannable.length(), Object.class)) {
                if ((obj instanceof AbsoluteSizeSpan) || (obj instanceof RelativeSizeSpan)) {
                    spannable.removeSpan(obj);
                }
            }
        }
    }

    /**
     * sizeType 0 scales by innerExtent, 1 by fullExtent, and 2 returns size as is. Any other type,
     * or the sentinel size, returns the sentinel. For example, 0.05 with type 0 and inner 720
     * gives 36.
     */
    public static float resolveDimension(float size, int sizeType, int fullExtent, int innerExtent) {
        if (size == -3.4028235E38f) {
            return -3.4028235E38f;
        }
        if (sizeType != 0) {
            if (sizeType != 1) {
                return sizeType != 2 ? -3.4028235E38f : size;
            }
            innerExtent = fullExtent;
        }
        return size * innerExtent;
    }

    /**
     * API 26 and up uses the platform tooltip; older versions show AppCompat's tooltip on long
     * click and hover. Empty text removes the tooltip.
     */
    public static void setTooltip(View view, CharSequence charSequence) {
        TooltipCompat.setTooltipText(view, charSequence);
    }

    /**
     * Invokes the function with its arguments in swapped order, turning any throw into a
     * ThrowableHolder. A suspended result returns COROUTINE_SUSPENDED; otherwise the result
     * completes the bridge, and a completed ThrowableHolder state is rethrown.
     */
    public static final Object executeSuspend(ObservableBridge observableBridge, ObservableBridge observableBridge2, kotlin.jvm.functions.Function2 suspendFunction2) {
        Object obj;
        Object result;
        try {
            kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(suspendFunction2, 2);
            result = suspendFunction2.invoke(observableBridge2, observableBridge);
        } catch (Throwable error) {
            result = new ThrowableHolder(error, false);
        }
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        if (result != coroutineState) {
            Object state = observableBridge.tryComplete(result);
            if (state instanceof ThrowableHolder) {
                throw sneakyThrow(((ThrowableHolder) state).cause);
            }
            obj = state;
        } else {
            obj = coroutineState;
        }
        return obj;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Adapter position of a RecyclerView item view, read from its layout params; NO_POSITION (-1)
     * for a view that is not a RecyclerView child or whose holder has no position.
     */
    public static int adapterPositionOf(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof androidx.recyclerview.widget.RecyclerView.LayoutParams) {
            return ((androidx.recyclerview.widget.RecyclerView.LayoutParams) lp).getAbsoluteAdapterPosition();
        }
        return androidx.recyclerview.widget.RecyclerView.NO_POSITION;
    }

    /**
     * The view's bounds in window coordinates and, for an ImageView, its drawable; (null, null)
     * for a null view or one that has not been laid out.
     */
    public static kotlin.Pair<android.graphics.Rect, android.graphics.drawable.Drawable> getBoundsAndDrawable(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return new kotlin.Pair<>(null, null);
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        android.graphics.Rect rect = new android.graphics.Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        android.graphics.drawable.Drawable drawable = view instanceof android.widget.ImageView
                ? ((android.widget.ImageView) view).getDrawable() : null;
        return new kotlin.Pair<>(rect, drawable);
    }

    /** True for a non-null rect with positive width and height. */
    public static boolean isNotEmpty(android.graphics.Rect rect) {
        return rect != null && rect.width() > 0 && rect.height() > 0;
    }
}
