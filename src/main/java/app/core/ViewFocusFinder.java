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
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The shown, focusable view of candidates whose horizontal centre lies nearest to from's
     * centre (window coordinates), or null when none can take focus.
     */
    public static View findFocusTarget(View from, List candidates) {
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }
        int fromCenter = centerX(from);
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Object obj : candidates) {
            View candidate = (View) obj;
            if (candidate == null || candidate == from || !candidate.isShown() || !candidate.isFocusable()) {
                continue;
            }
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
            if (hasFocus && v.getWidth() > 0 && v.getHeight() > 0) {
                scaleX = 1f + 2f * growPx / v.getWidth();
                scaleY = 1f + 2f * growPx / v.getHeight();
            }
            v.animate().scaleX(scaleX).scaleY(scaleY).setDuration(150L).start();
            if (onFocus != null) {
                onFocus.invoke(hasFocus);
            }
        });
    }

    public static void bindFocusScale(View view, float growPx, Function1 onFocus, int mask) {
        attachFocusEffect(view, growPx, onFocus, mask);
    }

    /** Takes focus away from whatever view inside root holds it. */
    public static void clearFocus(View root) {
        View focused = root.findFocus();
        if (focused != null) {
            focused.clearFocus();
        } else if (root instanceof ViewGroup && root.hasFocus()) {
            root.clearFocus();
        }
    }

    /** Stops any running or pending animation of the view, so a reused card does not keep moving. */
    public static void disableAnimation(View view) {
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
        float[] zoom = {1f, 1.1f, 1.14f, 1.18f, 1.06f};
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
                int w = width < 0 ? v.getWidth() : width;
                int h = height < 0 ? v.getHeight() : height;
                outline.setRoundRect(0, 0, w, h, cornerRadius);
            }
        });
        view.setClipToOutline(true);
    }

    /** Clips view to the outline of its background drawable (e.g. a rounded card shape). */
    public static void applyOutline(View view) {
        view.setOutlineProvider(android.view.ViewOutlineProvider.BACKGROUND);
        view.setClipToOutline(true);
    }
}
