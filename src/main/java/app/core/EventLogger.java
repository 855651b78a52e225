package app.core;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Featured chrome controller of the lobby: keeps a LobbyChromeState and applies it to the featured
 * background frame, its overlays and the header scrim. The background shows only on the featured
 * tab, once featured was shown, while no heavy screen is over the lobby; scrolling the featured
 * page (fade progress 0..1) fades the background and overlays out, lifts the background by a
 * quarter of that progress times the featured height, and fades the header scrim in. The first
 * time the hero image is ready, the cold reveal runs once.
 */
public final class EventLogger {
    public final FrameLayout background;
    public final List overlays;
    public final View headerScrim;
    /** Whether the pager's current page is the featured tab (Boolean). */
    public final Task isFeaturedTab;
    /** Featured background height in pixels (Integer). */
    public final Task featuredHeight;
    /** Runs the lobby's featured reveal. */
    public final Task coldReveal;
    public Object state;

    public EventLogger(FrameLayout background, List overlays, View headerScrim, Task isFeaturedTab,
            Task featuredHeight, Task coldReveal) {
        this.background = background;
        this.overlays = overlays;
        this.headerScrim = headerScrim;
        this.isFeaturedTab = isFeaturedTab;
        this.featuredHeight = featuredHeight;
        this.coldReveal = coldReveal;
        this.state = new LobbyChromeState(false, false, false, 0.0F, false, true);
    }

    public final void dispatch(Object event) {
        LobbyChromeState current = (LobbyChromeState) state;
        LobbyChromeState next;
        if (event == TabAction.INSTANCE) {
            // Mask bit 2 is clear, so copy marks inflation as allowed.
            next = LobbyChromeState.copy(current, featuredNow(), false, 0.0F, false, false, 60);
        } else if (event == TabAction.REFRESH) {
            next = LobbyChromeState.copy(current, featuredNow(), false, 0.0F, false, false, 62);
        } else if (event instanceof TabIsFeatured) {
            next = LobbyChromeState.copy(current, ((TabIsFeatured) event).featured, false, 0.0F, false, false, 62);
        } else if (event instanceof FadeProgress) {
            float progress = Math.max(0.0F, Math.min(((FadeProgress) event).progress, 1.0F));
            next = LobbyChromeState.copy(current, false, false, progress, false, false, 55);
        } else if (event instanceof ResetFade) {
            next = LobbyChromeState.copy(current, false, false, 0.0F, false, false, 55);
        } else if (event instanceof HeavyOverlayEvent) {
            next = LobbyChromeState.copy(current, false, false, 0.0F, ((HeavyOverlayEvent) event).active, false, 47);
        } else if (event instanceof ToggleEvent) {
            boolean ready = ((ToggleEvent) event).enabled;
            boolean reveal = ready && current.awaitingColdReveal;
            next = LobbyChromeState.copy(current, false, ready, 0.0F, false,
                    current.awaitingColdReveal && !reveal, 27);
            state = next;
            apply(next);
            if (reveal) {
                coldReveal.invoke();
            }
            return;
        } else if (event instanceof ChromeRefreshEvent) {
            next = current;
        } else {
            ErrorReporter.reportUnexpected();
            return;
        }
        state = next;
        apply(next);
    }

    private boolean featuredNow() {
        Object featured = isFeaturedTab.invoke();
        return featured instanceof Boolean && (Boolean) featured;
    }

    private void apply(LobbyChromeState chrome) {
        boolean visible = chrome.tabIsFeatured && chrome.inflateAllowed && !chrome.heavyOverlayActive;
        float progress = chrome.fadeProgress;
        background.setVisibility(visible ? View.VISIBLE : View.GONE);
        background.setAlpha(chrome.heroImageReady ? 1.0F - progress : 0.0F);
        Object height = featuredHeight.invoke();
        int px = height instanceof Integer ? (Integer) height : 0;
        background.setTranslationY(-progress * px / 4.0F);
        for (Object overlay : overlays) {
            if (overlay != null) {
                ((View) overlay).setAlpha(1.0F - progress);
            }
        }
        headerScrim.setAlpha(visible ? progress : 0.0F);
    }

    /** Writes one line of the controller log (toasts, connection edges, seats). */
    public static void log(String message) {
        DiagLog.log(4, "WpsUdpDiag", message, null);
    }
}
