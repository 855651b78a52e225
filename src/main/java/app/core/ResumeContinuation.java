package app.core;

public final class ResumeContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final GameLaunchGate gate;

    public ResumeContinuation(GameLaunchGate gameLaunchGate, ContinuationBase continuationBase) {
        super(continuationBase);
        this.gate = gameLaunchGate;
    }

    @Override // app.core.ContinuationBase
    public final Object resumeWith(Object obj) {
        this.result = obj;
        // Keeps the result, sets label's high bit, then re-enters check() with this same object.
        this.label |= 0x80000000;
        return this.gate.check(this);
    }
}
