/*
 * A single Task type that dispatches on kind to act for the splash activity. Each call asks the
 * activity for its view model again rather than holding one.
 */
package app.core;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import com.mivivia.android.splash.SplashActivity;


/**
 * Splash actions: 0 consent given (the launch goes on), 1 consent refused (the app ends), 2 the
 * view model, 4 the splash video is done.
 */
public final class SplashTaskRunner implements Task {
    public final SplashActivity activity;
    public final int kind;

    public SplashTaskRunner(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                SplashViewModel viewModel = activity.getViewModel();
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel), null, new PrivacyConsentCheck(viewModel, 0), 3);
                return kotlin.Unit.INSTANCE;
            }
            case 1:
                // This also removes the task from recents, so a refused consent leaves nothing to
                // return to.
                activity.finishAndRemoveTask();
                return kotlin.Unit.INSTANCE;
            case 2:
                // ViewModelProvider returns the activity's existing instance when there is one, so
                // repeated calls share one view model.
                return new ViewModelProvider(activity).get(SplashViewModel.class);
            // Kind 4 lands here, and so does any other value not listed.
            default: {
                // The video finished (or failed, or timed out): the lobby may open once the launch
                // is ready too.
                activity.getViewModel().getBootPrimary().setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
