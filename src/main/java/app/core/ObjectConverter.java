/*
 * Glide model decoder that wraps an already decoded model as a resource without converting it.
 * Kind 0 takes a File, kind 1 a Bitmap and any other kind a Drawable. Width, height and options
 * are ignored.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public final class ObjectConverter implements ModelDecoder {
    public final int kind;

    public ObjectConverter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Resource build(Object model, int width, int height, Options options) {
        switch (kind) {
            case 0:
                return new SimpleResource((File) model);
            case 1:
                return new SimpleResource((Bitmap) model);
            default:
                Drawable drawable = (Drawable) model;
                if (drawable != null) {
                    // A null drawable gives a null resource instead of a wrapper.
                    return new WrappedDrawableResource(drawable, 1);
                }
                return null;
        }
    }

    @Override
    public final boolean handles(Object model, Options options) {
        switch (kind) {
            case 0:
                model = (File) model;
                break;
            case 1:
                model = (Bitmap) model;
                break;
            default:
                model = (Drawable) model;
                break;
        }
        // Always claims the model; the casts above throw ClassCastException if it has the wrong
        // type for the kind.
        return true;
    }
}
