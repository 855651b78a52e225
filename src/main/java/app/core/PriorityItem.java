/*
 * Pairs a CueStyle task with an int priority and orders items by ascending priority, using
 * Integer.compare so that extreme values cannot overflow.
 */
package app.core;

public final class PriorityItem implements Comparable {
    public final int priority;
    public final CueStyle task;

    public PriorityItem(int i, CueStyle cueStyle) {
        this.priority = i;
        this.task = cueStyle;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return Integer.compare(this.priority, ((PriorityItem) obj).priority);
    }
}
