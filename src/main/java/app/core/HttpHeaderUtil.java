/*
 * Two static checks over a response's header array. receiveHeaders parses every Set-Cookie value
 * against the URL and saves the parsed cookies in one call. hasBody decides from the method,
 * status and headers whether a body follows.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** Response header rules: saving the cookies a response sets, and whether it has a body. */
public final class HttpHeaderUtil {
    private HttpHeaderUtil() {
    }

    /** Hands the cookies of the Set-Cookie headers to cookieJar; a jar that keeps none is skipped. */
    public static void receiveHeaders(CookieJar cookieJar, HttpUrl url, HeaderMap headers) {
        // Compared by identity with the jar that keeps nothing, so no parsing is spent on it.
        if (cookieJar == CookieJar.NO_COOKIES) {
            return;
        }
        List<Cookie> cookies = new ArrayList<>();
        String[] namesAndValues = headers.namesAndValues;
        // i + 1 < length stops before a trailing name that has no value.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if ("Set-Cookie".equalsIgnoreCase(namesAndValues[i])) {
                // Values that Cookie.parse rejects come back null and are dropped.
                Cookie cookie = Cookie.parse(url, namesAndValues[i + 1]);
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }
        // The jar is called only when at least one cookie parsed, and then with all of them at
        // once.
        if (!cookies.isEmpty()) {
            cookieJar.saveFromResponse(url, cookies);
        }
    }

    /**
     * Whether the response carries a body: never for HEAD; always for codes other than 1xx, 204
     * and 304; otherwise only with a length or chunked encoding.
     */
    public static boolean hasBody(HttpResponse response) {
        if (response.request.method.equals("HEAD")) {
            return false;
        }
        int code = response.code;
        // For example, 200 and 404 return true here, while 204, 304 and 1xx fall through to the
        // header checks.
        if ((code < 100 || code >= 200) && code != 204 && code != 304) {
            return true;
        }
        // Content-Length 0 still counts as a body, since only -1 marks an absent or unparsable
        // length.
        return contentLength(response.header("Content-Length")) != -1 || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"));
    }

    private static long contentLength(String value) {
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
