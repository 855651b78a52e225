/*
 * Runnable whose kind number picks one of several UI tasks, with target cast to the type that kind
 * expects. Short kinds request focus, cancel a scroll, invalidate a view or forward a call. Longer
 * ones finish a fragment's setup, dispatch delayed lifecycle pause and stop events, release a
 * video surface, and run one idle tick of a view-prewarming pool. Kind 14, and any kind not
 * listed, treats target as a WebView.
 */
package app.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.media3.ui.PlayerView;

import com.mivivia.android.R;
import com.mivivia.android.feature.gamedetail.view.GameDetailPrimaryButton;

import java.util.Iterator;

public final class UiTaskRunnable implements Runnable {
    /**
     * Must match target's runtime type, or the cast in run throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    /**
     * Sets kind 14, which runs the default WebView branch.
     */
    public UiTaskRunnable(WebViewHolder webViewHost, WebView webView) {
        this.kind = 14;
        this.target = webView;
    }

    public UiTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MineFragment mineFragment = (MineFragment) this.target;
                // Nothing runs unless the fragment is added and bindings are still present.
                if (mineFragment.isAdded()) {
                    MineBindings binding = mineFragment.getBindings();
                    if (binding != null) {
                        // The stroke overlay gets a GlassStrokeDrawable whose corner radius comes
                        // from the profile card dimension.
                        float dimension = mineFragment.getResources().getDimension(R.dimen.mine_profile_card_corner_radius);
                        ((View) binding.profileStrokeOverlay).setBackground(new GlassStrokeDrawable(mineFragment.requireContext(), dimension));
                        // bindings is read again before the focus scale is bound rather than
                        // reusing the first read.
                        MineBindings binding2 = mineFragment.getBindings();
                        if (binding2 != null) {
                            float radius = ViewFocusFinder.dpToPx(4);
                            // As the card's focus-selected state changes, the username view's
                            // selected state follows it; the lambda returns Unit as a Kotlin
                            // function must.
                            ViewFocusFinder.bindFocusScale((FrameLayout) binding2.profileCard, radius, selected -> {
                                binding2.username.setSelected((Boolean) selected);
                                return kotlin.Unit.INSTANCE;
                            }, 2);
                        }
                        // Quick cards come from the view model store's current state value, built
                        // after the more section.
                        mineFragment.inflateMoreSection();
                        mineFragment.buildQuickCards(((MineUiState) mineFragment.getViewModel().getStore().getState().getValue()).quickCards);
                        return;
                    }
                    return;
                }
                return;
            }
            // Focuses the FrameLayout held by the ContentAdapter.
            case 1: {
                ((FrameLayout) ((ContentAdapter) this.target).target).requestFocus();
                break;
            }
            // Cancels the scroll still pending on the task's view.
            case 2: {
                ((ScrollTask) this.target).view.cancelPendingScroll();
                break;
            }
            case 3: {
                ((DeferredTask) this.target).run();
                break;
            }
            // Forces the player view to redraw.
            case 4: {
                ((PlayerView) this.target).invalidate();
                break;
            }
            // Cases 5 and 11 each focus a primary button, taken from different holder types.
            case 5: {
                ((GameDetailPrimaryButton) ((DataHolder) this.target).first).requestFocus();
                break;
            }
            case 6: {
                AppLifecycleTracker tracker = (AppLifecycleTracker) this.target;
                LifecycleRegistry registry = tracker.registry;
                // With no resumed activity, ON_PAUSE is dispatched and recorded.
                if (tracker.resumedCount == 0) {
                    tracker.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP follows only once a pause has been sent and nothing is started, so stop
                // never comes before pause.
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    tracker.stopSent = true;
                    return;
                }
                return;
            }
            case 7: {
                SheetDragState sheet = (SheetDragState) ((FeatureLogger) this.target).refs;
                int state = sheet.state;
                // The state is reset to 0 (idle) only when it equals 2 (settling).
                if (state == 2 && state != 0) {
                    sheet.state = 0;
                }
                return;
            }
            case 8: {
                SurfaceHolder2 holder = (SurfaceHolder2) this.target;
                Surface surface = holder.surface;
                // Players are detached from the surface before it is released.
                if (surface != null) {
                    Iterator it = holder.listeners.iterator();
                    while (it.hasNext()) {
                        ((PlayerSurfaceListener) it.next()).player.setVideoOutputInternal(null);
                    }
                }
                SurfaceTexture surfaceTexture = holder.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Clearing the fields makes a repeated run release nothing twice.
                holder.surfaceTexture = null;
                holder.surface = null;
                return;
            }
            case 9: {
                CardPrewarmController pool = (CardPrewarmController) this.target;
                // Cleared first so a later schedule can post a new tick even if this one returns
                // early.
                pool.scheduling.set(false);
                // The tick works only while idle mode is enabled, the pool is active and paused,
                // and work is pending.
                if (!pool.idleEnabled || !pool.active.get() || !pool.paused.get() || !pool.hasPendingWork()) {
                    return;
                }
                // Sums ready plus in-flight views over kinds that have a target count.
                int queued = 0;
                boolean hasTargets = false;
                for (Object obj : pool.preferredKeys) {
                    KindState kindState = pool.poolFor(obj);
                    if (kindState.targetCount > 0) {
                        hasTargets = true;
                        queued += kindState.readyViews.size() + kindState.inFlight.get();
                    }
                }
                // Two inflations when at most 2 are queued, for example 1 ready and 1 in flight;
                // one inflation when 3 or more are queued or no kind has a target.
                int inflatesThisTick = (!hasTargets || queued > 2) ? 1 : 2;
                for (int i2 = 0; i2 < inflatesThisTick; i2++) {
                    ViewGroup frame;
                    Context context;
                    Object nextKey;
                    // The checks and the in-flight reservation happen together under the lock.
                    synchronized (pool.lock) {
                        if (!pool.active.get() || !pool.paused.get()) {
                            break;
                        }
                        frame = pool.getContainer();
                        if (frame == null) {
                            break;
                        }
                        context = pool.appContext;
                        if (context == null) {
                            break;
                        }
                        int total = 0;
                        for (Object obj : pool.preferredKeys) {
                            total += pool.poolFor(obj).inFlight.get();
                        }
                        // pool.state caps total in-flight inflations across all kinds.
                        if (total >= pool.state) {
                            break;
                        }
                        nextKey = pool.nextKey();
                        if (nextKey == null) {
                            break;
                        }
                        // Reserving before leaving the lock lets concurrent counts include this
                        // inflation.
                        pool.poolFor(nextKey).inFlight.incrementAndGet();
                    }
                    // Inflate outside the lock
                    int layoutId = ((Number) pool.layoutProvider.invoke(nextKey)).intValue();
                    KindState boxed = pool.poolFor(nextKey);
                    long startTime = SystemClock.uptimeMillis();
                    View v;
                    try {
                        // attachToRoot false: the frame supplies layout params and the view is not
                        // added to it.
                        v = LayoutInflater.from(context).inflate(layoutId, frame, false);
                    } catch (Throwable t) {
                        // A failed inflation releases its reservation and ends the tick.
                        boxed.inFlight.decrementAndGet();
                        break;
                    }
                    long elapsed = SystemClock.uptimeMillis() - startTime;
                    // Timing is logged only when a log tag is set.
                    if (pool.logTag.length() > 0) {
                        ScrollTracker.instance.logEvent("critical_inflate_ms", "ms=" + elapsed + " layout=" + layoutId + " ready=" + boxed.readyViews.size(), pool.logTag);
                    }
                    boxed.inFlight.decrementAndGet();
                    // If the pool was deactivated or its container replaced during inflation, the
                    // new view is dropped, not queued.
                    if (!pool.active.get() || pool.getContainer() != frame) {
                        break;
                    }
                    boxed.readyViews.offer(v);
                    // The listener receives the kind, ready count and in-flight count.
                    pool.listener.invoke(nextKey, boxed.readyViews.size(), boxed.inFlight.get());
                    if (!pool.hasPendingWork()) {
                        break;
                    }
                }
                // Records the tick time, then schedules another idle tick while work remains.
                pool.lastPostMillis = SystemClock.uptimeMillis();
                if (pool.hasPendingWork()) {
                    pool.scheduleIdle();
                    return;
                }
                return;
            }
            case 10: {
                View view = (View) this.target;
                // Resets scale and layer type (0 is LAYER_TYPE_NONE) only if focus has left the
                // view by now.
                if (!view.hasFocus()) {
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                    view.setLayerType(0, null);
                }
                break;
            }
            case 11: {
                ((com.mivivia.android.core.ui.tv.view.GameDetailPrimaryButton) ((MultiStateHolder) this.target).extra).requestFocus();
                break;
            }
            case 12: {
                UdpNavigator udpNavigator = (UdpNavigator) this.target;
                // Cancels the pending idle callback before resetting the press state.
                udpNavigator.handler.removeCallbacks(udpNavigator.idleRunnable);
                PressTracker pressState = udpNavigator.pressTracker;
                // A press is marked released only if a key was down; down, down time and handled
                // are always reset.
                if (pressState.down) {
                    pressState.released = true;
                }
                pressState.down = false;
                pressState.downTime = null;
                pressState.handled = false;
                return;
            }
            case 13: {
                DeviceCallbackProxy proxy = (DeviceCallbackProxy) this.target;
                // Reports the connection state under the reason "sdk_disconnected_recheck" with no
                // extra data.
                proxy.host.reportConnectionState("sdk_disconnected_recheck", null);
                break;
            }
            // Kind 14 and any unlisted kind: invalidate, then request a new layout pass.
            default: {
                View webView = (WebView) this.target;
                webView.invalidate();
                webView.requestLayout();
                break;
            }
        }
    }
}
