/*
 * Process-wide timing log for lobby start-up. recordMilestone sets startMillis from
 * SystemClock.elapsedRealtime on the first mark, then stores each label with its time since that
 * start and the gap since the previous mark, logging each line at once. finish records
 * "featured_sections_rendered", sets finished, and calls logSummary once; later finish calls do
 * nothing. logSummary derives named durations from the first occurrence of pairs of labels and
 * prints them, followed by every raw milestone. markMilestone, isFinished and finish lock the
 * INSTANCE, while recordMilestone itself takes no lock.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class LobbyPerfTracker {
    /**
     * Zero means no milestone has been recorded yet; the first recorded mark sets it.
     */
    public static long startMillis;
    /**
     * Kept in recording order, so each mark's delta is measured against the entry before it.
     */
    public static final ArrayList<TimingMark> milestones;
    public static final LobbyPerfTracker INSTANCE;
    /**
     * Once true, finish returns without recording or logging again.
     */
    public static boolean finished;
    public static boolean summaryLogged;
    public static boolean tracingEnabled;
    
    // Time between the first milestone labelled s and the first labelled s2, or null if either is missing.
    public static Long durationBetween(final String s, final String s2, final List<TimingMark> list) {
        TimingMark start = null;
        // Only the first mark with a matching label counts; later duplicates of the same label are
        // ignored.
        for (final TimingMark mark : list) {
            if (mark.label.equals(s)) {
                start = mark;
                break;
            }
        }
        if (start != null) {
            final long startElapsed = start.elapsedMs;
            TimingMark end = null;
            for (final TimingMark mark : list) {
                if (mark.label.equals(s2)) {
                    end = mark;
                    break;
                }
            }
            if (end != null) {
                // This can be negative when s2 was recorded before s. For example, start 85 ms and
                // end 40 ms give -45.
                return end.elapsedMs - startElapsed;
            }
            return null;
        }
        return null;
    }
    
    /**
     * Computes each duration only when both of its labels exist and prints only the ones that are
     * non-null.
     */
    public static void logSummary() {
        final ArrayList<TimingMark> milestones = LobbyPerfTracker.milestones;
        // With no milestones there is nothing to summarise and nothing is logged.
        if (milestones.isEmpty()) {
            return;
        }
        final List<TimingMark> list = CollectionUtils.toList(milestones);
        TimingMark shellMark = null;
        for (final TimingMark mark : list) {
            if (mark.label.equals("lobby_shell_first_frame")) {
                shellMark = mark;
                break;
            }
        }
        final Long shellFirstFrame = shellMark != null ? Long.valueOf(shellMark.elapsedMs) : null;
        TimingMark contentMark = null;
        for (final TimingMark mark : list) {
            if (mark.label.equals("lobby_content_first_frame")) {
                contentMark = mark;
                break;
            }
        }
        Long contentFirstFrame;
        // When "lobby_content_first_frame" is absent, "lobby_first_frame" is used instead; the
        // chosen value is printed under both contentFirstFrame and firstFrame.
        if (contentMark == null) {
            TimingMark firstFrameMark = null;
            for (final TimingMark mark : list) {
                if (mark.label.equals("lobby_first_frame")) {
                    firstFrameMark = mark;
                    break;
                }
            }
            contentFirstFrame = firstFrameMark != null ? Long.valueOf(firstFrameMark.elapsedMs) : null;
        } else {
            contentFirstFrame = contentMark.elapsedMs;
        }
        TimingMark renderedMark = null;
        for (final TimingMark mark : list) {
            if (mark.label.equals("featured_sections_rendered")) {
                renderedMark = mark;
                break;
            }
        }
        final Long featuredReady = renderedMark != null ? Long.valueOf(renderedMark.elapsedMs) : null;
        final Long setContentView = durationBetween("lobby_onCreate_start", "lobby_setContentView", list);
        final Long setupTabs = durationBetween("lobby_setContentView", "lobby_setupTabs_end", list);
        final Long featuredLoad = durationBetween("featured_load_start", "featured_load_done", list);
        // Measured from "featured_load_done" when that label exists, otherwise from
        // "featured_cache_hit", and always ending at "featured_network_done".
        Long featuredNetwork = durationBetween("featured_load_done", "featured_network_done", list);
        if (featuredNetwork == null) {
            featuredNetwork = durationBetween("featured_cache_hit", "featured_network_done", list);
        }
        Long featuredRender;
        // Starts at the shell's first frame when that label exists, otherwise at
        // "featured_tabs_applied".
        if (shellFirstFrame != null) {
            featuredRender = durationBetween("lobby_shell_first_frame", "featured_sections_rendered", list);
        } else {
            featuredRender = durationBetween("featured_tabs_applied", "featured_sections_rendered", list);
        }
        final Long featuredBind = durationBetween("featured_hero_bind_start", "featured_sections_rendered", list);
        final Long tabsToShell = durationBetween("featured_tabs_applied", "lobby_shell_first_frame", list);
        Long featuredGateWait = null;
        // Kept only when the shell frame came at or after the tabs were applied. For example, tabs
        // at 300 ms and shell at 280 ms give -20, and featuredGateWait is left out.
        if (tabsToShell != null && tabsToShell.longValue() >= 0L) {
            featuredGateWait = tabsToShell;
        }
        final Long featuredInflate = durationBetween("featured_content_fill_start", "featured_content_inflated", list);
        final Long featuredContentBind = durationBetween("featured_content_inflated", "featured_content_bind_end", list);
        final Long vpPopulate = durationBetween("lobby_vp_populate_start", "lobby_vp_populate_end", list);
        final Long deferredChrome = durationBetween("lobby_deferred_chrome_start", "lobby_deferred_chrome_end", list);
        final StringBuilder sb = new StringBuilder("SUMMARY");
        if (shellFirstFrame != null) {
            StringBuilderUtils.appendLong(sb, " nav\u2192shellFirstFrame=", shellFirstFrame, "ms");
        }
        // Written inline rather than through appendLong because the one value appears under two
        // names.
        if (contentFirstFrame != null) {
            sb.append(" nav\u2192contentFirstFrame=");
            sb.append(contentFirstFrame.longValue());
            sb.append("ms nav\u2192firstFrame=");
            sb.append(contentFirstFrame.longValue());
            sb.append("ms");
        }
        if (setContentView != null) {
            StringBuilderUtils.appendLong(sb, " setContentView=", setContentView, "ms");
        }
        if (setupTabs != null) {
            StringBuilderUtils.appendLong(sb, " setupTabs=", setupTabs, "ms");
        }
        if (featuredReady != null) {
            StringBuilderUtils.appendLong(sb, " nav\u2192featuredReady=", featuredReady, "ms");
        }
        if (featuredLoad != null) {
            StringBuilderUtils.appendLong(sb, " featuredLoad=", featuredLoad, "ms");
        }
        if (featuredNetwork != null) {
            StringBuilderUtils.appendLong(sb, " featuredNetwork=", featuredNetwork, "ms");
        }
        if (featuredGateWait != null) {
            StringBuilderUtils.appendLong(sb, " featuredGateWait=", featuredGateWait, "ms");
        }
        if (vpPopulate != null) {
            StringBuilderUtils.appendLong(sb, " vpPopulate=", vpPopulate, "ms");
        }
        if (featuredInflate != null) {
            StringBuilderUtils.appendLong(sb, " featuredInflate=", featuredInflate, "ms");
        }
        if (featuredContentBind != null) {
            StringBuilderUtils.appendLong(sb, " featuredContentBind=", featuredContentBind, "ms");
        }
        if (featuredRender != null) {
            StringBuilderUtils.appendLong(sb, " featuredRender=", featuredRender, "ms");
        }
        if (featuredBind != null) {
            StringBuilderUtils.appendLong(sb, " featuredBind=", featuredBind, "ms");
        }
        if (deferredChrome != null) {
            StringBuilderUtils.appendLong(sb, " deferredChrome=", deferredChrome, "ms");
        }
        // The summary line ends with the milestone count; one line per milestone follows.
        Log.e("LobbyPerf", sb.append(" | milestones=").append(list.size()).toString());
        for (final TimingMark mark : list) {
            final long elapsedMs = mark.elapsedMs;
            final long deltaMs = mark.deltaMs;
            final String label = mark.label;
            // Each line has the form "  [+<elapsed>ms +<delta>ms] <label>".
            Log.e("LobbyPerf", StringConcat.startWith("  [+", elapsedMs, "ms +").append(deltaMs).append("ms] ").append(label).toString());
        }
    }
    
    /**
     * The finished check and the write happen under the INSTANCE lock, so concurrent callers log
     * the summary at most once.
     */
    public static void finish() {
        synchronized (INSTANCE) {
            if (!finished) {
                // Setting the start here means a finish with no earlier marks records
                // "featured_sections_rendered" at or near 0 ms.
                if (startMillis == 0L) {
                    startMillis = SystemClock.elapsedRealtime();
                }
                recordMilestone("featured_sections_rendered");
                finished = true;
                logSummary();
            }
        }
    }
    
    public static void recordMilestone(final String s) {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        if (startMillis == 0L) {
            startMillis = elapsedRealtime;
        }
        // Example: with startMillis 1000 and marks at 1040 and 1100, the elapsed values are 40 and
        // 100, and the deltas are 40 and 60.
        final long n = elapsedRealtime - startMillis;
        final ArrayList<TimingMark> milestones = LobbyPerfTracker.milestones;
        final TimingMark last = (TimingMark) CollectionUtils.lastOrNull(milestones);
        // The first mark has no predecessor, so its delta equals its elapsed time.
        final long delta = n - (last != null ? last.elapsedMs : 0L);
        milestones.add(new TimingMark(n, delta, s));
        final StringBuilder sb = new StringBuilder("[+");
        sb.append(n);
        StringConcat.appendLong(sb, "ms +", delta, "ms] ");
        Log.e("LobbyPerf", sb.append(s).toString());
    }
    
    public final synchronized boolean isFinished() {
        return finished;
    }
    
    /**
     * Locks the INSTANCE around recordMilestone, which takes no lock itself.
     */
    public final synchronized void markMilestone(final String s) {
        if (startMillis == 0L) {
            startMillis = SystemClock.elapsedRealtime();
        }
        recordMilestone(s);
    }
    
    static {
        // INSTANCE is created before milestones, but class initialisation finishes both before any
        // static method can run.
        INSTANCE = new LobbyPerfTracker();
        milestones = new ArrayList<TimingMark>();
    }
}
