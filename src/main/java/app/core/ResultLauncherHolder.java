/*
 * Keeps an ActivityResultRegistry together with the string key it was constructed with, as a
 * ProfileUtils subclass.
 */
package app.core;

public final class ResultLauncherHolder extends ProfileUtils {
    public final androidx.activity.result.ActivityResultRegistry launcher;
    public final String key;

    public ResultLauncherHolder(androidx.activity.result.ActivityResultRegistry launcher, String str, androidx.activity.result.contract.ActivityResultContract selectionHandler) {
        this.launcher = launcher;
        this.key = str;
    }

    @Override // app.core.ProfileUtils
    public final void handle(Object obj) {
        throw null;
    }
}
