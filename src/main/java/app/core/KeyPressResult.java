/*
 * Immutable result of mapping one key event: a handled flag, the action to run, and a flag asking
 * the caller to swallow the next back or escape release.
 */
package app.core;

/**
 * Decision for one key event in the fullscreen preview: whether it is handled, the action to run,
 * and whether the next back/escape key-up must be swallowed.
 */
public final class KeyPressResult {
    public final boolean handled;
    public final KeyAction action;
    public final boolean consumeNextBackUp;

    public KeyPressResult(boolean handled, KeyAction action, boolean consumeNextBackUp) {
        this.handled = handled;
        this.action = action;
        this.consumeNextBackUp = consumeNextBackUp;
    }
}
