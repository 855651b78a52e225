/*
 * Picks one IPv4 address of this device for LAN use. resolveLanIp gathers the addresses of up,
 * non-loopback interfaces and narrows them in stages: link-local removal, exclusion by
 * interface-name prefix, then preference by name prefix. Each stage's survivors are kept, so the
 * choice falls back stage by stage. Only a missing interface list or an empty candidate list
 * yields the loopback string. Any Throwable is rethrown unchecked.
 */
package app.core;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public abstract class LanIpResolver {

    /**
     * A lowercased interface name matches when it starts with any one of these prefixes.
     */
    public static final List preferredPrefixes = ListUtils.listOf(new String[]{"wlan", "eth", "en"});

    /**
     * Candidates whose name starts with any of these are dropped before the preferred search;
     * "p2p-wlan0" is removed here even though it contains "wlan".
     */
    public static final List excludedPrefixes = ListUtils.listOf(new String[]{
        "p2p",
        "softap",
        "ap",
        "rmnet",
        "dummy",
        "tun",
        "tap",
        "ccmni",
        "usb"
    });

    public static String resolveLanIp() {
        try {
            String matchedPrefix;
            String hostAddress;
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            String chosen = "127.0.0.1";
            // getNetworkInterfaces returns null when no interfaces are found, so the loopback
            // string is returned early.
            if (networkInterfaces == null) {
                Log2.log(5, "WpsUdpDiag", "LanIpResolver: no network interfaces, fallback 127.0.0.1", null);
                return "127.0.0.1";
            }
            ArrayList allCandidates = new ArrayList();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        if (inetAddress instanceof Inet4Address) {
                            Inet4Address inet4Address = (Inet4Address) inetAddress;
                            // Each IPv4 address of a qualifying interface becomes its own
                            // candidate, paired with that interface's display name, so an
                            // interface with two addresses yields two candidates.
                            if (!inet4Address.isLoopbackAddress() && (hostAddress = inet4Address.getHostAddress()) != null) {
                                allCandidates.add(new ServiceCandidate(Objects.requireNonNull(networkInterface.getDisplayName()), hostAddress));
                            }
                        }
                    }
                }
            }
            if (allCandidates.isEmpty()) {
                Log2.log(5, "WpsUdpDiag", "LanIpResolver: no IPv4 candidate, fallback 127.0.0.1", null);
                return "127.0.0.1";
            }
            // Drop link-local addresses
            ArrayList routable = new ArrayList();
            for (Object candidate : allCandidates) {
                if (!StringUtils3.startsWith(((ServiceCandidate) candidate).hostAddress, "169.254.", false)) {
                    routable.add(candidate);
                }
            }
            List excluded = excludedPrefixes;
            ArrayList allowed = new ArrayList();
            for (Object candidate : routable) {
                // Lowercasing with Locale.ROOT keeps matching independent of the device language,
                // so a name shown as "WLAN0" still matches "wlan".
                String name = ((ServiceCandidate) candidate).interfaceName.toLowerCase(Locale.ROOT);
                // matchedPrefix ends as the first exclusion prefix the name starts with, or null;
                // only null keeps the candidate.
                if (excluded.isEmpty()) {
                    matchedPrefix = null;
                } else {
                    Iterator prefixes = excluded.iterator();
                    while (true) {
                        if (!prefixes.hasNext()) {
                            matchedPrefix = null;
                            break;
                        }
                        String prefix = (String) prefixes.next();
                        if (StringUtils3.startsWith(name, prefix, false)) {
                            matchedPrefix = prefix;
                            break;
                        }
                    }
                }
                if (matchedPrefix == null) {
                    allowed.add(candidate);
                }
            }
            List preferred = preferredPrefixes;
            Object match;
            Iterator allowedIterator = allowed.iterator();
            // Scans the allowed candidates in order and stops at the first whose name starts with
            // a preferred prefix; when none matches, match ends null.
            while (true) {
                if (!allowedIterator.hasNext()) {
                    match = null;
                    break;
                }
                match = allowedIterator.next();
                String name = ((ServiceCandidate) match).interfaceName.toLowerCase(Locale.ROOT);
                if (preferred.isEmpty()) {
                    match = null;
                    break;
                }
                Iterator prefixes = preferred.iterator();
                while (true) {
                    if (!prefixes.hasNext()) {
                        // No prefix fits this name, so match is reset before the next candidate is
                        // tried; on a fit, the inner loop breaks with match still set.
                        match = null;
                        break;
                    }
                    String prefix = (String) prefixes.next();
                    if (StringUtils3.startsWith(name, prefix, false)) {
                        break;
                    }
                }
                if (match != null) {
                    break;
                }
            }
            ServiceCandidate preferredCandidate = (ServiceCandidate) match;
            // Fallback order is the preferred candidate, then the first allowed, then the first
            // routable, then the first of all. A lone "rmnet0" with a link-local address leaves
            // routable and allowed empty, so its address still comes from allCandidates.
            if (preferredCandidate != null) {
                chosen = preferredCandidate.hostAddress;
            } else {
                ServiceCandidate allowedCandidate = (ServiceCandidate) CollectionUtils.firstOrNull(allowed);
                if (allowedCandidate != null) {
                    chosen = allowedCandidate.hostAddress;
                } else {
                    ServiceCandidate routableCandidate = (ServiceCandidate) CollectionUtils.firstOrNull(routable);
                    if (routableCandidate != null) {
                        chosen = routableCandidate.hostAddress;
                    } else {
                        chosen = ((ServiceCandidate) CollectionUtils.first(allCandidates)).hostAddress;
                    }
                }
            }
            StringBuilder sb = new StringBuilder("LanIpResolver: chosen=");
            sb.append(chosen);
            sb.append(" candidates=");
            // The log records the choice together with every gathered candidate, including those
            // filtered out.
            sb.append(CollectionUtils.joinToString(allCandidates, null, new IntFactory(22), 31));
            Log2.log(4, "WpsUdpDiag", sb.toString(), null);
            return chosen;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast goes unchecked at run time and the throwable is thrown as is;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
