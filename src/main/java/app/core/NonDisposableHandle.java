/*
 * Do-nothing handle shared through INSTANCE: dispose has no effect, and childCancelled returns
 * false for any cause.
 */
package app.core;

public final class NonDisposableHandle implements Disposable, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override // app.core.Disposable
    public final void dispose() {
    }

    @Override // app.core.ChildHandle
    public final boolean childCancelled(Throwable cause) {
        return false;
    }

    public final String toString() {
        return "NonDisposableHandle";
    }
}
