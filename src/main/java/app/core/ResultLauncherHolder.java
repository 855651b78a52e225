package app.core;

/**
 * Pairs a result launcher with its key. The third constructor argument is not stored.
 */
public final class ResultLauncherHolder extends ProfileUtils {
    public final androidx.activity.result.a launcher;
    public final String key;

    public ResultLauncherHolder(androidx.activity.result.a launcher, String str, SelectionHandler selectionHandler) {
        this.launcher = launcher;
        this.key = str;
    }

    @Override // app.core.ProfileUtils
    public final void onItem(Object obj) {
        throw null;
    }
}
