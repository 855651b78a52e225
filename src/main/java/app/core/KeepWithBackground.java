/*
 * Stateless singleton marker with one shared instance, compared by identity since equals is
 * inherited, and a readable toString.
 */
package app.core;

/** Featured tab selected after featured was shown: the controller and background are brought up. */
public final class KeepWithBackground {
    public static final KeepWithBackground INSTANCE = new KeepWithBackground();

    private KeepWithBackground() {
    }

    @Override
    public String toString() {
        return "KeepWithBackground";
    }
}
