/*
 * Static helpers for HTTP code. They build a Host header value from an okhttp3 HttpUrl, close
 * streams and sockets while swallowing checked exceptions, and match string arrays with a
 * caller-supplied comparator. Some constants carry two names for the same object.
 */
package app.core;

import java.io.Closeable;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/** HTTP helpers: host and address patterns, charset, quiet closing and ordered array intersection. */
public final class HostPatterns {
    /** An IPv6 (with colons) or dotted IPv4 literal. */
    public static final Pattern ipAddressPattern = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Alias of EMPTY_BYTES; both names refer to the same array instance.
     */
    public static final byte[] EMPTY_BYTE_ARRAY = EMPTY_BYTES;
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
    /** Natural (String.compareTo) order. */
    public static final Comparator<String> NATURAL_ORDER = Comparator.naturalOrder();
    /**
     * Alias of NATURAL_ORDER; both names refer to the same comparator.
     */
    public static final Comparator<String> naturalOrder = NATURAL_ORDER;

    private HostPatterns() {
    }

    /**
     * The Host header value for url: the host (an IPv6 literal in brackets), then ":port" when
     * includeDefaultPort is set or the port is not the scheme's default.
     */
    public static String toHostHeader(okhttp3.HttpUrl url, boolean includeDefaultPort) {
        // A host containing a colon is treated as an IPv6 literal and bracketed: host ::1 on port
        // 8080 gives [::1]:8080.
        String host = url.host().contains(":") ? "[" + url.host() + "]" : url.host();
        // With includeDefaultPort false, https on 443 gives just the host, while https on 8443
        // appends :8443.
        return includeDefaultPort || url.port() != okhttp3.HttpUrl.defaultPort(url.scheme()) ? host + ":" + url.port() : host;
    }

    /** Closes, ignoring checked exceptions; RuntimeExceptions still propagate. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            // Rethrown so that only checked exceptions from close are swallowed.
            throw e;
        } catch (Exception ignored) {
        }
    }

    public static void closeQuietly(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (AssertionError e) {
            // Some Android versions throw AssertionError from a closed socket's close.
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    /** The items of first that also occur in second (compared with comparator), in first's order. */
    public static String[] intersect(Comparator<? super String> comparator, String[] first, String[] second) {
        // Each item of first is added at most once, because the inner loop breaks on its first
        // match. Repeats within first are kept, and the result is empty when nothing matches.
        List<String> result = new ArrayList<>();
        for (String a : first) {
            for (String b : second) {
                if (comparator.compare(a, b) == 0) {
                    result.add(a);
                    break;
                }
            }
        }
        return result.toArray(new String[0]);
    }

    /** Whether any item of first also occurs in second (compared with comparator). */
    public static boolean hasIntersection(Comparator<? super String> comparator, String[] first, String[] second) {
        // Null or empty arrays on either side give false here, while intersect needs both arrays
        // non-null.
        if (first == null || second == null || first.length == 0 || second.length == 0) {
            return false;
        }
        for (String a : first) {
            for (String b : second) {
                if (comparator.compare(a, b) == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
