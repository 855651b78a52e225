/*
 * A callback invoked with a Boolean focus flag, which it forwards to the lobby activity's member
 * chip view.
 */
package app.core;

import com.mivivia.android.feature.lobby.LobbyActivity;

import kotlin.Unit;

/**
 * Focus callback of the lobby header chrome, given whether the view holds focus. kind 1: the
 * member chip follows focus (bold label, gold gradient for members).
 */
public final class ChromeRunnable implements EditorWriter {
    public final LobbyActivity activity;
    public final int kind;

    public ChromeRunnable(LobbyActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        // The value must be a non-null Boolean; unboxing null throws.
        boolean focused = (Boolean) value;
        ToolbarMemberView member = activity.focusListenerHolder;
        // When the activity has no member chip, the focus change is dropped.
        if (member != null) {
            member.setHighlighted(focused);
        }
        // Returns Unit because the EditorWriter contract expects a result.
        return Unit.INSTANCE;
    }
}
