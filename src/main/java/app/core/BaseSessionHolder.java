package app.core;

import kotlin.coroutines.Continuation;

/**
 * A suspended call's saved state (Kotlin's ContinuationImpl): the library keeps the context and
 * the intercepted continuation and releases it when the call completes.
 */
public abstract class BaseSessionHolder extends ContinuationBase {
   /** A null parent has no context; such a holder must not be resumed. */
   public BaseSessionHolder(Continuation parent) {
      super(parent);
   }
}
