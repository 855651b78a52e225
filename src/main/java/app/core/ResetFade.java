/*
 * A stateless chrome event used through INSTANCE. Every ResetFade equals every other, all share
 * one fixed hash code and each prints as "ResetFade".
 */
package app.core;

public final class ResetFade extends ChromeEvent {
    public static final ResetFade INSTANCE = new ResetFade();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResetFade)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 396721529;
    }

    @Override
    public String toString() {
        return "ResetFade";
    }
}
