/*
 * Glide DataFetcher that chooses its behaviour by kind: look up a content Uri's file path through
 * the _data column, deserialize a byte array, or decode a data URL string into a stream. The
 * meaning of source and payload changes with kind. For kind 2, loadData stores the decoded stream
 * in payload and cleanup closes it, so cleanup releases something only after a successful
 * loadData. Every kind reports a local data source, and cancel does nothing.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

// Kind 0 resolves a content Uri to a File, kind 1 deserializes a byte array, kind 2 decodes a string into a stream.
public final class StreamDataFetcher implements DataFetcher {

    public static final String[] DATA_PROJECTION;
    public final int kind;
    public final Object source;
    /**
     * Holds the Uri for kind 0 and the TypedDeserializer for kind 1; for kind 2 it stays null
     * until loadData stores the decoded stream.
     */
    public Object payload;

    static {
        String[] projection = {"_data"};
        DATA_PROJECTION = projection;
    }

    /**
     * graph is not stored, and the string is decoded only when loadData runs.
     */
    public StreamDataFetcher(String url, AppGraph graph) {
        super();
        this.kind = 2;
        this.source = url;
    }

    /**
     * For kind 0, module must be a Context and first a Uri; for kind 1, module is the byte array
     * and first is the deserializer.
     */
    public StreamDataFetcher(Object module, int kind, Object first) {
        super();
        this.kind = kind;
        this.source = module;
        this.payload = first;
    }

    // Unused empty methods.
    private void unusedStub() {
    }

    private void unusedHook() {
    }

    private void unusedPlaceholder() {
    }

    private void unusedSlot() {
    }

    private void unusedMarker() {
    }

    @Override
    public Class getDataClass() {
        switch(this.kind) {
            case 0:
                return File.class;
            case 1:
                // Kind 1 reports whatever type its deserializer declares.
                return ((TypedDeserializer) this.payload).getType();
            default:
                return InputStream.class;
        }
    }

    // Close errors of the decoded stream are ignored.
    @Override
    public void cleanup() {
        switch(this.kind) {
            case 0:
            case 1:
                return;
            default:
                // There is nothing to close if loadData never ran or decoding failed, because
                // payload is then still null.
                if (this.payload == null) {
                    return;
                }
                try {
                    ((ByteArrayInputStream)this.payload).close();
                } catch (IOException e) {
                }
        }
    }

    @Override
    public DataSource getDataSource() {
        switch(this.kind) {
            case 0:
                return DataSource.LOCAL;
            case 1:
                return DataSource.LOCAL;
            default:
                return DataSource.LOCAL;
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        switch(this.kind) {
            case 0:
                // Only the _data column is requested; a null cursor or an empty result leaves
                // filePath null.
                android.database.Cursor cursor = ((Context)this.source).getContentResolver().query((Uri)this.payload, DATA_PROJECTION, null, null, null);
                String filePath = null;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        }
                        // The cursor is closed on both the normal path and the exception path
                        // before any callback runs.
                        cursor.close();
                    } catch (Throwable th) {
                        cursor.close();
                        throw th;
                    }
                }
                // TextUtils.isEmpty treats a missing row and an empty path alike, and both are
                // reported as FileNotFoundException.
                if (TextUtils.isEmpty(filePath)) {
                    callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + (Uri)this.payload));
                } else {
                    callback.onDataReady(new File(filePath));
                }
                return;
            case 1:
                // Exceptions thrown by deserialize are not caught here and propagate out of
                // loadData.
                callback.onDataReady(((TypedDeserializer)this.payload).deserialize((byte[])this.source));
                return;
            default:
                try {
                    // Only IllegalArgumentException from decoding becomes onLoadFailed; the stream
                    // is kept in payload so that cleanup can close it.
                    this.payload = AppGraph.Companion.decodeDataUrl((String)this.source);
                    callback.onDataReady(this.payload);
                } catch (IllegalArgumentException e) {
                    callback.onLoadFailed(e);
                }
        }
    }

}
