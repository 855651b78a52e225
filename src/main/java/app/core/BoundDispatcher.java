/*
 * Adapts a Dispatcher to EventHandler by binding one target, so each source-info refresh calls
 * dispatchTo with that target and the callback's own arguments.
 */
package app.core;

public final class BoundDispatcher implements EventHandler {
    public final Dispatcher owner;
    public final Object target;

    public BoundDispatcher(Dispatcher dispatcher, Object any) {
        this.owner = dispatcher;
        this.target = any;
    }

    @Override
    public final void onSourceInfoRefreshed(BaseSource2 baseSource2, Timeline2 player) {
        owner.dispatchTo(target, baseSource2, player);
    }
}
