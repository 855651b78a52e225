/*
 * Failure result named Closed that carries an optional Throwable; two instances are equal when
 * their causes are equal.
 */
package app.core;

public final class ClosedState extends FailedResult2 {

  public final Throwable cause;

  public ClosedState(Throwable th) {
    cause = th;
  }

  @Override
  public final boolean equals(Object obj) {
    return (obj instanceof ClosedState) && ObjectUtils.areEqual(cause, ((ClosedState) obj).cause);
  }

  @Override
  public final int hashCode() {
    // A null cause hashes to 0, so two instances without a cause share one hash.
    Throwable th = cause;
    if (th != null) {
      return th.hashCode();
    }
    return 0;
  }

  @Override
  public final String toString() {
    return "Closed(" + cause + ')';
  }
}
