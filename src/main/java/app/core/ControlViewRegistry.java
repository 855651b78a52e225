/*
 * Holds one final reference to the facade, set by the constructor and never replaced.
 */
package app.core;

/**
 * The no-controller aggregate of the game runtime: it keeps the facade through which the
 * no-controller prompt is shown and dismissed (GameInputFacade.handleNoControllerPrompt).
 */
public final class ControlViewRegistry {
    public final GameInputFacade promptSink;

    public ControlViewRegistry(GameInputFacade promptSink) {
        this.promptSink = promptSink;
    }
}
