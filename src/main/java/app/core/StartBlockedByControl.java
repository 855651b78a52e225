/*
 * Stateless marker with a shared INSTANCE. All instances compare equal and share one fixed hash
 * code and name.
 */
package app.core;

public final class StartBlockedByControl extends ObjectUtils {
    public static final StartBlockedByControl INSTANCE = new StartBlockedByControl();

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StartBlockedByControl)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -1725323545;
    }

    @Override
    public String toString() {
        return "StartBlockedByControl";
    }
}
