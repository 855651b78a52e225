package app.core;

/** The task a PriorityItem carries; items are ordered by their priority alone. */
public interface CueStyle {
}
