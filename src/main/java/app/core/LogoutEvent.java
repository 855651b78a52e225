/*
 * Stateless Event singleton for logging out: any LogoutEvent equals any other, the hash code is
 * fixed, and the text is Logout.
 */
package app.core;

public final class LogoutEvent implements Event {
    public static final LogoutEvent INSTANCE = new LogoutEvent();

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof LogoutEvent);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -2089022507;
    }

    @Override
    public String toString() {
        return "Logout";
    }
}
