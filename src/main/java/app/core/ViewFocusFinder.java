/*
 * Static helpers for D-pad screens, with one piece of shared state. install records the last
 * focused view of an activity's window in a weak reference, and onGridScrolled reads it to decide
 * whether a grid takes focus back. findFocusTarget picks a candidate by horizontal distance in
 * window coordinates, and attachFocusEffect scales a view on focus change. The other helpers set
 * clipping, focusability, animation and drawable state on reused cards. findNearest and
 * bindFocusScale only forward to findFocusTarget and attachFocusEffect.
 */
package app.core;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Focus helpers for the TV screens: focus targets, focus scale effects and dp conversion. */
public final class ViewFocusFinder {
    private ViewFocusFinder() {
    }

    /**
     * Prepares a poster icon once per holder: the image is centre-cropped and clipped to the
     * view's outline, so a rounded background rounds the poster too.
     */
    public static void prepareView(android.widget.ImageView view) {
        view.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        view.setClipToOutline(true);
    }

    /** dp in pixels of the system display. */
    public static float dpToPx(int dp) {
        // Uses the system Resources' density rather than a context's, e.g. 8 dp at density 2.0
        // gives 16.0 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The shown, focusable view of candidates whose horizontal centre lies nearest to from's
     * centre (window coordinates), or null when none can take focus.
     */
    public static View findFocusTarget(View from, List candidates) {
        // A null or empty list returns null before from is measured.
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }
        int fromCenter = centerX(from);
        View best = null;
        // Starting at Integer.MAX_VALUE lets the first eligible candidate always win; ties keep
        // the earlier candidate because the comparison is strict.
        int bestDistance = Integer.MAX_VALUE;
        for (Object obj : candidates) {
            View candidate = (View) obj;
            // from itself and hidden or non-focusable views are skipped; only x is compared, so a
            // view far above or below can still be chosen.
            if (candidate == null || candidate == from || !candidate.isShown() || !candidate.isFocusable()) {
                continue;
            }
            // Example: with from centred at 300 and candidates centred at 250 and 360, the
            // distances are 50 and 60, so the one at 250 is chosen.
            int distance = Math.abs(centerX(candidate) - fromCenter);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    public static View findNearest(View from, List candidates) {
        return findFocusTarget(from, candidates);
    }

    private static int centerX(View view) {
        int[] location = new int[2];
        // Window coordinates let views in different parents be compared; the half width uses
        // integer division, e.g. left 100 and width 81 give a centre of 140.
        view.getLocationInWindow(location);
        return location[0] + view.getWidth() / 2;
    }

    /**
     * On focus the view grows by growPx on every side (scale animation, 150 ms) and onFocus gets
     * true; on focus loss it shrinks back and onFocus gets false. mask is the callers' default-
     * argument mask; every argument is given here, so it is not read.
     */
    public static void attachFocusEffect(View view, float growPx, Function1 onFocus, int mask) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            float scaleX = 1f;
            float scaleY = 1f;
            // Views of zero width or height keep scale 1, which also keeps the division below from
            // using zero.
            if (hasFocus && v.getWidth() > 0 && v.getHeight() > 0) {
                // Scaling about the default centre pivot by 1 + 2·growPx/width adds growPx on each
                // side, e.g. width 200 and growPx 10 give scaleX 1.1, which is 220 px.
                scaleX = 1f + 2f * growPx / v.getWidth();
                scaleY = 1f + 2f * growPx / v.getHeight();
            }
            // Focus loss animates back to 1, so the same listener both grows and restores the
            // view; a new animate() call replaces the running one.
            v.animate().scaleX(scaleX).scaleY(scaleY).setDuration(150L).start();
            if (onFocus != null) {
                // onFocus runs as soon as the animation starts, not when it ends, and receives the
                // boxed hasFocus.
                onFocus.invoke(hasFocus);
            }
        });
    }

    public static void bindFocusScale(View view, float growPx, Function1 onFocus, int mask) {
        attachFocusEffect(view, growPx, onFocus, mask);
    }

    /** Takes focus away from whatever view inside root holds it. */
    public static void clearFocus(View root) {
        // findFocus searches root and its descendants for the view that holds focus.
        View focused = root.findFocus();
        if (focused != null) {
            focused.clearFocus();
        } else if (root instanceof ViewGroup && root.hasFocus()) {
            root.clearFocus();
        }
    }

    /** Stops any running or pending animation of the view, so a reused card does not keep moving. */
    public static void disableAnimation(View view) {
        // cancel stops a ViewPropertyAnimator run, such as the focus scale, and clearAnimation
        // stops a legacy Animation; the two are separate systems, so both are stopped.
        view.animate().cancel();
        view.clearAnimation();
    }

    /** Drops the image view's drawable, so a reused card shows no old poster. */
    public static void resetDrawable(android.widget.ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    /**
     * Height in pixels that a row needs for a card of dimension dimenRes when the row's focus
     * highlight zooms it by leanback's zoom index (0 none, 1 small, 2 medium, 3 large, 4 extra
     * small), rounded up so the zoomed card is never clipped.
     */
    public static int clampedDimension(android.content.Context context, int dimenRes, int zoomIndex) {
        // The index picks a factor, e.g. a 105 px card at index 1 needs ceil(115.5) = 116 px.
        float[] zoom = {1f, 1.1f, 1.14f, 1.18f, 1.06f};
        // Indices out of range, negatives included, fall back to factor 1, the card's own size.
        float factor = zoomIndex >= 0 && zoomIndex < zoom.length ? zoom[zoomIndex] : 1f;
        return (int) Math.ceil(context.getResources().getDimensionPixelSize(dimenRes) * factor);
    }

    /**
     * Clips view to a rounded rectangle of the given corner radius; a width or height of -1 (or
     * less) follows the view's own size.
     */
    public static void roundCorners(View view, final float cornerRadius, final int width, final int height) {
        view.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(View v, android.graphics.Outline outline) {
                // Negative sizes are read from the view at each outline query, so the clip follows
                // later resizes; non-negative sizes stay fixed.
                int w = width < 0 ? v.getWidth() : width;
                int h = height < 0 ? v.getHeight() : height;
                outline.setRoundRect(0, 0, w, h, cornerRadius);
            }
        });
        view.setClipToOutline(true);
    }

    /** The view that held focus last in an installed activity's window. */
    private static java.lang.ref.WeakReference<View> lastFocused;

    /**
     * Tracks the focused view of the activity's window. Safe to call before the activity's
     * onCreate: the focus listener is attached on start, once the window has its content, and
     * removed on destroy.
     */
    public static void install(final androidx.activity.ComponentActivity activity) {
        // Only non-null new focus is stored, so focus moving to nothing keeps the last view; the
        // weak reference lets that view be collected with its window.
        final android.view.ViewTreeObserver.OnGlobalFocusChangeListener listener = (oldFocus, newFocus) -> {
            if (newFocus != null) {
                lastFocused = new java.lang.ref.WeakReference<>(newFocus);
            }
        };
        activity.getLifecycle().addObserver(new androidx.lifecycle.DefaultLifecycleObserver() {
            private android.view.ViewTreeObserver observer;

            @Override
            public void onStart(androidx.lifecycle.LifecycleOwner owner) {
                // The observer is registered on start, and registered again only if the earlier
                // one has died, so repeated starts do not add the listener twice.
                if (observer == null || !observer.isAlive()) {
                    observer = activity.getWindow().getDecorView().getViewTreeObserver();
                    observer.addOnGlobalFocusChangeListener(listener);
                }
            }

            @Override
            public void onDestroy(androidx.lifecycle.LifecycleOwner owner) {
                // Removal needs a live observer; a dead one is simply dropped.
                if (observer != null && observer.isAlive()) {
                    observer.removeOnGlobalFocusChangeListener(listener);
                }
                observer = null;
                View last = lastFocused != null ? lastFocused.get() : null;
                // lastFocused is shared by all installed activities, so it is cleared only while
                // it still holds a view whose context is this activity.
                if (last != null && last.getContext() == activity) {
                    lastFocused = null;
                }
            }
        });
    }

    /**
     * While the grid scrolls, a focused card that was recycled out of it leaves the grid without
     * focus: the focus goes back to the grid (its selected row), so the D-pad keeps working.
     */
    public static void onGridScrolled(androidx.leanback.widget.BaseGridView grid) {
        // A grid that still holds focus needs nothing.
        if (grid.hasFocus()) {
            return;
        }
        View last = lastFocused != null ? lastFocused.get() : null;
        // Focus counts as lost from the grid when no view is recorded, the recorded view has left
        // the window, or it sits inside the grid.
        boolean lostFromGrid = last == null || !last.isAttachedToWindow() || isDescendant(grid, last);
        // Focus is requested only when nothing in the window holds it, so a view focused elsewhere
        // never loses focus here.
        if (lostFromGrid && grid.getRootView().findFocus() == null) {
            grid.requestFocus();
        }
    }

    private static boolean isDescendant(ViewGroup parent, View view) {
        // Walks parents up to the root, starting above view, so the grid itself is not its own
        // descendant.
        for (android.view.ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }

    /** Clips view to the outline of its background drawable (e.g. a rounded card shape). */
    public static void applyOutline(View view) {
        // The clip follows whatever outline the current background drawable reports, so replacing
        // the background changes the clip.
        view.setOutlineProvider(android.view.ViewOutlineProvider.BACKGROUND);
        view.setClipToOutline(true);
    }
    /** Keeps a decorative layer of a card out of D-pad focus, so focus stays on the card itself. */
    public static void suppressFocus(View view) {
        view.setFocusable(false);
        // Focusability in touch mode is turned off too, so the layer cannot take focus after touch
        // input either.
        view.setFocusableInTouchMode(false);
    }

    /** Keeps a container and everything inside it out of the focus search. */
    public static void clearFocusPath(ViewGroup group) {
        suppressFocus(group);
        // FOCUS_BLOCK_DESCENDANTS stops focus search at the group, and the group itself is
        // unfocusable, so the whole subtree is skipped.
        group.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
    /** Clips the view's children to its outline, so a rounded background also rounds what it holds. */
    public static void clipCorners(View view) {
        // Only the clip flag is set; the view's existing outline provider, by default the
        // background's, decides the shape.
        view.setClipToOutline(true);
    }
}
