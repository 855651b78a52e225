/*
 * Stores the clip, source, link URI and extras in fields and builds nothing until build, which
 * feeds them all into a fresh ContentInfoCompat.Builder.
 */
package app.core;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

/** ContentInfoBuilder below API 31: the values are kept and the compat content info built from them. */
public final class ContentInfoBuilderCompat implements ContentInfoBuilder {
    private final ClipData clip;
    private final int source;
    /**
     * Null until setLinkUri is called. A null link and null extras are passed on as they are.
     */
    private Uri linkUri;
    private Bundle extras;

    public ContentInfoBuilderCompat(ClipData clip, int source) {
        this.clip = clip;
        this.source = source;
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ContentInfoCompat build() {
        // A new compat builder is made on every call, so build can be repeated and always reflects
        // the latest setter values.
        return new ContentInfoCompat.Builder(clip, source).setLinkUri(linkUri).setExtras(extras).build();
    }
}
