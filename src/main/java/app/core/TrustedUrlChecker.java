/*
 * Static check run before a WebView URL is loaded. It parses the candidate with java.net.URI, then
 * tries each trusted entry in turn and accepts on the first entry whose host, scheme and port all
 * match.
 */
package app.core;

import java.net.URI;
import java.util.Locale;

/**
 * Decides whether a URL may be loaded in the app's WebViews. trusted is either one base URL or a
 * list of hosts/URLs separated by commas, semicolons or whitespace. A URL is trusted when it is
 * http(s), has a host, and that host equals a trusted host or is a subdomain of it; when a trusted
 * entry names a scheme, the URL must use the same scheme (no https-to-http downgrade), and when it
 * names a port, the same port. Nothing to compare against (null or blank) means not trusted.
 */
public final class TrustedUrlChecker {
    private TrustedUrlChecker() {
    }

    public static boolean isTrustedUrl(String url, String trusted) {
        if (url == null || trusted == null || StringUtils2.isBlank(url) || StringUtils2.isBlank(trusted)) {
            return false;
        }
        URI target;
        try {
            target = new URI(StringUtils2.trim(url).toString());
        } catch (Exception e) {
            return false;
        }
        String scheme = target.getScheme() == null ? null : target.getScheme().toLowerCase(Locale.ROOT);
        if (!"https".equals(scheme) && !"http".equals(scheme)) {
            return false;
        }
        String host = target.getHost();
        // A URL carrying user info (user@host) is rejected outright, whatever the trusted list
        // holds.
        if (host == null || host.isEmpty() || target.getRawUserInfo() != null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // Splitting on runs of separators turns "a.com, b.com" into two entries. A leading
        // separator produces an empty first entry, which is skipped.
        for (String entry : trusted.split("[,;\\s]+")) {
            if (entry.isEmpty()) {
                continue;
            }
            String entryScheme = null;
            String entryHost;
            int entryPort = -1;
            // Only entries containing a scheme separator are parsed as URIs. A bare entry such as
            // cdn.example.com is taken as a host with any scheme and any port.
            if (entry.contains("://")) {
                URI base;
                try {
                    base = new URI(entry);
                } catch (Exception e) {
                    continue;
                }
                entryScheme = base.getScheme() == null ? null : base.getScheme().toLowerCase(Locale.ROOT);
                entryHost = base.getHost();
                entryPort = base.getPort();
            } else {
                entryHost = entry;
            }
            if (entryHost == null || entryHost.isEmpty()) {
                continue;
            }
            entryHost = entryHost.toLowerCase(Locale.ROOT);
            // A leading wildcard is dropped, so *.example.com matches example.com itself as well
            // as any subdomain.
            if (entryHost.startsWith("*.")) {
                entryHost = entryHost.substring(2);
            }
            // The dot before entryHost stops partial-label matches. With the entry example.com,
            // api.example.com passes but myexample.com does not.
            boolean hostOk = host.equals(entryHost) || host.endsWith("." + entryHost);
            boolean schemeOk = entryScheme == null || entryScheme.equals(scheme);
            // A port of -1 means the entry named no port, so any target port is accepted.
            boolean portOk = entryPort == -1 || entryPort == target.getPort();
            if (hostOk && schemeOk && portOk) {
                return true;
            }
        }
        return false;
    }
}
