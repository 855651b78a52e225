/*
 * Turns GifFrameLoader handler messages into loader calls; msg.obj must be the FrameResource of
 * that frame.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback of a GifFrameLoader (kind 1): message 1 shows the frame that is due, message 2
 * clears a frame that is no longer shown.
 */
public final class FrameLoaderCallback implements Handler.Callback {
    public final int kind;
    public final GifFrameLoader loader;

    public FrameLoaderCallback(int kind, GifFrameLoader loader) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            this.loader.onFrameReady((FrameResource) msg.obj);
            // Message 1 is reported as handled; message 2 and any other return false.
            return true;
        }
        if (msg.what == 2) {
            // Clearing through the loader's request manager releases that frame's load.
            this.loader.requestManager.clear((FrameResource) msg.obj);
        }
        return false;
    }
}
