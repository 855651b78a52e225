/*
 * An immutable toast event whose identity is its message text. equals and hashCode both use that
 * string, so two events with the same text compare equal.
 */
package app.core;

public final class ToastMessage implements ToastEvent {
    public final String message;

    public ToastMessage(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ToastMessage) {
                ToastMessage other = (ToastMessage) obj;
                // Requires a non-null message; a null message throws NullPointerException here and
                // in hashCode.
                if (this.message.equals(other.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "Toast(message=" + this.message + ")";
    }
}
