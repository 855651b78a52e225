/*
 * Settles one probe exactly once through the done flag it shares with the timeout. The generation
 * taken at creation is compared with the activity's injectGeneration, so an answer from an earlier
 * injection is dropped, though it still cancels its timeout.
 */
package app.core;

import com.mivivia.android.auth.MemberCenterWebViewActivity;

/**
 * Answer of one H5 bridge probe (kind 1, member centre). The first of the probe answer and its
 * timeout to arrive wins (done); the answer cancels the timeout and, when the probe is still the
 * current one and the screen alive, hands the typeof result to onConfirmed.
 */
public final class ProbeResultHandler implements EditorWriter {
    public final ConnectionState2 done;
    public final MemberCenterWebViewActivity activity;
    public final int generation;
    public final Runnable timeout;
    public final EditorWriter onConfirmed;
    public final int kind;

    public ProbeResultHandler(ConnectionState2 done, MemberCenterWebViewActivity activity, int generation,
            Runnable timeout, EditorWriter onConfirmed, int kind) {
        this.done = done;
        this.activity = activity;
        this.generation = generation;
        this.timeout = timeout;
        this.onConfirmed = onConfirmed;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        // The timeout already fired or an answer was already handled, so this one is ignored.
        if (done.value) {
            return kotlin.Unit.INSTANCE;
        }
        done.value = true;
        // done is set first, so both sides agree the probe is settled before the timeout is
        // cancelled.
        activity.mainHandler.removeCallbacks(timeout);
        // Example: created at generation 3 while injectGeneration has since become 4, so the
        // answer is dropped.
        if (generation != activity.injectGeneration || !activity.isActive()) {
            return kotlin.Unit.INSTANCE;
        }
        onConfirmed.invoke(result);
        return kotlin.Unit.INSTANCE;
    }
}
