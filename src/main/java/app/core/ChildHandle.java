/*
 * Contract only: the parent decides the returned boolean, and unlinking comes through Disposable.
 */
package app.core;

/**
 * A child job's link to its parent: disposing it unlinks the child, and childCancelled tells the
 * parent that the child was cancelled (true when the parent takes that up).
 */
public interface ChildHandle extends Disposable {
    boolean childCancelled(Throwable cause);
}
