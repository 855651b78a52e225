/*
 * Immutable result of handling a key: whether it was handled, which KeyAction follows, and the
 * next value of newConsumeNextBackUp. Equality compares all three fields, and hashCode combines
 * them in the same order.
 */
package app.core;

public final class KeyResult {
    public final KeyAction action;
    public final boolean handled;
    public final boolean newConsumeNextBackUp;

    public KeyResult(boolean handled, KeyAction action, boolean newConsumeNextBackUp) {
        this.handled = handled;
        this.action = action;
        this.newConsumeNextBackUp = newConsumeNextBackUp;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof KeyResult) {
            KeyResult keyResult = (KeyResult) obj;
            return this.handled == keyResult.handled && this.action == keyResult.action && this.newConsumeNextBackUp == keyResult.newConsumeNextBackUp;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int ordinal;
        // Booleans hash as 1231 for true and 1237 for false, the same as Boolean.hashCode. For
        // example, handled true with an action hash of 5 gives (5 + 38161) * 31 = 1183146 before
        // the last flag's hash is added. The action has to be non-null here.
        int hashCode = (this.action.hashCode() + ((this.handled ? 1231 : 1237) * 31)) * 31;
        ordinal = Boolean.valueOf(this.newConsumeNextBackUp).hashCode();
        return hashCode + ordinal;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("KeyResult(handled=");
        sb.append(this.handled);
        sb.append(", action=");
        sb.append(this.action);
        sb.append(", newConsumeNextBackUp=");
        return HashUtils.finish(sb, this.newConsumeNextBackUp, ")");
    }
}
