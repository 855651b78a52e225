/*
 * Forwards each setter straight to a platform ContentInfo.Builder made from the clip and source.
 * On build it wraps the resulting platform ContentInfo with ContentInfoCompat.toContentInfoCompat,
 * so callers only ever see the compat type.
 */
package app.core;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import androidx.annotation.RequiresApi;
import androidx.core.view.ContentInfoCompat;

/** ContentInfoBuilder on API 31 and later: the platform builder, wrapped for the compat API. */
@RequiresApi(31)
public final class ContentInfoBuilderApi31 implements ContentInfoBuilder {
    private final ContentInfo.Builder platformBuilder;

    public ContentInfoBuilderApi31(ClipData clip, int source) {
        this.platformBuilder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        platformBuilder.setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        platformBuilder.setExtras(extras);
    }

    @Override
    public ContentInfoCompat build() {
        // Each call builds a new platform ContentInfo from the values set so far. A setter called
        // after a build affects only later builds.
        return ContentInfoCompat.toContentInfoCompat(platformBuilder.build());
    }
}
