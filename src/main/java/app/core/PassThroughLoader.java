/*
 * Turns a model into ready data for image loading without any I/O. matches decides which models
 * this loader takes. transform wraps each model in a LoadTask, keyed by the model, whose Fetcher
 * delivers the data within the loadData call itself. With kind 0 the converter is ignored
 * entirely.
 */
package app.core;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ByteArrayLoader;

/**
 * Image model loader whose data comes from the model itself. kind 0 hands the model over
 * unchanged; kind 1 takes a byte[] model and hands over what the converter makes of it (for
 * example an InputStream over the bytes).
 */
public final class PassThroughLoader implements ResourceTransformer {
    public final int kind;
    public final ByteArrayLoader.Converter<Object> converter;

    public PassThroughLoader(int kind, ByteArrayLoader.Converter<Object> converter) {
        this.kind = kind;
        this.converter = converter;
    }

    @Override
    public boolean matches(Object model) {
        // With kind 0 every model is taken. With kind 1 only byte arrays are taken, so a String
        // model is refused.
        return kind == 0 || model instanceof byte[];
    }

    @Override
    public LoadTask transform(Object model, int width, int height, Options options) {
        // Passing a null converter for kind 0 is what makes the Fetcher hand over the model
        // itself.
        return new LoadTask(new ObjectKey(model), new Fetcher(model, kind == 0 ? null : converter));
    }

    /** Delivers the model (or its conversion) at once; there is nothing to clean up or cancel. */
    static final class Fetcher implements DataFetcher<Object> {
        private final Object model;
        private final ByteArrayLoader.Converter<Object> converter;

        Fetcher(Object model, ByteArrayLoader.Converter<Object> converter) {
            this.model = model;
            this.converter = converter;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Object> callback) {
            // The cast cannot fail for kind 1, because matches admitted only byte[] models. The
            // conversion runs on the thread calling loadData.
            callback.onDataReady(converter == null ? model : converter.convert((byte[]) model));
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<Object> getDataClass() {
            // For kind 0 the model's runtime class is reported, for example String.class for a
            // String model. Otherwise the converter's data class is reported.
            return converter == null ? (Class<Object>) model.getClass() : converter.getDataClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
