/*
 * Gives each segment its own start and end AbstractTask, both created with the segment as owner.
 * Subclasses supply length(), and onUpdate ignores notifications unless a subclass overrides it.
 */
package app.core;

/**
 * A segment of the layout dependency graph: a widget's run along one axis, between its start and end nodes.
 */
public abstract class MediaSource implements Callback2 {
    public final AbstractTask startTask = new AbstractTask(this);
    public final AbstractTask endTask = new AbstractTask(this);

    /** The size this segment wraps to. */
    public abstract long length();

    @Override
    public void onUpdate(Callback2 node) {
    }
}
