/*
 * A Glide fetcher that picks the real fetcher only when loading starts and then forwards to it.
 * loadData builds the delegate through one of two ResourceTransformers and stores it in the
 * volatile delegate field. It then either starts the delegate or, if cancel() already ran, cancels
 * it. cleanup and cancel forward to whatever delegate is set at the time. A failed MediaStore path
 * lookup raises FileNotFoundException, which loadData reports to the callback as a load failure.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Loads a MediaStore URI (API 29+): on legacy external storage through the file path the store
 * reports, otherwise through the URI itself (asking for the original when media location access
 * is granted). The chosen loader's fetcher does the work.
 */
public final class MediaUriFetcher implements DataFetcher {
    /**
     * Only the DATA column is queried; it holds the file path used on legacy storage.
     */
    public static final String[] PROJECTION = {MediaStore.MediaColumns.DATA};

    public final Context context;
    public final ResourceTransformer uriLoader;
    public final ResourceTransformer fileLoader;
    public final Uri uri;
    public final int width;
    public final int height;
    public final Options options;
    public final Class dataClass;
    /**
     * Volatile, so writes made by cancel() and by loadData are visible to each other even when
     * they run on different threads.
     */
    public volatile boolean cancelled;
    public volatile DataFetcher delegate;

    public MediaUriFetcher(Context context, ResourceTransformer uriLoader, ResourceTransformer fileLoader, Uri uri,
                           int width, int height, Options options, Class dataClass) {
        // Keeps the application context rather than the caller's, so a fetcher that outlives an
        // activity does not hold on to it.
        this.context = context.getApplicationContext();
        this.uriLoader = uriLoader;
        this.fileLoader = fileLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
        try {
            DataFetcher local = buildDelegateFetcher();
            if (local == null) {
                callback.onLoadFailed(new IllegalArgumentException("Failed to build fetcher for: " + this.uri));
                return;
            }
            // The delegate is stored before cancelled is read. A cancel() that came earlier is
            // caught by the flag check below. One that comes later finds the delegate and cancels
            // it directly.
            this.delegate = local;
            if (this.cancelled) {
                // On this path the callback gets neither data nor a failure from this method.
                cancel();
            } else {
                local.loadData(priority, callback);
            }
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
        }
    }

    private DataFetcher buildDelegateFetcher() throws FileNotFoundException {
        LoadTask task;
        // The SDK check comes first and && short-circuits, so isExternalStorageLegacy, which
        // exists only from API 29, is never called on older devices.
        if (Build.VERSION.SDK_INT >= 29 && Environment.isExternalStorageLegacy()) {
            task = this.fileLoader.transform(queryForFilePath(this.uri), this.width, this.height, this.options);
        } else {
            // With ACCESS_MEDIA_LOCATION granted, setRequireOriginal asks for the unredacted
            // original with its location metadata. Without the permission, or below API 29, the
            // plain URI is loaded.
            Uri toLoad = Build.VERSION.SDK_INT >= 29 && isAccessMediaLocationGranted() ? MediaStore.setRequireOriginal(this.uri) : this.uri;
            task = this.uriLoader.transform(toLoad, this.width, this.height, this.options);
        }
        // A null LoadTask gives a null fetcher, which loadData turns into an
        // IllegalArgumentException failure.
        return task != null ? task.fetcher : null;
    }

    private File queryForFilePath(Uri uri) throws FileNotFoundException {
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(uri, PROJECTION, null, null, null);
            // A null cursor and a cursor with no rows both mean the store has no entry for the
            // URI.
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException("Failed to media store entry for: " + uri);
            }
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            if (path == null || path.isEmpty()) {
                throw new FileNotFoundException("File path was empty in media store for: " + uri);
            }
            return new File(path);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isAccessMediaLocationGranted() {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return this.context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION") == 0;
    }

    @Override
    public final void cleanup() {
        // The volatile field is read once, so the null check and the call use the same fetcher.
        // Before loadData has built a delegate, this does nothing.
        DataFetcher local = this.delegate;
        if (local != null) {
            local.cleanup();
        }
    }

    @Override
    public final void cancel() {
        // The flag is set first. A loadData that has not yet stored its delegate will then cancel
        // that delegate right after building it.
        this.cancelled = true;
        DataFetcher local = this.delegate;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public final Class getDataClass() {
        return this.dataClass;
    }

    @Override
    public final DataSource getDataSource() {
        // Always LOCAL, whichever delegate serves the data.
        return DataSource.LOCAL;
    }
}
