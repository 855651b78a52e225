/*
 * A singleton UI event. Every instance equals every other, so hashCode returns one fixed value to
 * stay consistent with equals, and toString gives the event's name.
 */
package app.core;

public final class SignatureInvalidDialog implements UiEvent {
    public static final SignatureInvalidDialog INSTANCE = new SignatureInvalidDialog();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SignatureInvalidDialog)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 1966091105;
    }

    @Override
    public final String toString() {
        return "ShowSignatureInvalidDialog";
    }
}
