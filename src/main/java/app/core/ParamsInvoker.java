package app.core;

/**
 * Captures four arguments and applies them to a ParamsTarget when invoked.
 */
public final class ParamsInvoker implements EditorWriter {
    public final boolean isDefault;
    public final int index;
    public final int count;
    public final boolean isEnabled;

    @Override
    public final Object invoke(Object arg) {
        ParamsTarget editor = (ParamsTarget) arg;
        // A null editor throws here, before any params are applied.
        editor.getClass();
        editor.applyParams(this.index, this.count, this.isDefault, this.isEnabled);
        return Unit.INSTANCE;
    }

    public ParamsInvoker(int index, int count, boolean isDefault, boolean isEnabled) {
        this.isDefault = isDefault;
        this.index = index;
        this.count = count;
        this.isEnabled = isEnabled;
    }
}
