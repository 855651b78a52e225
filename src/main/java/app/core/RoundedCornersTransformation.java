/*
 * Glide bitmap transformation that draws the image with rounded corners of a fixed pixel radius.
 * transform makes sure the source is ARGB_8888, then takes a same-size bitmap from the pool and
 * clears it. It paints the source through a BitmapShader into a rounded rectangle while holding
 * Glide's drawable lock. Any temporary ARGB copy goes back to the pool afterwards. The radius
 * alone decides equality, the hash code and the disk cache key, so two instances with the same
 * radius share cached results.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

public final class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Constant prefix hashed into every cache key before the radius.
     */
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes( Key.CHARSET );
    public final int radius;

    public RoundedCornersTransformation(int i) {
        // A radius of 0 or less throws IllegalArgumentException.
        Preconditions.checkArgument( i > 0, "roundingRadius must be greater than 0." );
        this.radius = i;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update( ID_BYTES );
        // The radius is appended as four big-endian bytes, so radius 8 adds 00 00 00 08 and
        // different radii give different cache keys.
        messageDigest.update( ByteBuffer.allocate( 4 ).putInt( this.radius ).array() );
    }

    @Override
    public final Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        int roundingRadius = this.radius;
        Preconditions.checkArgument( roundingRadius > 0, "roundingRadius must be greater than 0." );
        Bitmap source = getAlphaSafeBitmap( bitmap, bitmapPool );
        Bitmap.Config config = getNonNullConfig( source );
        // The output takes the source's size; outWidth and outHeight do not size it.
        Bitmap result = bitmapPool.get( source.getWidth(), source.getHeight(), config );
        // A pooled bitmap may come back without alpha; alpha must be on for the cleared corners to
        // stay transparent.
        result.setHasAlpha( true );
        Paint shaderPaint = new Paint();
        shaderPaint.setAntiAlias( true );
        // CLAMP repeats edge pixels outside the source; here the rectangle and source are the same
        // size.
        shaderPaint.setShader( new BitmapShader( source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP ) );
        RectF rectF = new RectF( 0.0f, 0.0f, (float) result.getWidth(), (float) result.getHeight() );
        Lock lock = TransformationUtils.getBitmapDrawableLock();
        // The unlock sits in finally, so the lock is released even if drawing throws.
        lock.lock();
        try {
            Canvas canvas = new Canvas( result );
            // Wipes any leftover pixels from a reused pooled bitmap to transparent before the
            // rounded rectangle is drawn.
            canvas.drawColor( 0, PorterDuff.Mode.CLEAR );
            float f = (float) roundingRadius;
            canvas.drawRoundRect( rectF, f, f, shaderPaint );
            // Detaches the canvas from result before the lock is released and the bitmap is
            // returned.
            canvas.setBitmap( null );
        } finally {
            lock.unlock();
        }
        // Only a converted copy goes back to the pool; the caller's original bitmap is never put
        // there.
        if (!source.equals( bitmap )) {
            bitmapPool.put( source );
        }
        return result;
    }

    public final boolean equals(Object obj) {
        // Equal exactly when the radii match, consistent with hashCode and the cache key, which
        // also depend only on the radius.
        return (obj instanceof RoundedCornersTransformation) && this.radius == ((RoundedCornersTransformation) obj).radius;
    }

    public final int hashCode() {
        return Util.hashCode(-569625254, Util.hashCode(this.radius));
    }

    /** The bitmap's config, or ARGB_8888 when it has none. */
    public static Bitmap.Config getNonNullConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * The bitmap itself when it is ARGB_8888, else an ARGB_8888 copy drawn into a pooled bitmap,
     * so the rounded corners can be transparent.
     */
    public static Bitmap getAlphaSafeBitmap(Bitmap bitmap, BitmapPool bitmapPool) {
        if (Bitmap.Config.ARGB_8888.equals(bitmap.getConfig())) {
            return bitmap;
        }
        Bitmap argbBitmap = bitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(argbBitmap).drawBitmap(bitmap, 0.0f, 0.0f, null);
        return argbBitmap;
    }
}
