/*
 * Tracks one job through four states under the job's own monitor, together with a list of
 * completion handlers that always run outside that lock. Parent and child are linked both ways:
 * the child keeps the ChildHandle from attachChild, and the parent keeps a ParentHandleNode among
 * its handlers. Cancelling runs only the on-cancelling handlers and passes a real failure up to
 * the parent. Finishing runs the remaining handlers with the final cause and disposes the parent
 * link. Until initParentJob runs, parentHandle is null and both cancel and finish skip the parent.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

/**
 * The app's job (the coroutine library's JobSupport, reduced to what the app uses). A job is new
 * (made with active false) or active until it completes. cancel moves it to cancelling: the
 * on-cancelling handlers run, which cancels its children, and a failure that is not a plain
 * cancellation is reported to the parent. Completion runs the remaining handlers and unlinks the
 * job from its parent. isEnd says whether the job handles a child's failure itself, isBoundary
 * whether cancelling it completes it at once.
 */
public class CoroutineJob {
    /**
     * States only move forward: NEW to ACTIVE through start, NEW or ACTIVE to CANCELLING through
     * cancel, and any earlier state to COMPLETED through finish.
     */
    private static final int NEW = 0;
    private static final int ACTIVE = 1;
    private static final int CANCELLING = 2;
    private static final int COMPLETED = 3;

    /**
     * Read and written only while holding this object's monitor, as are cancelCause and handlers.
     */
    private int state;
    /**
     * The first cause wins: cancel sets it, and finish sets it only when it is still null. A
     * non-null value is what isCancelled reports.
     */
    private Throwable cancelCause;
    /**
     * cancel removes the on-cancelling handlers before it runs them, and finish drains the rest,
     * so each stored handler runs at most once.
     */
    private final ArrayList<CompletionHandlerBase> handlers = new ArrayList<>();
    /**
     * Volatile because it is read and replaced outside the lock. It is null before initParentJob,
     * and NonDisposableHandle for a root job or once the job has completed.
     */
    private volatile ChildHandle parentHandle;

    public CoroutineJob(boolean active) {
        this.state = active ? ACTIVE : NEW;
    }

    /** Links this job to parent (started first); a null parent leaves it a root job. */
    protected final void initParentJob(CoroutineJob parent) {
        if (parent == null) {
            this.parentHandle = NonDisposableHandle.INSTANCE;
            return;
        }
        // Starting the parent first means a new parent is active before it gets its first child.
        parent.start();
        // The handle is the ParentHandleNode that attachChild registers on the parent through
        // invokeOnCompletion.
        ChildHandle handle = parent.attachChild(this);
        this.parentHandle = handle;
        // A job that completed meanwhile does not stay registered on its parent.
        if (isCompleted()) {
            handle.dispose();
            this.parentHandle = NonDisposableHandle.INSTANCE;
        }
    }

    public final ChildHandle getParentHandle() {
        return this.parentHandle;
    }

    /** Whether this job handles a child's failure itself (true unless a subclass says otherwise). */
    public boolean isEnd() {
        return true;
    }

    /** Whether cancelling completes this job at once (false unless a subclass says otherwise). */
    public boolean isBoundary() {
        return false;
    }

    public final synchronized boolean isActive() {
        return this.state == ACTIVE;
    }

    public final synchronized boolean isCompleted() {
        return this.state == COMPLETED;
    }

    /**
     * True after a cancel or an exceptional completion. A normal complete on a job that was never
     * cancelled leaves the cause null, so this stays false.
     */
    public final synchronized boolean isCancelled() {
        return this.cancelCause != null;
    }

    /** Starts a new job; false when it was already started. */
    public final synchronized boolean start() {
        if (this.state != NEW) {
            return false;
        }
        this.state = ACTIVE;
        return true;
    }

    /** Registers child so that cancelling this job cancels it; the handle unlinks it again. */
    public final ChildHandle attachChild(CoroutineJob child) {
        // The node sits in this job's handlers. cancel runs it when its isOnCancelling is true,
        // and otherwise finish runs it.
        ParentHandleNode node = new ParentHandleNode(child);
        invokeOnCompletion(node);
        return node;
    }

    /**
     * Installs handler. A job that is already past the handler's point runs it at once with the
     * cause, and the returned handle then does nothing.
     */
    public final Disposable invokeOnCompletion(CompletionHandlerBase handler) {
        // Set before the state check, so the handler carries its job whether it is stored or run
        // at once.
        handler.job = this;
        Throwable cause;
        synchronized (this) {
            // Example: a handler that is not on-cancelling, added while the job is CANCELLING, is
            // stored and waits for finish. An on-cancelling one runs now with the cancel cause.
            boolean runNow = this.state == COMPLETED || (this.state == CANCELLING && handler.isOnCancelling());
            if (!runNow) {
                this.handlers.add(handler);
                // The stored handler doubles as the handle the caller disposes.
                return handler;
            }
            cause = this.cancelCause;
        }
        // Runs outside the lock, so the handler can call back into this job without blocking on
        // its monitor.
        handler.invoke(cause);
        return NonDisposableHandle.INSTANCE;
    }

    /**
     * Removing a handler that already ran, or was never added, changes nothing.
     */
    final synchronized void removeNode(CompletionHandlerBase handler) {
        this.handlers.remove(handler);
    }

