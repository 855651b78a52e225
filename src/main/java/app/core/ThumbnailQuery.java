/*
 * Queries the MediaStore thumbnail tables for the row that matches a content URI, using images for
 * kind 0 and videos for any other kind. The id comes from the URI's last path segment, and only
 * the data column is requested. convert wraps this object in a UriModelLoader2 for Glide's loader
 * factory whatever the kind.
 */
package app.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class ThumbnailQuery implements ResponseConverter {
    /**
     * Both projections request only the _data column, which holds the thumbnail file path.
     */
    public static final String[] IMAGE_PROJECTION = {"_data"};
    public static final String[] VIDEO_PROJECTION = {"_data"};
    public final int kind;
    public final ContentResolver contentResolver;

    public ThumbnailQuery(ContentResolver contentResolver, int kind) {
        this.kind = kind;
        this.contentResolver = contentResolver;
    }

    public Cursor queryThumbnail(Uri uri) {
        Uri thumbnailUri;
        String[] selectionArgs;
        String selection;
        Cursor cursorReuseCursor;
        String[] projection;
        switch (this.kind) {
            case 0:
                selection = "kind = 1 AND image_id = ?";
                projection = IMAGE_PROJECTION;
                thumbnailUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                selectionArgs = new String[]{uri.getLastPathSegment()};

                // ContentResolver.query may return null, and the caller owns the returned cursor
                // and must close it.
                cursorReuseCursor = this.contentResolver.query(thumbnailUri, projection, selection, selectionArgs, null);
                return cursorReuseCursor;
            default:
                selection = "kind = 1 AND video_id = ?";
                projection = VIDEO_PROJECTION;
                thumbnailUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                selectionArgs = new String[]{uri.getLastPathSegment()};

                cursorReuseCursor = this.contentResolver.query(thumbnailUri, projection, selection, selectionArgs, null);
                return cursorReuseCursor;
        }
    }

    @Override
    public ResourceTransformer convert(MultiModelLoaderFactory adapter) {
        // Every kind yields a UriModelLoader2 around this object, and the kind field decides which
        // table queryThumbnail later searches.
        switch (this.kind) {
            case 0:
                return new UriModelLoader2(this);
            case 1:
                return new UriModelLoader2(this);
            default:
                return new UriModelLoader2(this);
        }

    }
}
