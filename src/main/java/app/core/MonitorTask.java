/*
 * A Function2 used as the body of a suspend block: it is invoked with the coroutine scope and the
 * continuation to resume. Only kind 3 has a body. It casts the monitor's eventSink to the same
 * function shape, calls it with the very scope and continuation it received, and returns its
 * result unchanged. Any other kind throws IllegalStateException naming the kind.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine block launched by the device LAN monitor (OpenIdProvider, TaskRunner kind 11); kind 3
 * runs the monitor's restart worker (eventSink, a suspend (CoroutineScope) -> Any?) in the scope it
 * was launched in. completion is the continuation it was created with, unused when launched.
 */
public final class MonitorTask implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    public final OpenIdProvider monitor;
    public final Continuation<?> completion;
    public final int kind;

    public MonitorTask(OpenIdProvider monitor, Continuation<?> completion, int kind) {
        this.monitor = monitor;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(CoroutineScope scope, Continuation<? super Object> continuation) {
        switch (kind) {
            case 3:
                // Tail call: a suspension of the worker is this block's suspension.
                return ((Function2<CoroutineScope, Continuation<? super Object>, Object>) monitor.eventSink)
                      .invoke(scope, continuation);
            default:
                // Any kind other than 3 reaches here, so a block built with another kind fails
                // only when it is run, not when it is created.
                throw new IllegalStateException("MonitorTask kind " + kind);
        }
    }
}
