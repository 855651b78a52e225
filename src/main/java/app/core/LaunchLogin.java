/*
 * A stateless UI event singleton: every instance is equal to every other, with a fixed hash and
 * name.
 */
package app.core;

public final class LaunchLogin implements UiEvent {
    public static final LaunchLogin INSTANCE = new LaunchLogin();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LaunchLogin)) {
            return false;
        }
        // Any LaunchLogin equals any other, since it carries no data.
        return true;
    }

    @Override
    public final int hashCode() {
        return 1749299072;
    }

    @Override
    public final String toString() {
        return "LaunchLogin";
    }
}
