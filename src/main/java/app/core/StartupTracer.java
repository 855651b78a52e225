/*
 * Records two startup traces, load and tab, as timestamped milestones in static lists. Each add
 * stores the milliseconds since the trace start and since the previous milestone, and logs the
 * line. A start time of 0 means no trace is running, and the first add sets it. The summary
 * builders measure durations between named milestones, and the dump methods log a summary followed
 * by every milestone. The instance methods are synchronized, while the static add, build and
 * elapsedBetween methods take no lock of their own.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class StartupTracer {

    /**
     * Shared instance; its synchronized methods lock on the instance, while all trace state is
     * static.
     */
    public static final StartupTracer INSTANCE = new StartupTracer();
    public static long loadStartMs;
    /**
     * markLoadState adds a milestone only when its state equals this value; -1 is the starting
     * value.
     */
    public static int loadState = -1;
    public static boolean softError = false;
    public static final ArrayList<Milestone> loadMilestones = new ArrayList<>();
    public static long tabStartMs;
    public static final ArrayList<Milestone> tabMilestones = new ArrayList<>();

    /**
     * 같은 State이고 로드 트레이스가 진행 중일 때만 reason 마일스톤을 추가.
     */
    public final synchronized void markLoadState(int state, String reason) {
        if (state == loadState && loadStartMs != 0) {
            addLoadMilestone(reason);
        }
    }

    public static void addLoadMilestone(String reason) {
        long now = SystemClock.elapsedRealtime();
        // Times come from elapsedRealtime. For example, a start of 1000, a current time of 1250
        // and a previous milestone at elapsed 200 give elapsed 250 and delta 50. With no previous
        // milestone, delta equals elapsed, and the very first milestone has elapsed 0.
        if (loadStartMs == 0) {
            loadStartMs = now;
        }
        long elapsed = now - loadStartMs;
        Milestone prev = (Milestone) CollectionUtils.lastOrNull(loadMilestones);
        long delta = elapsed - (prev != null ? prev.elapsedMs : 0);
        loadMilestones.add(new Milestone(elapsed, delta, reason));
        Log.e("MyGamesPerf", "[+" + elapsed + "ms +" + delta + "ms] " + reason);
    }

    /**
     * loadMilestones에서 요약 정보 추출하여 한 줄 생성
     */
    public static String buildLoadSummary() {
        List<Milestone> snapshot = CollectionUtils.toList(loadMilestones);
        StringBuilder summary = new StringBuilder("SUMMARY");

        // load → state_local_emitted
        Number localEmitMs = elapsedBetween("load_start", "state_local_emitted", snapshot);
        // Each segment is appended only when both milestones exist; for example, load_start at 0
        // and state_local_emitted at 340 add " load→localEmitted=340ms".
        if (localEmitMs != null) {
            summary.append(" load\u2192localEmitted=").append(localEmitMs).append("ms");
        }

        // load → state_remote_emitted
        Number remoteEmitMs = elapsedBetween("load_start", "state_remote_emitted", snapshot);
        if (remoteEmitMs != null) {
            summary.append(" load\u2192remoteEmitted=").append(remoteEmitMs).append("ms");
        }

        // pending_retry
        Number pendingRetryMs = elapsedBetween("load_start", "pending_retry_end", snapshot);
        if (pendingRetryMs != null) {
            summary.append(" pendingRetry=").append(pendingRetryMs).append("ms");
        }

        // localJoin
        Number localJoinMs = elapsedBetween("pending_retry_end", "local_join_end", snapshot);
        // localJoin is measured from pending_retry_end when that milestone is present, and falls
        // back to load_start otherwise.
        if (localJoinMs == null) {
            localJoinMs = elapsedBetween("load_start", "local_join_end", snapshot);
        }
        if (localJoinMs != null) {
            summary.append(" localJoin=").append(localJoinMs).append("ms");
        }

        // mapLocal
        Number mapLocalMs = elapsedBetween("local_join_end", "map_local_end", snapshot);
        if (mapLocalMs != null) {
            summary.append(" mapLocal=").append(mapLocalMs).append("ms");
        }

        // remote
        Number remoteMs = elapsedBetween("remote_start", "remote_end", snapshot);
        if (remoteMs != null) {
            summary.append(" remote=").append(remoteMs).append("ms");
        }

        // mapRemote
        Number mapRemoteMs = elapsedBetween("remote_end", "map_remote_end", snapshot);
        if (mapRemoteMs != null) {
            summary.append(" mapRemote=").append(mapRemoteMs).append("ms");
        }

        // softError
        summary.append(" softError=").append(softError ? 1 : 0);

        // remote outcome(ok/skipped/n-a)
        String remoteOutcome = "n/a";
        // A label starting with remote_skipped wins over remote_end. The outcome ok needs a label
        // exactly equal to remote_end, and with neither the outcome stays n/a. This outcome is
        // appended under remote= after the duration with the same key, so a line can read
        // remote=120ms ... remote=ok.
        for (Milestone m : snapshot) {
            if (StringUtils3.startsWith(m.label, "remote_skipped", false)) {
                remoteOutcome = "skipped";
                break;
            }
        }
        if ("n/a".equals(remoteOutcome)) {
            for (Milestone m : snapshot) {
                if (m.label.equals("remote_end")) {
                    remoteOutcome = "ok";
                    break;
                }
            }
        }
        summary.append(" remote=").append(remoteOutcome);

        // The total milestone count closes the line after a pipe, for example " | milestones=12".
        summary.append(" | milestones=").append(snapshot.size());
        return summary.toString();
    }

    /**
     * loadMilestones 요약과 전체 마일스톤을 덤프
     */
    public final synchronized void dumpLoadMilestones() {
        // An empty trace logs nothing, not even the summary.
        if (loadMilestones.isEmpty()) return;
        Log.e("MyGamesPerf", buildLoadSummary());
        for (Milestone m : loadMilestones) {
            Log.e("MyGamesPerf", "  [+" + m.elapsedMs + "ms +" + m.deltaMs + "ms] " + m.label);
        }
    }

    public final synchronized void restartTabMilestones(String reason) {
        // Clears the list and takes a fresh start time before adding, so reason becomes the first
        // milestone, measured from a start taken just before it.
        tabStartMs = 0;
        tabMilestones.clear();
        tabStartMs = SystemClock.elapsedRealtime();
        addTabMilestone(reason);
    }

    public final synchronized void recordTabMilestone(String reason) {
        // Starts the tab trace lazily when none is running, unlike restartTabMilestones, which
        // always resets it.
        if (tabStartMs == 0) {
            tabStartMs = SystemClock.elapsedRealtime();
        }
        addTabMilestone(reason);
    }

    public static void addTabMilestone(String reason) {
        long now = SystemClock.elapsedRealtime();
        if (tabStartMs == 0) {
            tabStartMs = now;
        }
        long elapsed = now - tabStartMs;
        Milestone prev = (Milestone) CollectionUtils.lastOrNull(tabMilestones);
        long delta = elapsed - (prev != null ? prev.elapsedMs : 0);
        tabMilestones.add(new Milestone(elapsed, delta, reason));
        Log.e("MyGamesPerf", "[+" + elapsed + "ms +" + delta + "ms] " + reason);
    }

    /**
     * tabMilestones에서 요약 정보 추출하여 한 줄 생성
     */
    public static String buildTabSummary() {
        // Works like buildLoadSummary, but over the tab milestones.
        List<Milestone> snapshot = CollectionUtils.toList(tabMilestones);
        StringBuilder summary = new StringBuilder("SUMMARY");

        // tab_enter → first_draw
        Number firstDrawMs = elapsedBetween("tab_enter", "first_draw", snapshot);
        if (firstDrawMs != null) {
            summary.append(" enter\u2192firstDraw=").append(firstDrawMs).append("ms");
        }

        // tab_enter → local_rendered
        Number localRenderedMs = elapsedBetween("tab_enter", "local_rendered", snapshot);
        if (localRenderedMs != null) {
            summary.append(" enter\u2192localRendered=").append(localRenderedMs).append("ms");
        }

        // tab_enter → remote_rendered (or skipped)
        boolean remoteSkipped = false;
        // If remote_render_skipped appears anywhere, it replaces the remoteRendered duration with
        // skipped, even if remote_rendered was also recorded.
        for (Milestone m : snapshot) {
            if (m.label.equals("remote_render_skipped")) {
                remoteSkipped = true;
                break;
            }
        }
        if (remoteSkipped) {
            summary.append(" enter\u2192remoteRendered=skipped");
        } else {
            Number remoteRenderedMs = elapsedBetween("tab_enter", "remote_rendered", snapshot);
            if (remoteRenderedMs != null) {
                summary.append(" enter\u2192remoteRendered=").append(remoteRenderedMs).append("ms");
            }
        }

        // inflate
        Number inflateMs = elapsedBetween("inflate_start", "inflate_end", snapshot);
        if (inflateMs != null) {
            summary.append(" inflate=").append(inflateMs).append("ms");
        }

        // gridSetup
        Number gridSetupMs = elapsedBetween("content_ready", "grid_setup_end", snapshot);
        // gridSetup runs from content_ready, not from tab_enter.
        if (gridSetupMs != null) {
            summary.append(" gridSetup=").append(gridSetupMs).append("ms");
        }

        summary.append(" | milestones=").append(snapshot.size());
        return summary.toString();
    }

    /**
     * Returns the first exact label match, so with repeated labels the earliest recorded one is
     * used.
     */
    private static Milestone findMilestone(List<Milestone> snapshot, String name) {
        for (Milestone m : snapshot) {
            if (m.label.equals(name)) {
                return m;
            }
        }
        return null;
    }

    public static Long elapsedBetween(String fromName, String toName, List<Milestone> snapshot) {
        Milestone from = findMilestone(snapshot, fromName);
        if (from == null) {
            return null;
        }
        Milestone to = findMilestone(snapshot, toName);
        if (to == null) {
            return null;
        }
        // Can be negative when toName was recorded before fromName; for example, from at 500 and
        // to at 200 give -300. Returns null when either label is missing.
        return to.elapsedMs - from.elapsedMs;
    }

    public final synchronized void dumpTabMilestones() {
        if (tabMilestones.isEmpty()) return;
        Log.e("MyGamesPerf", buildTabSummary());
        for (Milestone m : tabMilestones) {
            Log.e("MyGamesPerf", "  [+" + m.elapsedMs + "ms +" + m.deltaMs + "ms] " + m.label);
        }
    }
}
