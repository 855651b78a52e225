package app.core;

import java.io.IOException;

public final class SuspendingIoCall extends ContinuationBase {
    public int label;
    public Object result;
    public int state;
    public final GameLaunchViewModel owner;

    public SuspendingIoCall(GameLaunchViewModel gameLaunchViewModel, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = gameLaunchViewModel;
    }

    @Override // app.core.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value and sets the sign bit of state before re-entering
        // prepareWithoutLaunch. An IOException from that call reaches the caller.
        this.result = obj;
        this.state |= 0x80000000;
        return this.owner.prepareWithoutLaunch(null, 0, null, this);
    }
}
