/*
 * Stateless singleton marker for the controller case, compared by identity and printed under its
 * class name.
 */
package app.core;

/** Another tab selected with a chrome controller: the controller is told. */
public final class UpdateWithController {
    public static final UpdateWithController INSTANCE = new UpdateWithController();

    private UpdateWithController() {
    }

    @Override
    public String toString() {
        return "UpdateWithController";
    }
}
