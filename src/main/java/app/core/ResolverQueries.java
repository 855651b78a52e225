/*
 * Static wrapper over ContentResolver.query that takes a cancellation signal as Object and casts
 * it; anything other than a CancellationSignal or null throws ClassCastException.
 */
package app.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

public abstract class ResolverQueries {
    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] baseProjection, String selection, String[] selectionArgs, String defaultOrder, Object cancellationSignal2) {
        return contentResolver.query(uri, baseProjection, selection, selectionArgs, defaultOrder, (CancellationSignal) cancellationSignal2);
    }
}
