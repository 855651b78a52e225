/*
 * Intercepts main-frame GET page loads while enabled and fetches the page itself with
 * HttpURLConnection, exchanging cookies with the WebView's CookieManager. It decodes the HTML in
 * its detected charset and rewrites GB-family charset declarations to utf-8. It then injects a
 * viewport meta tag, if none exists, plus script stubs for ResizeObserver and VConsole, and
 * returns the result as UTF-8. Returning null at any point, including on any exception, lets the
 * WebView load the URL as usual. release() turns interception on and reset() turns it off.
 */
package app.core;

import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public final class WebViewCompatPolyfill implements WebRequestInterceptor {

    /**
     * The body limit is 5 MiB (5,242,880 bytes); readBody throws once its buffer grows past it.
     */
    private static final int MAX_HTML_BYTES = 5 * 1024 * 1024;

    /**
     * This pattern matches a Content-Type header value, for example "text/html; charset=GBK"
     * captures "GBK".
     */
    public static final Pattern CHARSET_PATTERN = Pattern.compile("charset=\\s*([\\w-]+)", Pattern.CASE_INSENSITIVE);
    public static final Pattern META_CHARSET_PATTERN =
            Pattern.compile("(?i)<meta[^>]+charset\\s*=\\s*[\"']?([^\"'\\s;>]+)");
    /**
     * This is the fallback for http-equiv style tags, where the charset sits inside a
     * content="...; charset=..." attribute.
     */
    public static final Pattern CONTENT_CHARSET_PATTERN =
            Pattern.compile("(?i)content\\s*=\\s*[\"'][^\"']*charset\\s*=\\s*([^\"'\\s;>]+)");
    public static final Pattern VIEWPORT_PATTERN =
            Pattern.compile("(?i)<meta[^>]+name\\s*=\\s*[\"']?viewport[\"']?");

    /**
     * The flag is volatile, so a change made on one thread is seen by threads handling requests.
     */
    public volatile boolean enabled;

    public WebViewCompatPolyfill(HttpClientConfig settings) {
    }

    @Override
    public final void release() {
        enabled = true;
    }

    @Override
    public final void reset() {
        enabled = false;
    }

    @Override
    public final WebResourceResponse interceptRequest(WebResourceRequest request) {
        // WebResourceRequest is an API 21 type, so older devices never reach it.
        if (Build.VERSION.SDK_INT < 21 || request.getUrl() == null) {
            return null;
        }
        if (!request.isForMainFrame()) {
            return null;
        }
        String method = request.getMethod();
        // A null method is treated as GET; any other method is left to the WebView.
        if (method != null && !"GET".equalsIgnoreCase(method)) {
            return null;
        }
        return interceptUrl(request.getUrl().toString(), request.getRequestHeaders());
    }

    @Override
    public final WebResourceResponse interceptUrl(String url) {
        return interceptUrl(url, null);
    }

    private WebResourceResponse interceptUrl(String url, Map<String, String> headers) {
        if (!enabled || url == null) {
            return null;
        }
        String lower = url.toLowerCase(Locale.US);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return null;
        }
        String path = lower;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        if (path.endsWith(".js")
                || path.endsWith(".css")
                || path.endsWith(".png")
                || path.endsWith(".jpg")
                || path.endsWith(".jpeg")
                || path.endsWith(".gif")
                || path.endsWith(".webp")
                || path.endsWith(".ico")
                || path.endsWith(".woff")
                || path.endsWith(".woff2")
                || path.endsWith(".svg")) {
            return null;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn instanceof HttpsURLConnection) {
                CompatUtils.enableTls12((HttpsURLConnection) conn);
            }
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    // Accept-Encoding is not copied, so the server is not asked for an encoding
                    // that readBody would pass on undecoded.
                    if (h.getKey() != null && !"Accept-Encoding".equalsIgnoreCase(h.getKey())) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            // The WebView's cookies for this URL are sent, so the fetched page sees the same
            // session.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null && !cookie.isEmpty()) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // This is set after the copied headers, so it overrides any Accept header from the
            // request.
            conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,*/*");
            // Sent as the User-Agent only when non-empty; otherwise the request's own or the
            // platform default applies.
            String ua = TextViewUtils.authToken;
            if (ua != null && !ua.isEmpty()) {
                conn.setRequestProperty("User-Agent", ua);
            }
            // getResponseCode sends the request. Set-Cookie values are then stored under the final
            // URL after redirects, and this happens before the status check, so error responses
            // still update cookies.
            int code = conn.getResponseCode();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(h.getKey()) && h.getValue() != null) {
                    for (String c : h.getValue()) {
                        CookieManager.getInstance().setCookie(conn.getURL().toString(), c);
                    }
                }
            }
            if (code < 200 || code >= 300) {
                Log.w("WebViewCompat", "polyfill skip, http " + code + " url=" + url);
                return null;
            }
            String contentType = conn.getContentType();
            // A missing content type is still treated as HTML; only an explicit non-HTML type is
            // passed through.
            if (contentType != null && !contentType.toLowerCase(Locale.US).contains("text/html")) {
                return null;
            }
            byte[] raw = readBody(conn);
            String html = decodeHtml(conn.getContentType(), raw);
            html = injectPolyfills(html);
            // The body is always re-encoded as UTF-8, which is why injectPolyfills rewrites GB
            // charset declarations to match.
            byte[] body = html.getBytes(StandardCharsets.UTF_8);
            return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(body));
        } catch (Exception e) {
            Log.w("WebViewCompat", "legacy polyfill inject failed url=" + url + " err=" + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The whole body is read into memory in 8 KiB chunks. The stream is closed even when the size
     * limit throws.
     */
    public static byte[] readBody(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] tmp = new byte[8192];
        int n;
        try {
            while ((n = in.read(tmp)) != -1) {
                buf.write(tmp, 0, n);
                if (buf.size() > MAX_HTML_BYTES) {
                    throw new IllegalStateException("HTML too large");
                }
            }
        } finally {
            in.close();
        }
        return buf.toByteArray();
    }

    /**
     * The charset is chosen in this order: the Content-Type header, then a meta charset tag, then
     * an http-equiv content attribute, then UTF-8. Empty or null input returns "" without
     * detection.
     */
    public static String decodeHtml(String contentType, byte[] raw) {
        if (raw == null || raw.length == 0) {
            return "";
        }
        String charset = null;
        if (contentType != null) {
            Matcher cm = CHARSET_PATTERN.matcher(contentType);
            if (cm.find()) {
                charset = normalizeCharset(cm.group(1));
            }
        }
        if (charset == null) {
            int peek = Math.min(raw.length, 8192);
            // The first 8 KiB is decoded as ISO-8859-1, which maps each byte to one char, so ASCII
            // markup is readable whatever the real encoding.
            String head = new String(raw, 0, peek, StandardCharsets.ISO_8859_1);
            Matcher mm = META_CHARSET_PATTERN.matcher(head);
            if (mm.find()) {
                charset = normalizeCharset(mm.group(1));
            } else {
                mm = CONTENT_CHARSET_PATTERN.matcher(head);
                if (mm.find()) {
                    charset = normalizeCharset(mm.group(1));
                }
            }
        }
        if (charset == null) {
            charset = "UTF-8";
        }
        try {
            // An unknown or unsupported charset name throws here, and the body falls back to
            // UTF-8.
            return new String(raw, Charset.forName(charset));
        } catch (Exception e) {
            return new String(raw, StandardCharsets.UTF_8);
        }
    }

    /**
     * GB2312, GBK, GB18030, x-gbk and cp936 all map to "GBK", so " GB2312 " becomes "GBK".
     * Spellings of utf8 map to "UTF-8", and any other name is returned trimmed with its original
     * case.
     */
    public static String normalizeCharset(String raw) {
        if (raw == null) {
            return null;
        }
        String c = raw.trim().toLowerCase(Locale.US);
        if ("gb2312".equals(c)
                || "gbk".equals(c)
                || "gb18030".equals(c)
                || "x-gbk".equals(c)
                || "cp936".equals(c)) {
            return "GBK";
        }
        if ("utf8".equals(c) || "utf-8".equals(c)) {
            return "UTF-8";
        }
        return raw.trim();
    }

    public static String injectPolyfills(String html) {
        if (html.isEmpty()) {
            return html;
        }
        html =
                html.replaceAll("(?i)charset\\s*=\\s*gb2312", "charset=utf-8")
                        .replaceAll("(?i)charset\\s*=\\s*gbk", "charset=utf-8")
                        .replaceAll("(?i)charset\\s*=\\s*gb18030", "charset=utf-8");
        // A viewport tag is added only if the page declares none, so an existing one is left as it
        // is.
        if (html != null && !VIEWPORT_PATTERN.matcher(html).find()) {
            html = injectHead(
                    html,
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">");
        }
        if (html == null || html.isEmpty()) {
            return html;
        }
        String polyfill =
                "<script>(function(){"
                        + "if(typeof ResizeObserver==='undefined'){"
                        + "var Lro=function(cb){this._cb=cb;this._obs=[];};"
                        + "Lro.prototype.observe=function(el){"
                        + "var self=this;"
                        + "var run=function(){"
                        + "if(!el||!el.getBoundingClientRect){return;}"
                        + "var r=el.getBoundingClientRect();"
                        + "var w=r.width||el.offsetWidth||el.clientWidth||0;"
                        + "var h=r.height||el.offsetHeight||el.clientHeight||0;"
                        + "if(w<=0||h<=0){w=300;h=300;}"
                        + "self._cb([{target:el,contentRect:{x:0,y:0,width:w,height:h,top:0,left:0,bottom:h,right:w}}],self);"
                        + "};"
                        + "this._obs.push({el:el,run:run});"
                        + "setTimeout(run,0);setTimeout(run,120);setTimeout(run,500);"
                        + "};"
                        + "Lro.prototype.unobserve=function(el){this._obs=this._obs.filter(function(o){return o.el!==el;});};"
                        + "Lro.prototype.disconnect=function(){this._obs=[];};"
                        + "window.ResizeObserver=Lro;"
                        + "}"
                        + "if(typeof VConsole==='undefined'){"
                        + "var Lvc=function(){"
                        + "this.show=function(){};this.hide=function(){};this.destroy=function(){};"
                        + "};"
                        + "window.VConsole=Lvc;"
                        + "}"
                        + "})();</script>";
        // Both snippets go directly after the head tag, so the script ends up before the viewport
        // meta. For example, "<head><title>" becomes "<head><script>…</script><meta …><title>".
        return injectHead(html, polyfill);
    }

    /**
     * The snippet is inserted after the first head tag, keeping its attributes through $1, or else
     * after the html tag, or else prepended. The pattern needs whitespace or ">" after "head", so
     * "<header>" does not match, and a bare "<head>" stays "<head>".
     */
    public static String injectHead(String html, String snippet) {
        java.util.regex.Matcher headM = Pattern.compile("(?i)<head(\\s[^>]*)?>").matcher(html);
        if (headM.find()) {
            return headM.replaceFirst("<head$1>" + snippet);
        }
        java.util.regex.Matcher htmlM = Pattern.compile("(?i)<html(\\s[^>]*)?>").matcher(html);
        if (htmlM.find()) {
            return htmlM.replaceFirst("<html$1>" + snippet);
        }
        return snippet + html;
    }
}
