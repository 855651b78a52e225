/*
 * Continuation frame for GameLaunchGate.installDownloadedPack. On resume it stores the result,
 * sets the sign bit of state, and calls that method again, passing itself as the frame.
 */
package app.core;

public final class SuspendingCall extends ContinuationBase {
    public String cursor;
    public Object result;
    public int state;
    public final GameLaunchGate owner;

    public SuspendingCall(GameLaunchGate gameLaunchGate, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = gameLaunchGate;
    }

    @Override // app.core.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= 0x80000000;
        return this.owner.installDownloadedPack(null, 0, this);
    }
}
