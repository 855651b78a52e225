/*
 * A lifecycle observer tying one WebView to one LifecycleOwner. configureWebView stores and hides
 * the view, and configureActivity registers this holder with the owner. The lifecycle callbacks
 * forward pause and resume to the view until destroy calls release, which unregisters and drops
 * the view. reset only advances loadGeneration; shownGeneration is a plain field for callers to
 * set.
 */
package app.core;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Holds the H5 WebView of a member/login screen and its load bookkeeping. Each new load bumps
 * loadGeneration (reset); the page client reveals the view once per generation (shownGeneration).
 * The view stays invisible from configureWebView until its first real page has finished.
 */
public final class ViewRef implements DefaultLifecycleObserver {
    public WebView webView;
    public int loadGeneration;
    public int shownGeneration;
    private LifecycleOwner owner;

    /** True when view is the WebView this holder manages. */
    public static boolean isAttached(ViewRef ref, WebView view) {
        // Compares by reference, so a callback from any other WebView is rejected; a null holder
        // or null view gives false.
        return ref != null && view != null && ref.webView == view;
    }

    /** Settings the H5 pages need: JavaScript (for the bridge), DOM storage, 100% text zoom. */
    @SuppressLint("SetJavaScriptEnabled")
    public void applySettings(WebSettings settings) {
        // JavaScript and DOM storage are both enabled for page scripts.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Text zoom is pinned to 100, so the system font size setting does not rescale the pages.
        settings.setTextZoom(100);
        // Overview mode with a wide viewport lays the page out at its own viewport width and zooms
        // out to fit the view.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Media may start without a user gesture, so page audio and video can play on their own.
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /** Takes over the WebView; it is hidden until a page has loaded. */
    public void configureWebView(WebView view) {
        this.webView = view;
        // INVISIBLE, not GONE, so the view keeps its size and lays out while it loads.
        view.setVisibility(View.INVISIBLE);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    /** Pauses and resumes the WebView with the screen, and releases it when the screen is destroyed. */
    public void configureActivity(LifecycleOwner lifecycleOwner) {
        // A holder moved to a new owner first leaves the old one, so it is never observed by two
        // lifecycles.
        if (this.owner != null) {
            this.owner.getLifecycle().removeObserver(this);
        }
        this.owner = lifecycleOwner;
        // addObserver replays events up to the owner's current state, so registering with an owner
        // that is already resumed calls onResume at once.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /** Starts a new load: the next finished page is shown again. */
    public void reset() {
        // Only the counter moves; nothing here reloads or hides the view.
        this.loadGeneration++;
    }

    public void release() {
        if (this.owner != null) {
            this.owner.getLifecycle().removeObserver(this);
            this.owner = null;
        }
        // Only the reference is dropped; the WebView is neither paused nor destroyed here, and a
        // repeated release finds nothing left.
        this.webView = null;
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        // The null checks cover events that arrive before configureWebView or after release.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        // After destroy the holder is detached, so no later event from that owner reaches it.
        release();
    }
}
