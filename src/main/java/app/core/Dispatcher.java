/*
 * Subclasses forward each child timeline, together with the id the child was added under, through
 * dispatchTo.
 */
package app.core;

/**
 * A media source made of child sources; each child's new timeline is handed on together with the
 * id the child was added under.
 */
public abstract class Dispatcher extends BaseSource2 {
    public abstract void dispatchTo(Object childId, BaseSource2 source, Timeline2 timeline);
}
