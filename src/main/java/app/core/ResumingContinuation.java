/*
 * Continuation used to resume GameRemoteSource.fetchFeaturedPage after a suspension. It keeps the
 * resumed result and a label, then calls the fetch again with itself.
 */
package app.core;

public final class ResumingContinuation extends BaseSessionHolder {
   public Object result;
   public int label;
   public final GameRemoteSource source;

   public ResumingContinuation(GameRemoteSource source, BaseSessionHolder completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label before re-entering, so the state is marked in the label itself.
      this.label |= Integer.MIN_VALUE;
      return this.source.fetchFeaturedPage(this);
   }
}
