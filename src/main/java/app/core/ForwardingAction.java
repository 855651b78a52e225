/*
 * Handler that casts the incoming value to PageState and binds its profile into a
 * ToolbarMemberView. It returns Unit and ignores the continuation.
 */
package app.core;

import kotlin.Unit;

public final class ForwardingAction implements ActionHandler
{
    public final int mode;
    public final ToolbarMemberView sink;
    
    public ForwardingAction(final ToolbarMemberView sink, final int mode) {
        this.mode = mode;
        this.sink = sink;
    }
    
    @Override
    public final Object handle(final Object o, final Continuation continuation) {
        final int mode = this.mode;
        final Unit a = Unit.INSTANCE;
        final ToolbarMemberView sink = this.sink;
        // mode does not change the outcome: either branch binds the same profile and returns Unit.
        if (mode != 0) {
            sink.bind(((PageState)o).profile);
            return a;
        }
        sink.bind(((PageState)o).profile);
        return a;
    }
}
