package app.core;

/**
 * Each resolver reports its priority and format support for a holder, and builds its decoder.
 */
public interface FormatResolver {
    EmptyList DEFAULT = new EmptyList(17);
    int getPriority(FormatHolder formatHolder);
    StreamDecoder resolve(FormatHolder formatHolder);
    boolean supportsFormat(FormatHolder formatHolder);
}
