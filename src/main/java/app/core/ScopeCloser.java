/*
 * Wraps a coroutine context as both a CoroutineScope and a Closeable, so closing it, for instance
 * at the end of a try-with-resources block, cancels the scope's Job.
 */
package app.core;

import java.io.Closeable;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class ScopeCloser implements Closeable, CoroutineScope {
  public final CoroutineContext disposable;

  public ScopeCloser(CoroutineContext context) {
    this.disposable = context;
  }

  /**
   * Cancels the Job stored in the context. Without one this does nothing.
   */
  @Override
  public final void close() {
    Job task = this.disposable.get(Job.Key);
    if (task != null) {
      // Passing null cancels without a specific cause.
      task.cancel(null);
    }
  }

  @Override
  public final CoroutineContext getCoroutineContext() {
    return this.disposable;
  }
}
