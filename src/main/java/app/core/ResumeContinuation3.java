package app.core;

/**
 * Continuation state for the suspending {@code ScopedFlowCollector.emit} call (an intent is
 * handled).
 */
public final class ResumeContinuation3 extends BaseSessionHolder {
   public ScopedFlowCollector receiver;
   public ActionHandler stateHolder;
   public Object intentSuspend;
   public kotlinx.coroutines.Job sideEffects;
   public Object result;
   public int label;
   public final ScopedFlowCollector owner;

   public ResumeContinuation3(ScopedFlowCollector owner, BaseSessionHolder continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of label as a flag, so emit treats this call as a resumption and
      // not a fresh start.
      this.label |= -2147483648;
      // Reports to the caller whatever emit returned.
      return this.owner.emit((Object)null, this);
   }
}
