/*
 * Task that asks the application for a session each time it is invoked. Kind 0 returns the active
 * session, and every other kind returns the pending one.
 */
package app.core;

import com.mivivia.android.WpsApplication;

/**
 * Supplies the screen a host shows its dialogs on: kind 0 the application's active session,
 * kind 1 its pending session.
 */
public final class HostFactory implements Task {
    public final int kind;

    public HostFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 0) {
            return WpsApplication.getActiveSession();
        }
        return WpsApplication.getPendingSession();
    }
}
