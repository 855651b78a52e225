/*
 * Glide DataFetcher that tries a list of fetchers in order. It reports to its caller only the
 * first non-null data or, after the last fetcher fails, one GlideException holding the collected
 * failures. It registers itself as each fetcher's callback, so onLoadFailed and onDataReady drive
 * the advance through startNextOrFail using currentIndex. The saved priority and caller callback
 * are reused for each retry.
 */
package app.core;

import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class MultiFetcher implements DataFetcher, DataFetcher.DataCallback {
    public final ArrayList fetchers;
    public final Pools.Pool listPool;
    public int currentIndex;
    public Priority requestCallback;
    public DataFetcher.DataCallback generatorCallback;
    public List exceptions;
    public boolean isCancelled;

    public MultiFetcher(ArrayList arrayList, Pools.Pool listPool) {
        this.listPool = listPool;
        // An empty list is rejected because getDataClass and getDataSource read the first fetcher.
        if (arrayList.isEmpty()) {
            Checks.throwIllegalArgument("Must not be empty.");
            throw null;
        }
        this.fetchers = arrayList;
        this.currentIndex = 0;
    }

    @Override
    public final Class getDataClass() {
        return ((DataFetcher)this.fetchers.get(0)).getDataClass();
    }

    @Override
    public final void cleanup() {
        List exceptions = this.exceptions;
        if (exceptions != null) {
            // The failure list goes back to the pool it came from and is not used afterwards.
            this.listPool.release(exceptions);
        }
        this.exceptions = null;
        ArrayList fetchers = this.fetchers;
        for (int i = 0, size = fetchers.size(); i < size; i++) {
            ((DataFetcher)fetchers.get(i)).cleanup();
        }
    }

    @Override
    public final DataSource getDataSource() {
        return ((DataFetcher)this.fetchers.get(0)).getDataSource();
    }

    @Override
    public final void cancel() {
        this.isCancelled = true;
        ArrayList fetchers = this.fetchers;
        for (int i = 0, size = fetchers.size(); i < size; i++) {
            ((DataFetcher)fetchers.get(i)).cancel();
        }
    }

    @Override
    public final void loadData(Priority request, DataFetcher.DataCallback dataFetcherCallback) {
        this.requestCallback = request;
        this.generatorCallback = dataFetcherCallback;
        // Each start takes a list from the pool to collect failures into.
        this.exceptions = (List)this.listPool.acquire();
        ((DataFetcher)this.fetchers.get(this.currentIndex)).loadData(request, this);
        // A cancel that arrived while the fetcher was starting is applied again to every fetcher.
        if (this.isCancelled) {
            cancel();
        }
    }

    @Override
    public final void onLoadFailed(Exception exception) {
        List exceptions = this.exceptions;
        Preconditions.checkNotNull(exceptions, "Argument must not be null");
        exceptions.add(exception);
        this.startNextOrFail();
    }

    // Tries the next fetcher, or reports all collected failures after the last one.
    public final void startNextOrFail() {
        if (this.isCancelled) {
            return;
        }
        // With three fetchers, index 0 failing and index 1 returning null move the index to 2. If
        // that fetcher fails too, the failure is reported.
        if (this.currentIndex < this.fetchers.size() - 1) {
            ++this.currentIndex;
            this.loadData(this.requestCallback, this.generatorCallback);
            return;
        }
        Preconditions.checkNotNull(this.exceptions);
        // The failures are copied, so the report does not depend on the pooled list.
        this.generatorCallback.onLoadFailed(new GlideException("Fetch failed", new ArrayList(this.exceptions)));
    }

    @Override
    public final void onDataReady(Object data) {
        if (data != null) {
            this.generatorCallback.onDataReady(data);
            return;
        }
        this.startNextOrFail();
    }
}
