/*
 * Checks whether a TLS peer's certificate covers a hostname using only its subject alternative
 * names. A hostname shaped like an IP address is compared with iPAddress entries (tag 7), any
 * other with dNSName entries (tag 2). verify takes the peer certificate from the session and
 * passes it to matchesHostname, which reads entries through getSubjectAltNamesOfType. DEFAULT is a
 * shared instance with no state.
 */
package app.core;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier {

    public static final CertificateHostnameVerifier DEFAULT = new CertificateHostnameVerifier();

    @Override
    public boolean verify(String host, SSLSession sslSession) {
        // Index 0 of the peer chain is the peer's own certificate. SSLPeerUnverifiedException is
        // an SSLException, so an unverified session gives false instead of throwing.
        try {
            X509Certificate cert =
                    (X509Certificate) sslSession.getPeerCertificates()[0];
            return matchesHostname(host, cert);
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * The result holds the iPAddress entries first, then the dNSName entries.
     */
    public static ArrayList getSubjectAltNames(X509Certificate certificate) {
        List ipAddressAltNames = getSubjectAltNamesOfType(certificate, 7);
        List dnsNameAltNames = getSubjectAltNamesOfType(certificate, 2);
        int numberOfIpAddrAltNames = ipAddressAltNames.size();
        ArrayList subjectAltNames = new ArrayList(
                numberOfIpAddrAltNames + dnsNameAltNames.size());
        subjectAltNames.addAll(ipAddressAltNames);
        subjectAltNames.addAll(dnsNameAltNames);
        return subjectAltNames;
    }

    @SuppressWarnings("unchecked")
    public static List getSubjectAltNamesOfType(
            X509Certificate certificate, int type) {
        List result = new ArrayList();
        try {
            Collection subjectAltNames =
                    certificate.getSubjectAlternativeNames();
            // A certificate without the extension gives an empty list, and so does one whose
            // extension fails to parse.
            if (subjectAltNames == null) {
                return (List) Collections.EMPTY_LIST;
            }
            for (List pair : (Collection<List>) subjectAltNames) {
                // Each entry is a list of an Integer tag and a value. Null entries, entries
                // shorter than two, untagged entries and null values are skipped.
                if (pair == null || pair.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) pair.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType == type) {
                    String altName = (String) pair.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return (List) Collections.EMPTY_LIST;
        }
    }

    public static boolean matchesHostname(String hostname,
                                          X509Certificate cert) {
        // If the hostname is an IP address, perform a direct comparison.
        if (HostPatterns.ipAddressPattern.matcher(hostname)
                .matches()) {
            List subjectAltNames = getSubjectAltNamesOfType(cert, 7);
            for (int i = 0, size = subjectAltNames.size(); i < size; ++i) {
                if (hostname.equalsIgnoreCase((String) subjectAltNames.get(i))) {
                    return true;
                }
            }
            return false;
        }

        // Locale.US keeps the lowercasing independent of the device locale.
        final String hostname2 = hostname.toLowerCase(Locale.US);
        List subjectAltNames = getSubjectAltNamesOfType(cert, 2);
        for (Object altName : subjectAltNames) {
            String cn = (String) altName;
            // A malformed name rejects only this entry; the loop goes on to the next one.
            if (hostname2 == null || hostname2.length() == 0 ||
                    hostname2.startsWith(".") || hostname2.endsWith("..") ||
                    cn == null || cn.length() == 0 ||
                    cn.startsWith(".") || cn.endsWith("..")) {
                continue;
            }

            // Add trailing dot(s) to make sure .a.b.c == .a.b.c.
            String host = hostname2;
            if (!host.endsWith(".")) {
                host += '.';
            }
            if (!cn.endsWith(".")) {
                cn += '.';
            }
            // DNS names are case-insensitive.
            final String cn2 = cn.toLowerCase(Locale.US);
            // Without a wildcard the match is exact after normalization: "api.example.com" matches
            // "API.Example.com" because both become "api.example.com.".
            if (!cn2.contains("*")) {
                if (host.equals(cn2)) {
                    return true;
                }
                continue;
            }

            // Wildcard match
            if (!cn2.startsWith("*.") || cn2.indexOf('*', 1) != -1 ||
                    host.length() < cn2.length() || "*.".equals(cn2)) {
                continue;
            }

            // Only one leading "*." label passes the checks above. The suffix keeps its dot, so
            // "*.example.com." gives ".example.com.".
            final String suffix = cn2.substring(1);
            if (!host.endsWith(suffix)) {
                continue;
            }

            final int suffixStartIndexInHostname = host.length() - suffix.length();
            if (suffixStartIndexInHostname <= 0) {
                return true;
            }

            // The content of the substring before the wildcard must not contain a period.
            final int firstPeriodIndex = host.lastIndexOf('.',
                    suffixStartIndexInHostname - 1);
            if (firstPeriodIndex == -1) {
                return true;
            }
        }
        return false;
    }
}
