/*
 * handles decides from the model and the Options alone. build also takes the target width and
 * height for the Resource it makes.
 */
package app.core;

import com.bumptech.glide.load.engine.Resource;

/**
 * Decodes a model that already is the wanted value (a File, Bitmap or Drawable) into a Resource.
 * handles says whether this decoder takes the model with these options.
 */
public interface ModelDecoder {
    Resource build(Object model, int width, int height, Options options);

    boolean handles(Object model, Options options);
}
