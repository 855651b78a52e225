/*
 * Pre-draw listener that runs one lobby step at the next frame: it drops itself from the
 * activity's frame registry, marks a perf milestone and starts the work for its kind. It never
 * cancels drawing.
 */
package app.core;

import android.view.ViewTreeObserver;

import com.mivivia.android.feature.lobby.LobbyActivity;

/**
 * One-shot frame callback on the lobby root. Kind 0 runs at the shell's first frame: the content
 * counts as attached, queued runnables are flushed and the tab row and pager are mounted. Kind 1
 * runs at the first frame after the featured reveal started and schedules the header chrome.
 * Each removes itself from the activity's registry when it has run.
 */
public final class LobbyLayoutCallback implements ViewTreeObserver.OnPreDrawListener {
    public final LobbyActivity activity;
    public final int kind;
    public boolean done;

    public LobbyLayoutCallback(LobbyActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        // Later pre-draw passes do nothing, since the listener is not removed from the tree
        // observer here.
        if (done) {
            return true;
        }
        done = true;
        LobbyActivity lobby = activity;
        // Clears the registry only when this instance is the registered callback, so a newer
        // callback stays registered.
        if (lobby.frameCallbackRegistry.callback == this) {
            lobby.frameCallbackRegistry.clear();
        }
        // Any kind other than 0 takes the second branch.
        if (kind == 0) {
            LobbyPerfTracker.INSTANCE.markMilestone("lobby_shell_first_frame");
            // Set before the flush, so work run during the flush already sees the content as
            // attached.
            lobby.contentAttached = true;
            lobby.flushPendingRunnables();
            // Posting defers the chrome task until after this frame instead of running it inside
            // the pre-draw pass.
            lobby.getWindow().getDecorView().post(new LobbyChromeTask(lobby, 5));
        } else {
            LobbyPerfTracker.INSTANCE.markMilestone("lobby_content_first_frame");
            lobby.scheduleInitialReveal();
        }
        // Returning true lets the frame draw.
        return true;
    }
}
