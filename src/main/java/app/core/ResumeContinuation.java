package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the resume state of a suspended call. kind 0 re-enters gate.check, kind 1 re-enters
 * GameDurationBilling.requestUserRights.
 */
public final class ResumeContinuation extends ContinuationBase {
    public final int kind;
    public Object result;
    public int label;
    public final GameLaunchGate gate;

    public ResumeContinuation(GameLaunchGate gameLaunchGate, ContinuationBase continuationBase) {
        super(continuationBase);
        this.kind = 0;
        this.gate = gameLaunchGate;
    }

    public ResumeContinuation(ContinuationBase base) {
        super(base);
        this.kind = 1;
        this.gate = null;
        AtomicBoolean value = GameDurationBilling.duplicateGuard;
    }

    @Override // app.core.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Keeps the result, sets label's high bit, then re-enters the function with this same
        // object.
        this.label |= Integer.MIN_VALUE;
        if (this.kind == 0) {
            return this.gate.check(this);
        }
        Object sync = GameDurationBilling.INSTANCE.requestUserRights(null, null, this);
        // The suspension marker is returned as is. Any other result is wrapped in ResultValue.
        if (sync == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return sync;
        }
        return new ResultValue(sync);
    }
}
