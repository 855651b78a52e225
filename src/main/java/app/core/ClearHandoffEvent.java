/*
 * Stateless AutoLaunchPolicy singleton: any instance equals any other, the hash code is fixed, and
 * its text is ClearLaunchingHandoff.
 */
package app.core;

public final class ClearHandoffEvent implements AutoLaunchPolicy {
    public static final ClearHandoffEvent INSTANCE = new ClearHandoffEvent();

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ClearHandoffEvent);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -382082620;
    }

    @Override
    public String toString() {
        return "ClearLaunchingHandoff";
    }
}