    /** Why this job is cancelling or has completed; a new or active job has no such cause. */
    public final CancellationException getCancellationException() {
        Throwable cause;
        int current;
        synchronized (this) {
            cause = this.cancelCause;
            current = this.state;
        }
        // A cancellation cause is returned as it is. Any other failure is wrapped, with a message
        // chosen by whether finish has already run.
        if (cause instanceof CancellationException) {
            return (CancellationException) cause;
        }
        if (cause != null) {
            return new JobCancellationException(current == COMPLETED ? "Job was cancelled" : "Job is cancelling", cause, this);
        }
        if (current == COMPLETED) {
            return new JobCancellationException("Job has completed normally", null, this);
        }
        // Callers may ask only once the job is cancelling or completed.
        throw new IllegalStateException("Job is still new or active: " + this);
    }

    /** Cancels this job with cause (a plain cancellation when null); false when already cancelling or done. */
    public boolean cancel(Throwable cause) {
        // A null cause becomes a JobCancellationException, and that is why the parent is not told
        // about it further down.
        Throwable reason = cause != null ? cause : new JobCancellationException("Job was cancelled", null, this);
        ArrayList<CompletionHandlerBase> toRun = new ArrayList<>();
        synchronized (this) {
            // Only the first cancel goes on. Later calls, and calls after completion, return false
            // and run nothing.
            if (this.state == CANCELLING || this.state == COMPLETED) {
                return false;
            }
            this.state = CANCELLING;
            this.cancelCause = reason;
            // Only on-cancelling handlers, such as child links, are taken now; the others stay in
            // the list for finish.
            for (CompletionHandlerBase handler : this.handlers) {
                if (handler.isOnCancelling()) {
                    toRun.add(handler);
                }
            }
            this.handlers.removeAll(toRun);
        }
        // Handlers run outside the lock, in the order they were added.
        for (CompletionHandlerBase handler : toRun) {
            handler.invoke(reason);
        }
        ChildHandle parent = this.parentHandle;
        // A plain cancellation stays in this job. A failure reaches the parent through the handle,
        // and the result of that call is ignored here.
        if (!(reason instanceof CancellationException) && parent != null) {
            parent.childCancelled(reason);
        }
        // A job that is not a boundary stays CANCELLING until complete or completeExceptionally
        // calls finish.
        if (isBoundary()) {
            finish(reason);
        }
        return true;
    }

    /** The parent is cancelling: this job is cancelled with the parent's cause. */
    public final void parentCancelled(CoroutineJob parent) {
        // The parent's cause is passed on, either as it is or wrapped. The parent must already be
        // cancelling or completed, or getCancellationException throws.
        cancel(parent.getCancellationException());
    }

    /**
     * A child was cancelled with cause. A plain cancellation does not touch this job; a failure
     * cancels it, and true means this job took care of the failure.
     */
    public boolean childCancelled(Throwable cause) {
        // A child's plain cancellation is reported as handled without touching this job.
        if (cause instanceof CancellationException) {
            return true;
        }
        // Example: a first failure cancels this job and returns isEnd, which is true by default. A
        // second failure finds the job cancelling, so cancel returns false and so does this.
        return cancel(cause) && isEnd();
    }

    /** Completes this job normally (with its cancel cause when it is cancelling). */
    public boolean complete() {
        // After an earlier cancel, finish keeps that cause, and the handlers see it.
        return finish(null);
    }

    /** Cancels this job with exception and completes it. */
    public boolean completeExceptionally(Throwable exception) {
        // Cancelling first lets the on-cancelling handlers and the parent see exception. If the
        // job was already cancelling, the earlier cause stays final. A boundary job is already
        // completed by cancel, so finish then returns false.
        cancel(exception);
        return finish(exception);
    }

    private boolean finish(Throwable cause) {
        ArrayList<CompletionHandlerBase> toRun;
        Throwable finalCause;
        synchronized (this) {
            // A second finish returns false and runs nothing.
            if (this.state == COMPLETED) {
                return false;
            }
            if (this.cancelCause == null) {
                this.cancelCause = cause;
            }
            finalCause = this.cancelCause;
            this.state = COMPLETED;
            // The list is copied and then cleared, so each remaining handler runs once, outside
            // the lock.
            toRun = new ArrayList<>(this.handlers);
            this.handlers.clear();
        }
        for (CompletionHandlerBase handler : toRun) {
            handler.invoke(finalCause);
        }
        ChildHandle parent = this.parentHandle;
        if (parent != null) {
            // Disposing unlinks this job from its parent, and the placeholder keeps later reads
            // non-null.
            parent.dispose();
            this.parentHandle = NonDisposableHandle.INSTANCE;
        }
        return true;
    }

    @Override
    public String toString() {
        String name;
        synchronized (this) {
            switch (this.state) {
                case NEW:
                    name = "New";
                    break;
                case ACTIVE:
                    name = "Active";
                    break;
                case CANCELLING:
                    name = "Cancelling";
                    break;
                default:
                    // A COMPLETED job prints as Cancelled whenever any cause was recorded,
                    // including one passed to completeExceptionally.
                    name = this.cancelCause != null ? "Cancelled" : "Completed";
                    break;
            }
        }
        return getClass().getSimpleName() + "{" + name + "}@" + Integer.toHexString(System.identityHashCode(this));
    }
}
