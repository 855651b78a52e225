/*
 * The builder is chosen by API level when it is made and is then used the same way: set the
 * optional link URI and extras, then call build to get the compat object.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

/**
 * Builds the ContentInfoCompat an input method's content is handed on as (a copy of AndroidX
 * core's ContentInfoCompat builder split): API 31 and later build a platform ContentInfo
 * (ContentInfoBuilderApi31), older versions the compat one (ContentInfoBuilderCompat).
 */
public interface ContentInfoBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    ContentInfoCompat build();
}
