package app.core;

/**
 * Turns an EmojiMetadata request into a ResourceTransformer. ConverterRegistration pairs an implementation
 * with its classes.
 */
public interface ResponseConverter {
    ResourceTransformer convert(EmojiMetadata request);
}
