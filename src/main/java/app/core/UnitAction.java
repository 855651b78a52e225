/*
 * Stateless singleton AuthState whose only behavior is naming itself Unknown in toString.
 */
package app.core;

/** The sign-in state before a session is known (and after the session store is cleared). */
public final class UnitAction extends AuthState {
    public static final UnitAction INSTANCE = new UnitAction();

    private UnitAction() {
    }

    @Override
    public String toString() {
        return "Unknown";
    }
}
