/*
 * A single function type whose behaviour is picked by the kind number fixed at construction.
 * invoke casts its argument to the type that case expects and returns a lookup result, a flag, a
 * layout id, a count, or Unit after a side effect. Cases that call getClass() do so to fail fast
 * with NullPointerException on a null argument.
 */
package app.core;

import android.content.Context;

import com.mivivia.android.R;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class TransformFunction implements EditorWriter {
    public final int kind;

    public TransformFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object any) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                String s = (String) any;
                s.getClass();
                return RequestTracker2.isTracked(s);
            }
            case 1: {
                ((Boolean) any).getClass();
                // Runs only once ActivityTracker2 is registered; appContext and listener must be
                // set by then, or throwUninitialized is called.
                ArrayDeque deque = ActivityTracker2.pendingActivities;
                if (ActivityTracker2.isRegistered) {
                    Context context = ActivityTracker2.appContext;
                    if (context == null) {
                        ObjectUtils.throwUninitialized("appContext");
                        throw null;
                    }
                    // When the network is available, enabled is set. Losing the network while
                    // enabled clears enabled once and shows the error message, passing 4, on the
                    // next pending activity, so repeated offline calls show it only the first
                    // time.
                    if (NetworkMonitor.isNetworkAvailable(context)) {
                        ActivityTracker2.enabled = true;
                    } else if (ActivityTracker2.enabled) {
                        ActivityTracker2.enabled = false;
                        ActivityHost nextActivity = ActivityTracker2.takeNextActivity();
                        if (nextActivity != null) {
                            DialogHost listener = ActivityTracker2.listener;
                            if (listener == null) {
                                ObjectUtils.throwUninitialized("dialogHost");
                                throw null;
                            }
                            ViewLogUtils.showErrorMessage(listener, nextActivity, 4);
                        }
                    }
                }
                return unit;
            }
            case 2:
                ((GameUiModel) any).getClass();
                return -1;
            case 3: {
                String s = (String) any;
                return TrustedUrlChecker.isTrustedUrl(s, null);
            }
            case 4: {
                String number = (String) any;
                number.getClass();
                try {
                    // Only strings that NumberParser accepts are parsed; a rejected string and a
                    // NumberFormatException both give null.
                    return NumberParser.isDoubleLiteral(number) ? Float.parseFloat(number) : null;
                } catch (NumberFormatException ignored) {
                    return null;
                }
            }
            case 5:
                // Boxed true exactly when the argument is null.
                return (any == null);
            case 6:
                ((Unit) any).getClass();
                // Cases 6 to 9 use their Unit argument only for the null check and return fixed
                // layout ids or counts.
                return R.layout.item_topic_detail_game_card;
            case 7:
                ((Unit) any).getClass();
                return 12;
            case 8:
                ((Unit) any).getClass();
                return R.layout.item_tv_memory_tab_filter;
            case 9:
                ((Unit) any).getClass();
                return 16;
            case 10: {
                FilterKind source = (FilterKind) any;
                source.getClass();
                return source.layoutRes;
            }
            case 11: {
                FilterKind source = (FilterKind) any;
                source.getClass();
                return source.defaultCount;
            }
            default:
                ((Context) any).getClass();
                AtomicBoolean atomicBoolean = WebViewWarmer.initialized;
                // compareAndSet lets only one caller start warming. If warmWebViewLibrary returns
                // false, the flag is reset so a later call can try again; a set warmed flag skips
                // the attempt altogether.
                if (!atomicBoolean.get() && !WebViewWarmer.warmed.get() &&
                        atomicBoolean.compareAndSet(false, true) && !WebViewWarmer.warmWebViewLibrary()) {
                    atomicBoolean.set(false);
                }
                return unit;
        }
    }
}
