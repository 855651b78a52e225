/*
 * Contract for intercepting WebView resource loads, by request or by URL, each returning a
 * response or null, with reset and release calls.
 */
package app.core;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface WebRequestInterceptor {

	@Nullable
	WebResourceResponse interceptRequest(@NonNull WebResourceRequest request);

	@Nullable
	WebResourceResponse interceptUrl(@NonNull String url);

	void reset();

	void release();
}
