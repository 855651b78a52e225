package app.core;

import java.io.Closeable;

public final class ScopeCloser implements Closeable, DataProvider {
  public final ExecutionContext disposable;

  public ScopeCloser(ExecutionContext context) {
    this.disposable = context;
  }

  /**
   * Cancels the task stored under ValueConverter.INSTANCE in the context. Without one this does
   * nothing.
   */
  @Override
  public final void close() {
    ValueConverter key = ValueConverter.INSTANCE;
    CancellableTask task = (CancellableTask)this.disposable.get(key);
    if (task != null) {
      task.cancel(null);
    }
  }

  @Override
  public final ExecutionContext provide() {
    return this.disposable;
  }
}
