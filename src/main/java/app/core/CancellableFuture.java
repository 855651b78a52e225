/*
 * A CompletableFuture that, when cancelled with interruption allowed, also cancels its
 * CancelSignal before marking itself cancelled.
 */
package app.core;

import java.util.concurrent.CompletableFuture;

public final class CancellableFuture extends CompletableFuture {
	public final CancelSignal cancelable;

	public CancellableFuture(CancelSignal cancelSignal) {
		this.cancelable = cancelSignal;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (mayInterruptIfRunning) {
			this.cancelable.cancel();
		}
		return super.cancel(mayInterruptIfRunning);
	}
}
