/*
 * Routes featured-tab callbacks to their fragment by kind and always returns Unit, so the class
 * fits a Kotlin function shape.
 */
package app.core;

import kotlin.Unit;

/**
 * Featured-tab callbacks merged into one class; kind picks the callback. Kind 0 takes the grid's
 * background fade progress and passes the hero fade on to the lobby; kind 1 takes the scroll-busy
 * flag: busy freezes card preinflation, idle resets the scroll state and resumes it.
 */
public final class LobbyFadeListener implements EditorWriter {
    public final FeaturedFragment fragment;
    public final int kind;

    public LobbyFadeListener(FeaturedFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        // Any kind other than 0 takes the boolean path.
        switch (kind) {
            case 0:
                // The fragment reads the same progress back from its grid.
                fragment.reportHeroScroll();
                break;
            default:
                // For those kinds, value must be a non-null Boolean; kind 0 ignores value.
                if ((Boolean) value) {
                    fragment.freezePreinflate();
                } else {
                    fragment.resetScrollState();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
