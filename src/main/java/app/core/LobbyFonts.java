/*
 * Holds a bold default typeface that is built on first access and then reused.
 */
package app.core;

import android.graphics.Typeface;

/**
 * Typeface of the lobby's bold labels (tab titles, header chips), created once on first use so the
 * lobby's first frame can warm it up.
 */
public final class LobbyFonts {
    public static final SynchronizedLazy typefaceLazy = new SynchronizedLazy(() -> Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

    private LobbyFonts() {
    }
}
