/*
 * Installs a ControlViewRegistry into ObjectUtils and launches a startup coroutine on a
 * parent-less Default-dispatcher scope, at most once per process.
 */
package app.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class ControlInstaller {
    public static volatile boolean installed;
    public static final ControlInstaller instance = new ControlInstaller();
    public static final CoroutineScope scope;

    /**
     * The flag is set only after both steps, so if either throws it stays false and a later call
     * tries again.
     */
    public synchronized void install() {
        if (installed) {
            return;
        }
        ObjectUtils.controlRegistry = new ControlViewRegistry(new GameInputFacade(29));
        Coroutines.launch(scope, null, new StartupContinuation(2, null), 3);
        installed = true;
        AppUtil.logInfo("NO_CTRL_INSTALL", "aggregate ready");
    }

    static {
        scope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getDefault()));
    }
}
