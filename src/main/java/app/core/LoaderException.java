/*
 * Data-source exception built from a playback error code and a cause.
 */
package app.core;

import androidx.media3.datasource.DataSourceException;

/**
 * A data-source failure carrying a playback error code; subclasses pass the code first, then the
 * cause.
 */
public class LoaderException extends DataSourceException {
    public LoaderException(int reason, Throwable cause) {
        // DataSourceException takes the cause first and then the reason, so the order is swapped
        // here.
        super(cause, reason);
    }
}
