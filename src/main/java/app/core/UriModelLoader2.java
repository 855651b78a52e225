/*
 * Loader for Uri models with the file, content or android.resource scheme. matches filters by
 * scheme, and transform pairs a Uri-based cache key with a fetcher chosen by sourceConfig.kind.
 */
package app.core;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriModelLoader2 implements ResourceTransformer {
    public static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new String[]{"file", "content", "android.resource"})));

    public final ThumbnailQuery sourceConfig;

    public UriModelLoader2(ThumbnailQuery sourceConfig) {
        super();
        this.sourceConfig = sourceConfig;
    }

    @Override  // app.core.ResourceTransformer
    public final boolean matches(Object arg0) {
        Uri uri = (Uri) arg0;
        // A Uri without a scheme gives null, which the set does not contain, so it is rejected.
        return UriModelLoader2.SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    @Override  // app.core.ResourceTransformer
    public final LoadTask transform(Object model, int arg1, int arg2, Options arg3) {
        Uri uri = (Uri) model;
        ObjectKey dataFetcher0 = new ObjectKey(uri);
        ThumbnailQuery sourceConfig = this.sourceConfig;
        AssetFetcher2 dataFetcher1;
        // Kinds 2 and 3 use a descriptor fetcher with mode 0 or 1, and every other kind streams
        // through the content resolver; the size and options arguments do not change the result.
        switch(sourceConfig.kind) {
            case 2: {
                ContentResolver resolver = sourceConfig.contentResolver;
                dataFetcher1 = new UriDescriptorFetcher(resolver, uri, 0);
                break;
            }
            case 3: {
                ContentResolver resolver = sourceConfig.contentResolver;
                dataFetcher1 = new UriDescriptorFetcher(resolver, uri, 1);
                break;
            }
            default: {
                dataFetcher1 = new UriStreamFetcher(sourceConfig.contentResolver, uri);
            }
        }
        return new LoadTask(dataFetcher0, dataFetcher1);
    }
}
