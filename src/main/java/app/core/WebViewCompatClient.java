/*
 * WebViewClient that links one WebView's page events to a ViewRef and to callbacks supplied by the
 * caller. Page start and finish only act for the WebView attached to the ref and for a URL that is
 * not empty, about: or data:. A finished page becomes visible, and a follow-up action is posted
 * once per load generation. Navigations go through urlFilter, which can cancel them. Resource
 * requests go first to the shared interception strategy, and then to the default behaviour. HTTP,
 * SSL and general errors are only logged before the base behaviour runs.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import kotlin.jvm.functions.Function2;

public final class WebViewCompatClient extends WebViewClient {
   public final Function2 loadListener;
   public final Function2 pageStartListener;
   public final ViewRef webView;
   public final EditorWriter urlFilter;

   public WebViewCompatClient(ViewRef webView, Function2 loadListener, EditorWriter urlFilter, Function2 pageStartListener) {
      super();
      this.webView = webView;
      this.loadListener = loadListener;
      this.urlFilter = urlFilter;
      this.pageStartListener = pageStartListener;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      ViewRef ref = this.webView;
      // Events from a WebView other than the one held by the ref are ignored.
      if (ViewRef.isAttached(ref, view)) {
         boolean blank;
         // Null, empty, about: and data: URLs count as blank pages. The prefix check is done on
         // the lower-cased URL, so "ABOUT:blank" is also blank.
         if (url != null && url.length() != 0) {
            String lower = url.toLowerCase(Locale.ROOT);
            if (!lower.startsWith("about:")) {
               blank = lower.startsWith("data:");
            } else {
               blank = true;
            }
         } else {
            blank = true;
         }

         if (!blank) {
            int shown = ref.shownGeneration;
            int current = ref.loadGeneration;
            // Each load generation is shown only once. For example, with loadGeneration 3 and
            // shownGeneration 2, the ref is set to 3 and the view is shown. A second finish for
            // the same load then returns here.
            if (shown == current) {
               return;
            }
            ref.shownGeneration = current;
            // 0 is View.VISIBLE.
            view.setVisibility(0);
            view.post(new CardEndAction(this, view, url, 17));
            return;
         }
      }

      ViewRef.isAttached(ref, view);
      if (url != null && url.length() != 0) {
         String lower = url.toLowerCase(Locale.ROOT);
         if (!lower.startsWith("about:")) {
            lower.startsWith("data:");
         }
      }
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      if (ViewRef.isAttached(this.webView, view)) {
         boolean blank;
         if (url != null && url.length() != 0) {
            String lower = url.toLowerCase(Locale.ROOT);
            if (!lower.startsWith("about:")) {
               blank = lower.startsWith("data:");
            } else {
               blank = true;
            }
         } else {
            blank = true;
         }

         // The start listener is optional and is skipped for blank pages.
         if (!blank) {
            Function2 listener = this.pageStartListener;
            if (listener != null) {
               listener.invoke(view, url);
            }
         }
      }
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      Log.e("WebViewCompat", "onReceivedError code=" + errorCode + " desc=" + description + " url=" + failingUrl);
   }

   @Override
   public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
      // WebResourceResponse.getStatusCode and the request accessors need API 23 or later, so older
      // versions log nothing.
      if (Build.VERSION.SDK_INT < 23) {
         return;
      }
      int statusCode = errorResponse.getStatusCode();
      Uri url = request.getUrl();
      boolean mainFrame = request.isForMainFrame();
      StringBuilder message = new StringBuilder();
      message.append("onReceivedHttpError status=");
      message.append(statusCode);
      message.append(" url=");
      message.append(url);
      message.append(" mainFrame=");
      message.append(mainFrame);
      Log.w("WebViewCompat", message.toString());
   }

   @Override
   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      Log.w("WebViewCompat", "onReceivedSslError cancelled url=" + error.getUrl() + " primary=" + error.getPrimaryError());
      // The base WebViewClient cancels the load, which matches the "cancelled" in the log message.
      super.onReceivedSslError(view, handler, error);
   }

   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      if (Build.VERSION.SDK_INT < 21) {
         return null;
      }
      // The shared strategy gets the first chance to answer. A null result falls through to the
      // base class, which loads normally.
      WebResourceResponse resp = Defaults2.defaultStrategy.interceptRequest(request);
      if (resp == null) {
         resp = super.shouldInterceptRequest(view, request);
      }
      return resp;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      if (Build.VERSION.SDK_INT < 21) {
         return false;
      }

      Uri requestUrl = request.getUrl();
      String uri;
      // The URL is null when the request has none, and the filter then receives null.
      if (requestUrl != null) {
         uri = requestUrl.toString();
      } else {
         uri = null;
      }
      // A false result from the filter blocks the navigation. Returning true tells the WebView
      // that the app has handled the URL, so it does not load it.
      if (!(Boolean) this.urlFilter.invoke(uri)) {
         Log.w("WebViewCompat", "navigation blocked url=" + uri);
         return true;
      }

      return super.shouldOverrideUrlLoading(view, request);
   }

   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      // Older string-based form of interception, with the same order: the strategy first, then the
      // base class.
      WebResourceResponse resp = Defaults2.defaultStrategy.interceptUrl(url);
      if (resp == null) {
         resp = super.shouldInterceptRequest(view, url);
      }
      return resp;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Same filter rule for the string-based overload: if the filter rejects the URL, it is
      // logged and the load is cancelled.
      if (!(Boolean) this.urlFilter.invoke(url)) {
         Log.w("WebViewCompat", "navigation blocked url=".concat(url));
         return true;
      }
      return super.shouldOverrideUrlLoading(view, url);
   }
}
