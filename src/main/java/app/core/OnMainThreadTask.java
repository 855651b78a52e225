/*
 * A Runnable that passes its stored argument to function when run. The thread is whichever one the
 * poster chose, and run never reads kind.
 */
package app.core;

/** Runs a function on the thread it is posted to (kind 1: WebViewWarmer's main-thread hop). */
public final class OnMainThreadTask implements Runnable {
    public final EditorWriter function;
    public final int kind;
    public final Object argument;

    public OnMainThreadTask(EditorWriter function, int kind, Object argument) {
        this.function = function;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        function.invoke(argument);
    }
}
