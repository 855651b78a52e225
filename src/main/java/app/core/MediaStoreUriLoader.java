/*
 * Accepts a Uri only on API 29 and later, and only when Glide's MediaStoreUtil reports it as a
 * MediaStore URI. transform wraps each Uri in a LoadTask keyed by an ObjectKey of that Uri. The
 * actual fetch is handed to a MediaUriFetcher, which receives the context, both inner loaders, the
 * requested size, the options and the data class.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class MediaStoreUriLoader implements ResourceTransformer {
    public final Context context;
    public final ResourceTransformer uriLoader;
    public final ResourceTransformer fileLoader;
    public final Class dataClass;

    public MediaStoreUriLoader(Context context, ResourceTransformer uriLoader, ResourceTransformer fileLoader, Class dataClass) {
        // The application context is kept, so the loader does not hold a shorter-lived context
        // such as an activity.
        this.context = context.getApplicationContext();
        this.uriLoader = uriLoader;
        this.fileLoader = fileLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean matches(Object object) {
        Uri uri = (Uri)object;
        if (Build.VERSION.SDK_INT >= 29 && com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isMediaStoreUri(uri)) {
            return true;
        }
        return false;
    }

    @Override
    public final LoadTask transform(Object object, int outWidth, int outHeight, Options options) {
        Uri uri = (Uri)object;
        return new LoadTask(new ObjectKey(uri), new MediaUriFetcher(this.context, this.uriLoader, this.fileLoader, uri, outWidth, outHeight, options, this.dataClass));
    }
}
