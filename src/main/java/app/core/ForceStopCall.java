/*
 * A call object applied to a bridge target, which must be a GameInputCallback or the cast throws;
 * it passes on the reason and returns Unit.
 */
package app.core;

/** Bridge call telling the game runtime to stop, with the reason. */
public final class ForceStopCall implements EditorWriter {
    public final String reason;
    public final int kind;

    public ForceStopCall(String reason, int kind) {
        this.reason = reason;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object target) {
        ((GameInputCallback) target).onForceStop(reason);
        return kotlin.Unit.INSTANCE;
    }
}
