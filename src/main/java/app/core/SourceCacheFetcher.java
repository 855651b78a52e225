/*
 * Looks up each source key's disk-cache file, keyed with the request signature, and starts one
 * load from the first file that a registered model loader can handle. sourceIndex, modelLoaders
 * and loaderIndex persist between startNext calls, so a later call resumes at the next loader or
 * key. Load callbacks report the key whose file is being read.
 */
package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;

import java.io.File;
import java.util.List;

/**
 * Starts data loads from the disk cache files of the given source keys.
 */
public final class SourceCacheFetcher implements DataFetcherGenerator, DataCallback {
    public final List<Key> cacheKeys;
    public final DecodeHelper fetchContext;
    public final FetcherReadyCallback callback;

    public volatile LoadData loadData;

    /**
     * Starts at -1 so that the first increment in startNext selects key 0.
     */
    public int sourceIndex = -1;
    public List modelLoaders;
    public int loaderIndex;
    public File cacheFile;
    public Key currentKey;

    public SourceCacheFetcher(
            List<Key> registeredComponents,
            DecodeHelper request,
            FetcherReadyCallback cb
    ) {
        this.cacheKeys = registeredComponents;
        this.fetchContext = request;
        this.callback = cb;
    }

    @Override public boolean startNext() {
        while (true) {
            List models = this.modelLoaders;
            if (models == null || this.loaderIndex >= models.size()) {
                this.sourceIndex++;
                if (this.sourceIndex >= this.cacheKeys.size()) {
                    return false;
                } else {
                    Key sourceId = this.cacheKeys.get(this.sourceIndex);
                    DataCacheKey originalKey = new DataCacheKey(sourceId, this.fetchContext.signature);
                    File cacheFile = ((DiskCacheProvider) this.fetchContext.diskCacheProvider)
                            .getDiskCache().get(originalKey);
                    this.cacheFile = cacheFile;
                    // When a key has no cached file, the previous, already used-up loader list
                    // stays in place, so the loop moves on to the next key.
                    if (cacheFile != null) {
                        this.currentKey = sourceId;
                        this.modelLoaders = this.fetchContext.glideContext.getRegistry().getModelLoaders(cacheFile);
                        this.loaderIndex = 0;
                    }
                }
            } else {
                this.loadData = null;
                boolean started = false;
                while (!started && this.loaderIndex < this.modelLoaders.size()) {
                    // loaderIndex advances before the attempt, so a later call starts with the
                    // loader after this one.
                    ModelLoader modelLoader = (ModelLoader) this.modelLoaders.get(this.loaderIndex++);
                    this.loadData = modelLoader.buildLoadData(this.cacheFile, this.fetchContext.width, this.fetchContext.height, this.fetchContext.options);
                    // A loader counts only when it builds LoadData and the fetcher's data class
                    // has a load path; other loaders are skipped.
                    if (this.loadData != null && this.fetchContext.getLoadPath(this.loadData.fetcher.getDataClass())
                            != null) {
                        started = true;
                        this.loadData.fetcher.loadData(this.fetchContext.priority, this);
                    }
                }
                // Returns false when this file's loaders run out without starting a load, without
                // going on to later keys.
                return started;
            }
        }
    }

    @Override public void cancel() {
        // loadData is read once into a local, so the null check and the cancel both use the same
        // volatile value.
        LoadData current = this.loadData;
        if (current != null) {
            current.fetcher.cancel();
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        this.callback.onDataFetcherFailed(this.currentKey, e, this.loadData.fetcher,
                3);
    }

    @Override
    public void onDataReady(Object data) {
        this.callback.onDataFetcherReady(this.currentKey, data, this.loadData.fetcher,
                3, this.currentKey);
    }
}
