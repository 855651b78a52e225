/*
 * Opens a content Uri for reading through a ContentResolver. It yields either the
 * AssetFileDescriptor itself (kind 0) or the ParcelFileDescriptor inside it (any other kind).
 * getDataClass, openContentStream and close each switch on the same kind, which keeps the type
 * handed out matching the type closed.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class UriDescriptorFetcher extends AssetFetcher2 {
    public final int kind;

    public UriDescriptorFetcher(ContentResolver contentResolver, Uri uri, int kind) {
        super(1, uri, contentResolver);
        this.kind = kind;
    }

    @Override
    public final Class getDataClass() {
        switch (this.kind) {
            case 0:
                return AssetFileDescriptor.class;
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override
    public final Object openContentStream(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        switch (this.kind) {
            case 0:
                AssetFileDescriptor openAssetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                // openAssetFileDescriptor can return null for some providers, and that case is
                // reported as a missing file.
                if (openAssetFileDescriptor != null) {
                    return openAssetFileDescriptor;
                }
                throw new FileNotFoundException("FileDescriptor is null for: " + uri);
            default:
                AssetFileDescriptor openAssetFileDescriptor2 = contentResolver.openAssetFileDescriptor(uri, "r");
                if (openAssetFileDescriptor2 != null) {
                    // Only the inner ParcelFileDescriptor is returned, and close later closes that
                    // descriptor rather than the asset wrapper.
                    return openAssetFileDescriptor2.getParcelFileDescriptor();
                }
                throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
    }

    @Override
    public final void close(Object obj) throws IOException {
        switch (this.kind) {
            case 0:
                ((AssetFileDescriptor) obj).close();
                return;
            default:
                ((ParcelFileDescriptor) obj).close();
                return;
        }
    }
}
