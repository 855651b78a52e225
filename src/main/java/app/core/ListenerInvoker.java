/*
 * Callback that takes an integer progress value and forwards it to the host's install controller,
 * together with the captured media id, render id and enabled flag. Each call wraps the captured
 * listener and callback in new objects for the controller and returns Unit.
 */
package app.core;

import kotlin.Unit;

public final class ListenerInvoker implements EditorWriter {
    public final GameLaunchViewModel host;
    public final String mediaId;
    public final int renderId;
    public final boolean isEnabled;
    public final ConnectionState2 listener;
    public final Task callback;

    public ListenerInvoker(GameLaunchViewModel host, String mediaId, int renderId,
                           boolean isEnabled, ConnectionState2 listener, Task callback) {
        this.host = host;
        this.mediaId = mediaId;
        this.renderId = renderId;
        this.isEnabled = isEnabled;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object progress) {
        // A non-Integer argument throws a ClassCastException, and null throws a
        // NullPointerException when unboxed.
        int p = (Integer) progress;
        LaunchController gate = host.getInstallController();
        MultiTask statusListener = new MultiTask(6, this.listener);
        DeferredAction5 action = new DeferredAction5(this.listener, 8, this.callback);
        gate.reportInstallProgress(this.mediaId, this.renderId, p, this.isEnabled, statusListener, action);
        return Unit.INSTANCE;
    }
}
