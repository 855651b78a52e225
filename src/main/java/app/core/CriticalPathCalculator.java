/*
 * Computes the smallest or largest accumulated distance reachable from a task in a graph whose
 * tasks are grouped into segments. Both static methods follow a task's edges only into tasks of
 * other segments, adding each target's weight, and stop at any task whose segment is a
 * RootSegment. minDistance also jumps from a segment's end task back to its start task,
 * subtracting the segment length. maxDistance jumps from a start task forward to the end task,
 * adding the length. The instance fields are not read by either static method.
 */
package app.core;

import java.util.ArrayList;

public final class CriticalPathCalculator {

    public final ArrayList<AbstractTask> tasks;
    public MediaSource endSegment = null;

    public CriticalPathCalculator(MediaSource s) {
        tasks = new ArrayList<>();
        endSegment = s;
    }

    /**
     * Example: an end task at distance 50 in a segment of length 10 gives temp1 = 40. The result
     * is then the least of 50, each cross-segment edge result, the recursion from the start task
     * at 40, and 40 minus the start task's weight.
     */
    public static long minDistance(AbstractTask task, long currentDistance) {
        MediaSource segment = task.segment;
        ArrayList<Callback2> edges = task.edges;
        if (segment instanceof RootSegment) {
            return currentDistance;
        }
        long minDistance = currentDistance;
        int numEdges = edges.size();
        for (int i = 0; i < numEdges; i++) {
            Callback2 callback = edges.get(i);
            if (callback instanceof AbstractTask) {
                AbstractTask endTask = (AbstractTask) callback;
                // Edges within the same segment are skipped here. Movement inside a segment
                // happens only through the start/end jump below.
                if (endTask.segment != segment) {
                    minDistance = Math.min(minDistance, minDistance(endTask, currentDistance + endTask.weight));
                }
            }
        }
        AbstractTask end = segment.endTask;
        AbstractTask start = segment.startTask;
        // The backward jump runs only from the segment's end task, so the start task does not jump
        // again.
        if (task == end) {
            long temp1 = currentDistance - segment.length();
            long temp2 = Math.min(minDistance(start, temp1), temp1 - start.weight);
            minDistance = Math.min(minDistance, temp2);
        }
        return minDistance;
    }

    public static long maxDistance(AbstractTask task, long currentDistance) {
        MediaSource segment = task.segment;
        ArrayList<Callback2> edges = task.edges;
        if (segment instanceof RootSegment) {
            return currentDistance;
        }
        long maxDistance = currentDistance;
        int numEdges = edges.size();
        for (int i = 0; i < numEdges; i++) {
            Callback2 callback = edges.get(i);
            if (callback instanceof AbstractTask) {
                AbstractTask endTask = (AbstractTask) callback;
                if (endTask.segment != segment) {
                    maxDistance = Math.max(maxDistance, maxDistance(endTask, currentDistance + endTask.weight));
                }
            }
        }
        AbstractTask start = segment.startTask;
        AbstractTask end = segment.endTask;
        // This mirrors minDistance: only the start task jumps forward, adding the segment length
        // and comparing against the end weight taken back off.
        if (task == start) {
            long temp1 = currentDistance + segment.length();
            long temp2 = Math.max(maxDistance(end, temp1), temp1 - end.weight);
            maxDistance = Math.max(maxDistance, temp2);
        }
        return maxDistance;
    }
}
