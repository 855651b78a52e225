package app.core;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Turns a loader-factory request into a ResourceTransformer (a model loader factory's build step;
 * the request is the MultiModelLoaderFactory it may build other loaders from). ConverterRegistration
 * pairs an implementation with its classes.
 */
public interface ResponseConverter {
    ResourceTransformer convert(MultiModelLoaderFactory request);
}
