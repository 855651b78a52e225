/*
 * Reports the outcome of a ResourcesCompat font request to a FontLoader and its
 * FontCallbackWrapper. Either outcome sets the loader's loaded flag, so the request counts as
 * finished whether or not a typeface arrived.
 */
package app.core;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public final class FontLoadCallback extends ResourcesCompat.FontCallback {
    public final FontLoader target;
    public final FontCallbackWrapper listener;

    public FontLoadCallback(
            FontLoader fontLoader,
            FontCallbackWrapper fontCallbackWrapper) {
        target = fontLoader;
        listener = fontCallbackWrapper;
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        FontLoader fontLoader = target;
        // The retrieved typeface is rebuilt with the loader's style before it is stored and passed
        // on.
        fontLoader.typeface = Typeface.create(typeface, fontLoader.style);
        fontLoader.loaded = true;
        listener.onTypefaceChanged(fontLoader.typeface, false);
    }

    @Override
    public void onFontRetrievalFailed(int i) {
        // Failure still counts as loaded, and the failure reason code goes to onColorChanged.
        target.loaded = true;
        listener.onColorChanged(i);
    }
}
