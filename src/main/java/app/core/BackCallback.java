package app.core;

import android.window.OnBackInvokedCallback;

/**
 * A back callback whose kind selects how target is cast: 0 passes back to an AppCompat delegate, 1 runs
 * a Clock, and any other value runs a Runnable.
 */
public final class BackCallback implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onBackInvoked() {
        switch (kind) {
            case 0:
                // The delegate's class (AppCompatDelegateImpl) and its onBackPressed are package-private.
                HiddenAccess.call(target.getClass(), (androidx.appcompat.app.AppCompatDelegate) target, "onBackPressed");
                return;
            case 1:
                ((Clock) target).execute2();
                return;
            default:
                ((Runnable) target).run();
                return;
        }
    }
}
