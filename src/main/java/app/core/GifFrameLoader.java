/*
 * Drives frame-by-frame playback of an animated image through Glide. loadNextFrame requests the
 * next frame bitmap into a FrameResource target built with the main-looper handler. When a frame
 * reaches onFrameReady, it becomes current, each registered FrameDrawable is notified and the
 * following frame is requested, so only one load runs at a time. isRunning, isLoadPending,
 * isCleared and pendingTarget carry state between the two methods.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;

public final class GifFrameLoader {
    public boolean isRunning;
    public boolean isLoadPending;
    public FrameResource current;
    public boolean isCleared;
    public FrameResource next;
    public Bitmap firstFrame;
    public FrameResource pendingTarget;
    public int firstFrameSize;
    public int width;
    public int height;
    public final ArrayList callbacks;
    public final RequestManager requestManager;
    public final BitmapPool bitmapPool;
    public final Handler handler;
    public RequestBuilder requestBuilder;
    public final FrameAnimation animation;

    public GifFrameLoader(Glide glide, FrameAnimation animation, int targetWidth, int targetHeight, Bitmap firstFrame) {
        BitmapPool bitmapPool = glide.getBitmapPool();
        Context context = glide.getContext();
        RequestManager requestManager = Glide.with(context);
        // Frame requests bypass the disk and memory caches and decode at the target size.
        RequestBuilder requestBuilder = Glide.with(context).asBitmap()
                .apply(((TypeSafeEquals) ((TypeSafeEquals) ((TypeSafeEquals) new TypeSafeEquals()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)).useAnimationPool(true)).skipMemoryCache(true))
                        .override(targetWidth, targetHeight));
        this.callbacks = new ArrayList<>();
        this.requestManager = requestManager;
        Handler handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback(1, this));
        this.bitmapPool = bitmapPool;
        this.handler = handler;
        this.requestBuilder = requestBuilder;
        this.animation = animation;
        this.setFrameTransformation(UnitTransformation.get(), firstFrame);
    }

    public final void loadNextFrame() {
        if(this.isRunning && !this.isLoadPending) {
            FrameResource pending = this.pendingTarget;
            // A frame that finished while playback was stopped is delivered now instead of
            // starting a new load.
            if(pending != null) {
                this.pendingTarget = null;
                this.onFrameReady(pending);
                return;
            }
            this.isLoadPending = true;
            FrameAnimation animation = this.animation;
            FrameTable table = animation.table;
            int count = table.count;
            int index;
            int delay;
            // The wait before the next frame is the current frame's delay; with no frames or a
            // negative index it is 0, and an index past the table gives -1.
            if(count > 0 && (index = animation.index) >= 0) {
                delay = index >= 0 && index < count ? ((FrameInfo) table.frames.get(index)).delay : -1;
            }
            else {
                delay = 0;
            }
            long targetTime = SystemClock.uptimeMillis() + delay;
            // The index wraps to the start: with 3 frames, index 2 becomes 0.
            int nextIndex = animation.index = (animation.index + 1) % animation.table.count;
            this.next = new FrameResource(this.handler, nextIndex, targetTime);
            RequestBuilder builder = this.requestBuilder;
            // A random signature makes every request look new to Glide, so the same animation
            // model yields a fresh frame each time.
            ObjectKey signature = new ObjectKey(Math.random());
            RequestBuilder request = builder.apply((TypeSafeEquals) new TypeSafeEquals().signature(signature)).load(animation);
            request.into(this.next);
        }
    }

    public final void onFrameReady(FrameResource frameResource0) {
        this.isLoadPending = false;
        // After a clear, a late frame is passed straight back through the handler with message 2
        // instead of being shown.
        if(this.isCleared) {
            this.handler.obtainMessage(2, frameResource0).sendToTarget();
            return;
        }
        if(!this.isRunning) {
            this.pendingTarget = frameResource0;
            return;
        }
        if(frameResource0.resource != null) {
            Bitmap bitmap0 = this.firstFrame;
            // Once a decoded frame exists, the initial bitmap is no longer needed and goes back to
            // the bitmap pool.
            if(bitmap0 != null) {
                this.bitmapPool.put(bitmap0);
                this.firstFrame = null;
            }
            FrameResource frameResource1 = this.current;
            this.current = frameResource0;
            // Walking from the end means an entry removed while it is being visited does not cause
            // another entry to be skipped.
            for(int v = this.callbacks.size() - 1; v >= 0; --v) {
                FrameDrawable frameDrawable0 = (FrameDrawable)this.callbacks.get(v);
                Drawable.Callback drawable$Callback0 = frameDrawable0.getCallback();
                // Climbs nested drawable callbacks to the first host that is not a Drawable; a
                // null host means nothing displays this drawable, so it is stopped.
                while(drawable$Callback0 instanceof Drawable) {
                    drawable$Callback0 = ((Drawable)drawable$Callback0).getCallback();
                }
                if(drawable$Callback0 == null) {
                    frameDrawable0.stop();
                    frameDrawable0.invalidateSelf();
                }
                else {
                    frameDrawable0.invalidateSelf();
                    GifFrameLoader gifFrameLoader0 = frameDrawable0.state.loader;
                    FrameResource frameResource2 = gifFrameLoader0.current;
                    int v1 = frameResource2 == null ? -1 : frameResource2.index;
                    // A loop is counted when the current frame is the last one; e.g. with 10
                    // frames and maxLoops 2, playback stops after frame 9 is shown the second
                    // time, while maxLoops -1 never stops.
                    if(v1 == gifFrameLoader0.animation.table.count - 1) {
                        ++frameDrawable0.completedLoops;
                    }
                    int v2 = frameDrawable0.maxLoops;
                    if(v2 != -1 && frameDrawable0.completedLoops >= v2) {
                        frameDrawable0.stop();
                    }
                }
            }
            if(frameResource1 != null) {
                // The replaced frame is handed to the handler with message 2 rather than kept.
                this.handler.obtainMessage(2, frameResource1).sendToTarget();
            }
        }
        this.loadNextFrame();
    }

    public final void setFrameTransformation(Transformation transformation, Bitmap firstFrame) {
        Preconditions.checkNotNull(transformation, "Argument must not be null");
        Preconditions.checkNotNull(firstFrame, "Argument must not be null");
        this.firstFrame = firstFrame;
        // The transformation is folded into the shared request builder, so every later frame
        // request uses it; the first frame's dimensions and byte size are recorded.
        this.requestBuilder = this.requestBuilder.apply(new TypeSafeEquals().transform(transformation));
        this.firstFrameSize = Util.getBitmapByteSize(firstFrame);
        this.width = firstFrame.getWidth();
        this.height = firstFrame.getHeight();
    }

    /** The frame to show now: the last decoded frame, or the first frame until one is decoded. */
    public final Bitmap getCurrentFrame() {
        return this.current != null ? (Bitmap) this.current.resource : this.firstFrame;
    }
}
