package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResumeContinuation extends ContinuationBase {

    public Object result;
    public int label;

    public ResumeContinuation(ContinuationBase base) {
        super(base);
        AtomicBoolean value = GameDurationBilling.duplicateGuard;
    }

    @Override
    public final Object resumeWith(Object obj) {
        this.result = obj;
        // Sets the top bit of label before passing this continuation back into syncDurationRights.
        this.label |= Integer.MIN_VALUE;
        Object sync = GameDurationBilling.syncDurationRights(null, null, this);
        // The suspension marker is returned as is. Any other result is wrapped in ResultValue.
        if (sync == CoroutineState.COROUTINE_SUSPENDED) {
            return sync;
        }
        return new ResultValue(sync);
    }
}
