/*
 * Static timing log for the game detail screen. mark appends labelled milestones measured from a
 * shared start time, durationBetween measures the gap between two labels, and logSummary writes
 * one aggregate line followed by every milestone to the error log. startTime is set by the first
 * start or mark and is never reset here, and nothing here clears the milestone list, so milestones
 * keep accumulating.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

public abstract class PerfTracker {
    /**
     * Kept in insertion order, so first-match lookups find the earliest milestone with a given
     * label.
     */
    public static final ArrayList milestones;
    /**
     * Zero means unset; the first start or mark stores an elapsedRealtime reading here.
     */
    public static long startTime;

    // Time between the first milestones with the given labels, or null if either is missing.
    public static Long durationBetween(String fromLabel, String toLabel) {
        Milestone from = null;
        for (Object element : milestones) {
            if (((Milestone) element).label.equals(fromLabel)) {
                from = (Milestone) element;
                break;
            }
        }
        // A missing start label returns null without searching for the end label.
        if (from == null) {
            return null;
        } else {
            for (Object element : milestones) {
                // The end is the first milestone with toLabel anywhere in the list, so the result
                // is negative when that label was recorded before fromLabel.
                if (((Milestone) element).label.equals(toLabel)) {
                    return ((Milestone) element).elapsedMs - from.elapsedMs;
                }
            }
            return null;
        }
    }

    public static void logSummary() {
        // An empty list logs nothing at all.
        if (!milestones.isEmpty()) {
            Milestone firstDraw = null;
            for (Object element : milestones) {
                if (((Milestone) element).label.equals("detail_first_draw")) {
                    firstDraw = (Milestone) element;
                    break;
                }
            }
            Long firstDrawMs;
            if (firstDraw != null) {
                firstDrawMs = firstDraw.elapsedMs;
            } else {
                firstDrawMs = null;
            }

            Milestone onCreateEnd = null;
            for (Object element : milestones) {
                if (((Milestone) element).label.equals("detail_onCreate_end")) {
                    onCreateEnd = (Milestone) element;
                    break;
                }
            }
            Long onCreateEndMs;
            if (onCreateEnd != null) {
                onCreateEndMs = onCreateEnd.elapsedMs;
            } else {
                onCreateEndMs = null;
            }

            Milestone deferredEnd = null;
            for (Object element : milestones) {
                if (((Milestone) element).label.equals("detail_deferred_end")) {
                    deferredEnd = (Milestone) element;
                    break;
                }
            }
            Long deferredEndMs;
            if (deferredEnd != null) {
                deferredEndMs = deferredEnd.elapsedMs;
            } else {
                deferredEndMs = null;
            }

            // Each phase duration is null when either of its labels is missing, and that phase is
            // then left out of the summary.
            Long inflateMs = durationBetween("detail_inflate_start", "detail_inflate_end");
            Long bindContentMs = durationBetween("detail_bindContent_start", "detail_bindContent_end");
            Long setupBannerMs = durationBetween("detail_setupBanner_start", "detail_setupBanner_end");
            Long deferredMs = durationBetween("detail_deferred_start", "detail_deferred_end");

            StringBuilder sb = new StringBuilder("SUMMARY");
            // The first three values are elapsed times since startTime, not durations between two
            // labels.
            if (onCreateEndMs != null) {
                HashUtils.appendField(sb, " click\u2192onCreateEnd=", onCreateEndMs, "ms");
            }
            if (firstDrawMs != null) {
                HashUtils.appendField(sb, " click\u2192firstDraw=", firstDrawMs, "ms");
            }
            if (deferredEndMs != null) {
                HashUtils.appendField(sb, " click\u2192deferredEnd=", deferredEndMs, "ms");
            }
            if (inflateMs != null) {
                HashUtils.appendField(sb, " inflate=", inflateMs, "ms");
            }
            if (bindContentMs != null) {
                HashUtils.appendField(sb, " bindContent=", bindContentMs, "ms");
            }
            if (setupBannerMs != null) {
                HashUtils.appendField(sb, " setupBanner=", setupBannerMs, "ms");
            }
            if (deferredMs != null) {
                HashUtils.appendField(sb, " deferred=", deferredMs, "ms");
            }
            sb.append(" | milestones=").append(milestones.size());
            Log.e("GameDetailPerf", sb.toString());

            for (Object element : milestones) {
                Milestone milestone = (Milestone) element;
                long elapsed = milestone.elapsedMs;
                long delta = milestone.deltaMs;
                String label = milestone.label;
                // Each line shows the time since start and the delta from the previous milestone,
                // for example "  [+120ms +40ms] detail_inflate_end".
                StringBuilder line = StringBuilderUtils.startBuilder("  [+", elapsed, "ms +");
                line.append(delta).append("ms] ").append(label);
                Log.e("GameDetailPerf", line.toString());
            }
        }
    }

    // Records a milestone relative to the start time and to the previous milestone.
    public static void mark(String label) {
        // elapsedRealtime is monotonic and counts time spent in deep sleep, so changes to the wall
        // clock do not distort the times.
        long now = SystemClock.elapsedRealtime();
        if (startTime == 0L) {
            startTime = now;
        }

        long elapsed = now - startTime;
        long delta = 0L;
        // The delta is measured from the last milestone's elapsed time, or from zero for the
        // first: marks at 100 and 140 ms give deltas of 100 and 40.
        Milestone last = (Milestone) CollectionUtils.lastOrNull(milestones);
        if (last != null) {
            delta = last.elapsedMs;
        }

        delta = elapsed - delta;
        milestones.add(new Milestone(elapsed, delta, label));
        StringBuilder sb = new StringBuilder("[+");
        sb.append(elapsed);
        StringBuilderUtils.appendValue(sb, "ms +", delta, "ms] ");
        Log.e("GameDetailPerf", sb.append(label).toString());
    }

    public static void start(String label) {
        // A later start keeps the original startTime and only adds a milestone.
        if (startTime == 0L) {
            startTime = SystemClock.elapsedRealtime();
        }

        mark(label);
    }

    static {
        milestones = new ArrayList();
    }
}
