/*
 * Extends okio's AsyncTimeout, and kind decides the reaction when the timeout fires. Kind 0 closes
 * a ConnectionSlot, may queue a reset, and pings through the connection's scheduler; kind 1 closes
 * a socket; any other kind cancels an okhttp Call. Callers enter the timeout, do their blocking
 * work, and then call throwIfTimedOut or exitWithTimeoutCheck. Those two methods turn a fired
 * timeout into the exception built by newTimeoutException, which is a SocketTimeoutException with
 * message timeout for kinds 0 and 1.
 */
package app.core;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okio.AsyncTimeout;

public final class TimeoutAction extends AsyncTimeout {
    // Selects what timedOut() does with target when the timeout fires.
    public final int kind;
    public final Object target;

    public TimeoutAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * exit() reports whether the timeout fired while it was entered; if so, the exception is
     * thrown without a cause.
     */
    public void throwIfTimedOut() {
        try {
            if (exit()) {
                throw newTimeoutException(null);
            }
        } catch (Throwable t) {
            // sneakyThrow lets the checked IOException escape a method that declares no checked
            // exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * Leaves the timeout; when it fired and throwOnTimeout is set, throws the timeout exception.
     */
    public final void exitWithTimeoutCheck(boolean throwOnTimeout) {
        try {
            if (exit() && throwOnTimeout) {
                throw newTimeoutException(null);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public IOException newTimeoutException(IOException cause) {
        switch (this.kind) {
            case 0:
                SocketTimeoutException e = new SocketTimeoutException("timeout");
                if (cause != null) {
                    e.initCause(cause);
                }
                return e;
            case 1:
                SocketTimeoutException e2 = new SocketTimeoutException("timeout");
                if (cause != null) {
                    e2.initCause(cause);
                }
                return e2;
            default:
                return super.newTimeoutException(cause);
        }
    }

    @Override
    public final void timedOut() {
        switch (this.kind) {
            case 0:
                ConnectionSlot connection = (ConnectionSlot) this.target;
                // The reset write is queued only when closeInternal(6) returns true.
                if (connection.closeInternal(6)) {
                    connection.scheduler.writeResetLater(connection.id, 6);
                }
                TaskScheduler3 scheduler = ((ConnectionSlot) this.target).scheduler;
                synchronized (scheduler) {
                    // While an earlier ping still awaits its pong, no new ping is sent. Otherwise
                    // the ping count rises and the pong deadline is set one second (1,000,000,000
                    // ns) ahead.
                    if (scheduler.pongsReceived < scheduler.pingsSent) {
                        return;
                    }
                    scheduler.pingsSent++;
                    scheduler.pongDeadlineNs = System.nanoTime() + 1000000000L;
                }
                try {
                    // A task the executor rejects is dropped silently, so the timeout callback
                    // never throws here.
                    scheduler.executor.execute(new PingTask(scheduler, new Object[]{scheduler.name}));
                } catch (RejectedExecutionException e) {
                }
                return;
            case 1:
                Socket socket = (Socket) this.target;
                try {
                    socket.close();
                    return;
                } catch (AssertionError e2) {
                    // Only an AssertionError that has a cause and a message containing getsockname
                    // failed is logged; any other AssertionError propagates.
                    if (e2.getCause() == null || e2.getMessage() == null || !e2.getMessage().contains("getsockname failed")) {
                        throw e2;
                    }
                    Logger.getLogger("okio.Okio").log(Level.WARNING, "Failed to close timed out socket " + socket, e2);
                    return;
                } catch (Exception e3) {
                    Logger.getLogger("okio.Okio").log(Level.WARNING, "Failed to close timed out socket " + socket, e3);
                    return;
                }
            default:
                ((Call) this.target).cancel();
                return;
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
