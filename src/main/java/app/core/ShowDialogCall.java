/*
 * Captures a dialog's type, title and message and replays them on a GameInputCallback each time it
 * is invoked.
 */
package app.core;

/** Bridge call asking the game runtime to show a dialog. */
public final class ShowDialogCall implements EditorWriter {
    public final String type;
    public final String title;
    public final String message;

    public ShowDialogCall(String type, String title, String message) {
        this.type = type;
        this.title = title;
        this.message = message;
    }

    /**
     * target must be a GameInputCallback or the cast throws. The result is always Unit.
     */
    @Override
    public Object invoke(Object target) {
        ((GameInputCallback) target).onShowDialog(type, title, message);
        return kotlin.Unit.INSTANCE;
    }
}
