package app.core;

/**
 * Something that can be handed back once its user is done with it.
 */
public abstract class ReleasableResource {
    /** Called when the user is done with this object. */
    public abstract void onRelease();
}
