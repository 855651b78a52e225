/*
 * Stateless singleton marker value whose only behaviour is a fixed toString for logs.
 */
package app.core;

/** Featured tab selected before featured was shown: the background only stays hidden. */
public final class KeepDefault {
    public static final KeepDefault INSTANCE = new KeepDefault();

    private KeepDefault() {
    }

    @Override
    public String toString() {
        return "KeepDefault";
    }
}
