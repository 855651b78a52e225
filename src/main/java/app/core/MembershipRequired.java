/*
 * A ToastEvent that carries no data; toString returns a fixed name, so every instance prints the
 * same.
 */
package app.core;

/** Launch effect: the game needs a membership (or free time) the user does not have. */
public final class MembershipRequired implements ToastEvent {
    @Override
    public String toString() {
        return "MembershipRequired";
    }
}
