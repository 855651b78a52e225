/*
 * A deferred task whose kind selects one of three jobs, reusing position and extent with a
 * different meaning in each. Kind 0 builds a game library card holder: it takes a pre-inflated
 * view from the CardPreinflater pool when one is ready, inflates one otherwise, and then sets
 * focus, width and prewarm state. Kind 1 turns a ShadowRenderer's three colors into a closed
 * gradient whose offsets are sorted and strictly increasing from 0 to 1. Any other kind
 * smooth-scrolls a TvVerticalGridView to a row. Pool hits and misses are both timed through
 * ScrollTracker.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LazyTask implements Task {

    /**
     * 0 and 1 have their own cases; every other value performs the grid scroll.
     */
    public final int kind;
    public final Object target;
    /**
     * The column count for kind 0, halved as the x coordinate of the corners in kind 1, and the
     * target row for the scroll kind.
     */
    public final int position;
    /**
     * The column spacing for kind 0, halved as the y coordinate of the corners in kind 1, and the
     * remembered item position for the scroll kind.
     */
    public final int extent;

    public LazyTask(Object target, int position, int extent, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.extent = extent;
    }

    @Override
    public final Object invoke() {

        switch (this.kind) {
            case 0: {
                ViewGroup parent = (ViewGroup) this.target;

                CardPrewarmController lib = CardPreinflater.library;
                // takeView returns null on a pool miss, which selects the inflate path below.
                View preinflated = lib.takeView(kotlin.Unit.INSTANCE);

                HeaderViews holder;
                if (preinflated != null) {
                    ScrollTracker analytics = ScrollTracker.instance;
                    String detail = "readyLeft=" + CardPreinflater.readyCount();
                    long start = SystemClock.elapsedRealtime();
                    // On a hit, the timing is recorded in finally, so it is logged even if
                    // HeaderViews.of throws.
                    try {
                        holder = HeaderViews.of(preinflated);
                    } finally {
                        HashUtils.recordSince(start, analytics, "card_inflate_hit", detail);
                    }
                } else {
                    ScrollTracker analytics = ScrollTracker.instance;
                    // The miss detail captures the pool state (views still in flight, the pause
                    // flag, the ready count) before the synchronous inflate.
                    String detail = "miss preflight="
                        + lib.poolFor(kotlin.Unit.INSTANCE).inFlight.get()
                        + " scrolling=" + CardPreinflater.isPaused()
                        + " ready=" + CardPreinflater.readyCount();
                    long start = SystemClock.elapsedRealtime();
                    try {
                        holder = HeaderViews.of(LayoutInflater
                            .from(parent.getContext())
                            .inflate(
                                R.layout.item_game_library_card, parent, false
                            ));
                    } catch (Throwable e) {
                        // On failure, the elapsed time is still recorded before rethrowing; on
                        // success, recordCost logs it below, so each miss is recorded once.
                        HashUtils.recordSince(start, analytics, "card_inflate", detail);
                        throw e;
                    }
                    analytics.recordCost("card_inflate", SystemClock.elapsedRealtime() - start, detail);
                    // a pool miss triggers a small refill of ready cards
                    if (!CardPreinflater.isPaused()) {
                        Context context = parent.getContext();
                        CardPreinflater.preinflateUrgent(context, parent, 8);
                    }
                }

                View label = holder.label;
                View root = (FrameLayout) holder.root;
                // Only the card root takes D-pad focus; the label is kept non-focusable so focus
                // cannot land inside the card. Touch-mode focus is off for both.
                root.setFocusable(true);
                root.setFocusableInTouchMode(false);
                label.setFocusable(false);
                label.setFocusableInTouchMode(false);
                ViewFocusFinder.bindFocusScale(
                    root, 1.1f, null, 6);
                // The card's width fits the adapter's column count (position) with its spacing
                // (extent) into the parent; while the parent has no width the layout's own is kept.
                final HeaderViews sized = holder;
                ScrollTracker.measureCall(
                    () -> {
                        ViewGroup.LayoutParams lp = sized.root.getLayoutParams();
                        if (lp == null) {
                            // A view without layout params gets wrap-content in both directions
                            // before the computed width is applied.
                            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        int width = GameLibraryAdapter.cardWidth(parent, position, extent);
                        // A width of zero or less leaves the width untouched, but the params are
                        // still set back, so a freshly created wrap-content instance gets
                        // attached.
                        if (width > 0) {
                            lp.width = width;
                        }
                        sized.root.setLayoutParams(lp);
                        return kotlin.Unit.INSTANCE;
                    },
                    "card_width"
                );
                // A hit used up a pooled view, so the pool is topped up with a larger batch of 48;
                // misses already requested 8 urgent ones above.
                if (preinflated != null && !CardPreinflater.isPaused()) {
                    Context context = parent.getContext();
                    CardPreinflater.preinflate(
                        context, parent, 48);
                }
                TileViewHolder ts = new TileViewHolder(holder);
                // The fresh holder is prewarmed at most once: loading guards against repeating it,
                // and the step is skipped while preinflation is paused.
                if (!CardPreinflater.isPaused() && !ts.loading) {
                    HeaderViews h = ts.binding;
                    ViewFocusFinder.disableAnimation((FrameLayout) h.container);
                    ViewFocusFinder.resetDrawable((ImageView) h.poster);
                    ts.loading = true;
                }
                return ts;
            }
            case 1: {
                ShadowRenderer gt = (ShadowRenderer) this.target;

                // pointOn maps the four corners of a position-by-extent rectangle centered on the
                // origin. The results are treated as positions on a loop from 0 to 1, which the
                // wrap handling below relies on.
                float minUx = ShadowRenderer.pointOn(position / 2f, extent / 2f);
                float minUy = ShadowRenderer.pointOn(-(position / 2f), extent / 2f);
                float maxUy = ShadowRenderer.pointOn(-(position / 2f), -(extent / 2f));
                float maxUx = ShadowRenderer.pointOn(position / 2f, -(extent / 2f));
                LinkedHashMap<Float, Integer> colorStops = new LinkedHashMap<>();
                int transparent = gt.startColor;
                int otherColor = gt.midColor;
                int lastColor = gt.endColor;
                ShadowRenderer.addStop(colorStops, minUx, transparent);
                // Intermediate stops sit 40 percent of the way from one corner to the next and
                // take the mid color.
                ShadowRenderer.addStop(colorStops, minUx + 0.4f * (minUy - minUx), otherColor);
                ShadowRenderer.addStop(colorStops, minUy, lastColor);
                // the stop between maxUx and minUx may wrap past 1
                float wrapStop = (minUx >= maxUx ? minUx - maxUx : 1f - maxUx + minUx) * 0.4f + maxUx;
                ShadowRenderer.addStop(colorStops, !(wrapStop <= 1f) ? wrapStop - 1f : wrapStop, otherColor);
                ShadowRenderer.addStop(colorStops, maxUx, lastColor);
                ShadowRenderer.addStop(colorStops, maxUy, transparent);
                ShadowRenderer.addStop(colorStops, minUy + 0.4f * (maxUy - minUy), otherColor);
                ShadowRenderer.addStop(colorStops, maxUy + 0.4f * (maxUx - maxUy), otherColor);
                Set<Map.Entry<Float, Integer>> a1 = colorStops.entrySet();
                List<Map.Entry<Float, Integer>> result = new ArrayList<>();
                for (Map.Entry<Float, Integer> it : a1) {
                    float f = it.getKey();
                    // Keeps stops in [0, minUx] or at or past maxUx, which is the stretch that
                    // crosses the 0/1 seam.
                    if (0f <= f && f <= minUx || it.getKey() >= maxUx) {
                        result.add(it);
                    }
                }
                // pick the stop closest to the 0/1 seam
                Iterator<Map.Entry<Float, Integer>> iterator = result.iterator();
                Map.Entry<Float, Integer> nearestWrap = null;
                if (iterator.hasNext()) {
                    Map.Entry<Float, Integer> min1 = iterator.next();
                    if (iterator.hasNext()) {
                        float wrapADistance = Math.abs(((Number) min1.getKey()).floatValue() - 0f);
                        // Distance to the seam counts from both ends, so 0.97 is 0.03 away. Ties
                        // keep the earlier stop, because a candidate only replaces it when
                        // strictly closer.
                        wrapADistance = Math.min(wrapADistance, 1f - wrapADistance);
                        do {
                            Map.Entry<Float, Integer> it = iterator.next();
                            float wrapBDistance = Math.abs(((Number) it.getKey()).floatValue() - 0f);
                            wrapBDistance = Math.min(wrapBDistance, 1f - wrapBDistance);
                            if (Float.compare(wrapADistance, wrapBDistance) > 0) {
                                min1 = it;
                                wrapADistance = wrapBDistance;
                            }
                        } while (iterator.hasNext());
                    }
                    nearestWrap = min1;
                }
                Map.Entry<Float, Integer> edgeStop = nearestWrap;
                // With no seam candidate, or a null color, both ends fall back to the mid color.
                int edgeColor = otherColor;
                if (edgeStop != null) {
                    Integer value = edgeStop.getValue();
                    if (value != null) {
                        edgeColor = value;
                    }
                }
                // Both 0 and 1 get the seam color, so the loop closes without a jump in color.
                ShadowRenderer.addStop(colorStops, 0f, edgeColor);
                ShadowRenderer.addStop(colorStops, 1f, edgeColor);

                Set<Map.Entry<Float, Integer>> a2 = colorStops.entrySet();
                List sortedStops = CollectionUtils.sortedWith(a2, new KeyComparator(15));
                int count = sortedStops.size();
                float[] offsets = new float[count];
                int[] colors = new int[count];
                for (int i = 0; i < count; i++) {
                    Map.Entry stop = (Map.Entry) sortedStops.get(i);
                    offsets[i] = ((Number) stop.getKey()).floatValue();
                    colors[i] = ((Number) stop.getValue()).intValue();
                }
                // Whatever the sort produced, the ends are forced to exactly 0 and 1, and the last
                // color copies the first.
                offsets[0] = 0f;
                int last = count - 1;
                offsets[last] = 1f;
                colors[count - 1] = colors[0];
                // keep offsets strictly increasing while leaving room for the remaining stops
                for (int i = 1; i < last; i++) {
                    // For sorted offsets 0, 0.5, 0.5, 1 (last is 3), index 1 stays at 0.5. Index 2
                    // becomes max(0.5, 0.5001) = 0.5001, under the cap of 1 - 1 * 0.0001 = 0.9999.
                    offsets[i] = Math.min(Math.max(offsets[i], offsets[i - 1] + 0.0001f), 1f - (last - i) * 0.0001f);
                }
                return new GradientStops(offsets, colors);
            }
            default: {
                TvVerticalGridView r = (TvVerticalGridView) this.target;
                // Moves smoothly to row position; once that row is selected its remembered
                // horizontal item (extent) is selected again.
                r.setSelectedPositionSmooth(position, new ScrollTask(extent, 4, r));
                return kotlin.Unit.INSTANCE;
            }
        }
    }

}
