package app.core;

/**
 * Turns an EmojiMetadata request into a ModelLoader. ConverterRegistration pairs an implementation
 * with its classes.
 */
public interface ResponseConverter {
    ModelLoader convert(EmojiMetadata request);
}
