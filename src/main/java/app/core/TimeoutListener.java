/*
 * Encoder extension adding one onTimeout callback with a long argument.
 */
package app.core;

public interface TimeoutListener extends Encoder {
    void onTimeout(long bytesInBuffer);
}
