/*
 * On success the data is reported with both the key it came from and the key that was tried. On
 * failure the tried key, the exception and the source ordinal are reported.
 */
package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Hears how a DataFetcherGenerator's fetch ended. dataSource is the Glide DataSource ordinal the
 * data came from.
 */
public interface FetcherReadyCallback {
    void onDataFetcherReady(Key sourceKey, Object data, DataFetcher fetcher, int dataSource, Key attemptedKey);

    void onDataFetcherFailed(Key attemptedKey, Exception e, DataFetcher fetcher, int dataSource);
}
