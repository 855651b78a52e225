/*
 * An IllegalStateException whose message reads "RUNTIME_" followed by the reason's enum name, then
 * ": kind=" and the runtime kind's name; gateName is always "gate".
 */
package app.core;

public final class GateStateException extends IllegalStateException {
    public final GateReason cause;
    public final RuntimeKind runtimeKind;
    public final String gateName;

    public GateStateException(GateReason cause, RuntimeKind runtimeKind, int flags) {
        super("RUNTIME_" + cause.name() + ": kind=" + runtimeKind.name());
        this.cause = cause;
        this.runtimeKind = runtimeKind;
        this.gateName = "gate";
    }
}
