/*
 * Fetches the font description for EmojiCompat's metadata loader and holds the callback the result
 * goes to. fetchFonts runs a blocking provider query. finish clears the callback under lock, so a
 * result that arrives late finds nobody to deliver to.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;

/**
 * Loads the emoji font from a downloadable-font provider for EmojiCompat. The metadata is built
 * on a background thread (TaskRunner kind 13) and handed to callback under lock.
 */
public final class EmojiFontLoader {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    /** Who gets the result; null once nobody wants it any more. Guarded by lock. */
    public EmojiCompat.MetadataRepoLoaderCallback callback;

    public EmojiFontLoader(Context context, FontRequest request, EmojiCompat.MetadataRepoLoaderCallback callback) {
        // Only the application context is kept, so a loader that outlives its screen holds no
        // activity.
        this.context = context.getApplicationContext();
        this.request = request;
        this.callback = callback;
    }

    /** Asks the provider for the font; a provider error or an empty answer throws. */
    public FontsContractCompat.FontInfo fetchFonts() throws PackageManager.NameNotFoundException {
        // Because the cancellation signal is null, the query cannot be cancelled once it has
        // started.
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(this.context, null, this.request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        // When the provider returns several fonts, the first one is used.
        return fonts[0];
    }

    /** Drops the callback, so nothing is delivered after the load has ended. */
    public void finish() {
        synchronized (this.lock) {
            // Code that reads callback must also hold lock, or it may see a value that was already
            // cleared.
            this.callback = null;
        }
    }
}
