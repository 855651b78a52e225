/*
 * Immutable value holding the outcome of a resumed continuation: its result, an optional cancel
 * handler and cancellation callback, an idempotent-resume token and the cancellation cause. There
 * are two shortcut ways to build one. The masked constructor nulls chosen arguments, and
 * copy$default keeps chosen fields from an existing instance. equals, hashCode and toString all
 * cover the same five fields, so two instances with equal fields are interchangeable.
 */
package app.core;

import java.util.concurrent.CancellationException;

public final class CompletedContinuation {
   public final Object result;
   public final CancelHandler cancelHandler;
   public final CancelCallback onCancellation;
   public final Object idempotentResume;
   public final Throwable cancelCause;

   // Bits of mask select which arguments are replaced by null.
   public CompletedContinuation(Object result, CancelHandler cancelHandler, CancelCallback onCancellation, CancellationException cancelCause, int mask) {
      // Bit 2 drops cancelHandler, bit 4 drops onCancellation and bit 16 drops cancelCause.
      // idempotentResume is null on every path through this constructor. Example: mask 6 keeps
      // only result and cancelCause.
      this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, null, (mask & 16) != 0 ? null : cancelCause);
   }

   // Bits of mask select which values are taken from the source instead of the arguments.
   public static CompletedContinuation copy$default(CompletedContinuation source, CancelHandler cancelHandler, CancellationException cancelCause, int mask) {
      // Bit 2 keeps the source's handler and bit 16 keeps its cause. With mask 0 both come from
      // the arguments, so passing null there clears them in the copy.
      CancelHandler handler = cancelHandler;
      if ((mask & 2) != 0) {
         handler = source.cancelHandler;
      }

      Throwable cause = cancelCause;
      if ((mask & 16) != 0) {
         cause = source.cancelCause;
      }

      // result, onCancellation and idempotentResume always come from source; only the handler and
      // the cause can differ from it.
      return new CompletedContinuation(source.result, handler, source.onCancellation, source.idempotentResume, cause);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CompletedContinuation)) {
         return false;
      } else {
         CompletedContinuation that = (CompletedContinuation)other;
         // Fields are compared in declaration order with null-tolerant equality, and the first
         // mismatch returns false.
         if (!ObjectUtils.areEqual(this.result, that.result)) {
            return false;
         } else if (!ObjectUtils.areEqual(this.cancelHandler, that.cancelHandler)) {
            return false;
         } else if (!ObjectUtils.areEqual(this.onCancellation, that.onCancellation)) {
            return false;
         } else if (!ObjectUtils.areEqual(this.idempotentResume, that.idempotentResume)) {
            return false;
         } else {
            return ObjectUtils.areEqual(this.cancelCause, that.cancelCause);
         }
      }
   }

   public int hashCode() {
      Object value = this.result;
      int causeHash = 0;
      int objectHash;
      if (value == null) {
         objectHash = 0;
      } else {
         objectHash = value.hashCode();
      }

      int resultPart = objectHash * 31;
      CancelHandler handler = this.cancelHandler;
      int handlerHash;
      if (handler == null) {
         handlerHash = 0;
      } else {
         handlerHash = handler.hashCode();
      }

      CancelCallback callback = this.onCancellation;
      int callbackHash;
      if (callback == null) {
         callbackHash = 0;
      } else {
         callbackHash = callback.hashCode();
      }

      // objectHash is reused here. The result's share was already saved in resultPart, so
      // overwriting it loses nothing.
      value = this.idempotentResume;
      if (value == null) {
         objectHash = 0;
      } else {
         objectHash = value.hashCode();
      }

      value = this.cancelCause;
      if (value != null) {
         causeHash = value.hashCode();
      }

      // Expands to result·31⁴ + cancelHandler·31³ + onCancellation·31² + idempotentResume·31 +
      // cancelCause, with each null field counting as 0. Instances that are equal under equals
      // therefore hash alike, and an all-null instance hashes to 0.
      return causeHash + ((callbackHash + (handlerHash + resultPart) * 31) * 31 + objectHash) * 31;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("CompletedContinuation(result=");
      builder.append(this.result);
      builder.append(", cancelHandler=");
      builder.append(this.cancelHandler);
      builder.append(", onCancellation=");
      builder.append(this.onCancellation);
      builder.append(", idempotentResume=");
      builder.append(this.idempotentResume);
      builder.append(", cancelCause=");
      builder.append(this.cancelCause);
      builder.append(")");
      return builder.toString();
   }

   /**
    * Stores the five references exactly as given, with no checks.
    */
   public CompletedContinuation(Object result, CancelHandler cancelHandler, CancelCallback onCancellation, Object idempotentResume, Throwable cancelCause) {
      this.result = result;
      this.cancelHandler = cancelHandler;
      this.onCancellation = onCancellation;
      this.idempotentResume = idempotentResume;
      this.cancelCause = cancelCause;
   }
}
