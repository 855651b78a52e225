package app.core;

public abstract class BaseSessionHolder extends ResumableFrame {
   public transient Resumable session;
   public final ExecutionContext store;

   /**
    * A null parent leaves the store null, and getContext() then throws NullPointerException.
    */
   public BaseSessionHolder(Resumable parent) {
    this(parent, parent != null ? parent.getContext() : null);
   }

   public BaseSessionHolder(Resumable parent, ExecutionContext store) {
    super(parent);
    this.store = store;
   }

   @Override
   public final ExecutionContext getContext() {
      ExecutionContext store = this.store;
      store.getClass();
      return store;
   }

   @Override
   public final void releaseIntercepted() {
      Resumable session = this.session;
      if (session != null && session != this) {
         ExecutionContext store = this.store;
         store.getClass();
         ContextElement element = store.get(InterceptorKeys.INTERCEPTOR);
         element.getClass();
         Interceptor interceptor = (Interceptor) element;
         DispatchingResumable dispatched = (DispatchingResumable) session;
         dispatched.awaitReady();
         PendingHandle handle = dispatched.getPendingHandle();
         if (handle != null) {
            handle.detach();
         }
      }

      // Marks the holder released in every case, including when no session was ever set.
      this.session = ReleasedMarker.INSTANCE;
   }
}
