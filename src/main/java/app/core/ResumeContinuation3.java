package app.core;

/**
 * Continuation state for the suspending {@code StateMachine.handleIntent} call.
 */
public final class ResumeContinuation3 extends BaseSessionHolder {
   public StateMachine receiver;
   public ActionHandler stateHolder;
   public IntentEvent intentSuspend;
   public EffectBuffer sideEffects;
   public Object result;
   public int label;
   public final StateMachine owner;

   public ResumeContinuation3(StateMachine owner, ContinuationHandle continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of label as a flag, so handleIntent treats this call as a resumption and
      // not a fresh start.
      this.label |= -2147483648;
      StateMachine.handleIntent(this.owner, (IntentEvent)null, this);
      // Always reports suspension to the caller, whatever handleIntent did.
      return CoroutineMarker.COROUTINE_SUSPENDED;
   }
}
