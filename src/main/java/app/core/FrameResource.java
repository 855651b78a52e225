/*
 * Each frame load gets a new FrameResource. When Glide delivers the bitmap, the target puts itself
 * in the message. The handler callback then receives the index, the bitmap and the target to clear
 * later, all together.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Target of one GIF frame load: holds the decoded frame (resource) and, once it arrives, posts
 * message 1 to the loader's handler at the frame's due time (uptime millis).
 */
public final class FrameResource extends CustomTarget<Bitmap> {
    public final Handler handler;
    public final int index;
    public final long targetTime;
    public Bitmap resource;

    public FrameResource(Handler handler, int index, long targetTime) {
        this.handler = handler;
        this.index = index;
        this.targetTime = targetTime;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        this.resource = resource;
        // sendMessageAtTime takes uptime millis; a targetTime already in the past sends the
        // message as soon as the queue allows.
        this.handler.sendMessageAtTime(this.handler.obtainMessage(1, this), this.targetTime);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Once Glide clears the load the bitmap may be reused, so the reference is dropped.
        this.resource = null;
    }
}
