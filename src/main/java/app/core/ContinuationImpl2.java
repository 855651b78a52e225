/*
 * Holds the state of a suspended TokenRefresher.refreshToken call. When resumed, it stores the
 * incoming result, flags its label and hands itself back to refreshToken to continue.
 */
package app.core;

public final class ContinuationImpl2 extends ContinuationBase {
   public int label;
   public Object result;
   public final TokenRefresher outer;

   public ContinuationImpl2(TokenRefresher outer, ContinuationBase completion) {
      super(completion);
      this.outer = outer;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping its other bits, before passing this object back
      // to refreshToken.
      this.label |= Integer.MIN_VALUE;
      return this.outer.refreshToken(this);
   }
}
