/*
 * Supplies the stream-specific steps of an AssetFetcher2 for a URI. The constructor hands 1, the
 * URI and the resolver to the base class. getDataClass reports InputStream. openContentStream asks
 * the resolver for the stream, and close takes back the object that step returned.
 */
package app.core;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Opens a file, content or resource URI as an InputStream through the content resolver. */
public final class UriStreamFetcher extends AssetFetcher2 {
    public UriStreamFetcher(ContentResolver contentResolver, Uri uri) {
        super(1, uri, contentResolver);
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public final Object openContentStream(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        // A null from openInputStream becomes FileNotFoundException naming the URI, so callers
        // never receive a null stream.
        InputStream stream = contentResolver.openInputStream(uri);
        if (stream == null) {
            throw new FileNotFoundException("InputStream is null for " + uri);
        }
        return stream;
    }

    /**
     * data is cast to InputStream, so close only takes what openContentStream returned; any other
     * object throws ClassCastException.
     */
    @Override
    public final void close(Object data) throws IOException {
        ((InputStream) data).close();
    }
}
