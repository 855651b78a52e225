/*
 * Single-method callback that receives the exception raised by a failing audio sink.
 */
package app.core;

/**
 * Listener of the audio sink of the app's audio renderer: told when the sink fails.
 */
public interface RenderCallback {
    void onAudioSinkError(Exception error);
}
