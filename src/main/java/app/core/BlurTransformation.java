/*
 * Glide bitmap transformation that blurs images with the RenderScript intrinsic Gaussian blur. The
 * radius is the only setting: it drives the blur, the disk cache key, equals and hashCode, so
 * results are cached and compared per radius. The blur runs on an ARGB_8888 copy and writes into a
 * separate output bitmap, and the RenderScript context is destroyed after each call.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blur transformation using RenderScript for hardware-accelerated Gaussian blur.
 */
public final class BlurTransformation extends BitmapTransformation {
    public final Context appContext;
    public final float radius;

    public BlurTransformation(GameDetailActivity context, float radius) {
        this.radius = radius;
        // Only the application context is kept, so the transformation holds no reference to the
        // activity passed in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A radius of 10 gives the key "blur_rs_10.0", so each radius gets its own cached result.
        String data = "blur_rs_" + this.radius;
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        messageDigest.update(bytes);
    }

    /**
     * Apply a Gaussian blur to [toTransform] using RenderScript.
     */
    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform,
                            int outWidth, int outHeight) {
        // ScriptIntrinsicBlur accepts radii up to 25, so larger values are capped; for example 40
        // becomes 25.
        float clamped = Math.min(this.radius, 25.0f);
        // A zero or negative radius skips RenderScript and returns the input bitmap unchanged.
        if (clamped <= 0.0f) {
            return toTransform;
        }

        // Ensure we operate on a mutable ARGB_8888 copy
        Bitmap mutable = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap output = Bitmap.createBitmap(mutable);

        RenderScript rs = RenderScript.create(appContext);
        Allocation inputAlloc = Allocation.createFromBitmap(rs, mutable);
        Allocation outputAlloc = Allocation.createFromBitmap(rs, output);
        // U8_4 is four 8-bit channels, which matches the ARGB_8888 layout of both bitmaps.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setInput(inputAlloc);
        blur.setRadius(clamped);
        blur.forEach(outputAlloc);
        outputAlloc.copyTo(output);

        // Only output is returned, so the RenderScript context and the intermediate copy are
        // released here.
        rs.destroy();
        mutable.recycle();

        return output;
    }

    @Override
    public boolean equals(Object o) {
        // Matches hashCode, which hashes the same radius string used for the cache key.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == this.radius;
    }

    @Override
    public int hashCode() {
        return ("blur_rs_" + this.radius).hashCode();
    }
}
