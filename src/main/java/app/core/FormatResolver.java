/*
 * Contract for picking a StreamDecoder for a media3 Format, giving a priority and a support check
 * for that format.
 */
package app.core;

import androidx.media3.common.Format;

public interface FormatResolver {
    EmptyList DEFAULT = new EmptyList(17);
    int getPriority(Format formatHolder);
    StreamDecoder resolve(Format formatHolder);
    boolean supportsFormat(Format formatHolder);
}
