/*
 * Stateless singleton marker for one tab-selection outcome, known by identity and by its toString.
 */
package app.core;

/** Another tab selected without a chrome controller: the background is hidden. */
public final class UpdateDefault {
    public static final UpdateDefault INSTANCE = new UpdateDefault();

    private UpdateDefault() {
    }

    @Override
    public String toString() {
        return "UpdateDefault";
    }
}
