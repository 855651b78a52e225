/*
 * Holds the error handler an audio renderer reports through, fixed at construction.
 */
package app.core;

/** An audio renderer's event side: the handler and listener its events are posted to. */
public final class AudioRendererHost {
    public final ErrorHandler errorHandler;

    public AudioRendererHost(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
}
