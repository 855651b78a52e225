/*
 * Contract for an encoder with input, output, flush, release, listener and position.
 */
package app.core;

public interface Encoder {
    Object getInput();

    Object getOutput();

    void flush();

    void release();

    void setListener(EncoderListener arg1);

    void setPosition(long arg1);
}
