package app.core;

/**
 * Callback handed to an Encoder through Encoder.setListener. Nothing in the tree calls a member
 * of it, so it declares none.
 */
public interface EncoderListener {
}
