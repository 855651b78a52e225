/*
 * Keeps a registry of TLS cipher suites keyed by Java name: well-known suites are created at class
 * load and others on demand. Lookups go through forJavaName, which falls back to the name with the
 * other prefix and caches whatever it returns, so every name maps to one instance and suites can
 * be compared by identity.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A TLS cipher suite by its Java name. Names that differ only in their "TLS_" or "SSL_" prefix
 * stand for the same suite.
 */
public final class CipherSuite {
    /** Orders names by what follows the four-character "TLS_"/"SSL_" prefix. */
    public static final SortComparator ORDER_BY_NAME = new SortComparator(0);
    /**
     * Must be declared above the constants: static fields initialize top to bottom, and init would
     * otherwise put into a null map.
     */
    private static final Map<String, CipherSuite> INSTANCES = new LinkedHashMap<>();

    /**
     * This suite is registered under its SSL_ name; forJavaName still finds it by the TLS_ name
     * through the prefix swap.
     */
    public static final CipherSuite TLS_RSA_WITH_3DES_EDE_CBC_SHA = init("SSL_RSA_WITH_3DES_EDE_CBC_SHA");
    public static final CipherSuite TLS_RSA_WITH_AES_128_CBC_SHA = init("TLS_RSA_WITH_AES_128_CBC_SHA");
    public static final CipherSuite TLS_RSA_WITH_AES_256_CBC_SHA = init("TLS_RSA_WITH_AES_256_CBC_SHA");
    public static final CipherSuite TLS_RSA_WITH_AES_128_GCM_SHA256 = init("TLS_RSA_WITH_AES_128_GCM_SHA256");
    public static final CipherSuite TLS_RSA_WITH_AES_256_GCM_SHA384 = init("TLS_RSA_WITH_AES_256_GCM_SHA384");
    public static final CipherSuite TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA = init("TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA");
    public static final CipherSuite TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA = init("TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA");
    public static final CipherSuite TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256 = init("TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256");
    public static final CipherSuite TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384 = init("TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384");
    public static final CipherSuite TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 = init("TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256");
    public static final CipherSuite TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384 = init("TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384");
    public static final CipherSuite TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256 = init("TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256");
    public static final CipherSuite TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256 = init("TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256");
    public static final CipherSuite TLS_AES_128_GCM_SHA256 = init("TLS_AES_128_GCM_SHA256");
    public static final CipherSuite TLS_AES_256_GCM_SHA384 = init("TLS_AES_256_GCM_SHA384");
    public static final CipherSuite TLS_CHACHA20_POLY1305_SHA256 = init("TLS_CHACHA20_POLY1305_SHA256");
    public static final CipherSuite TLS_AES_128_CCM_SHA256 = init("TLS_AES_128_CCM_SHA256");
    public static final CipherSuite TLS_AES_128_CCM_8_SHA256 = init("TLS_AES_128_CCM_8_SHA256");

    public final String javaName;

    private CipherSuite(String javaName) {
        // Rejecting null here means every suite has a name for lookups and toString.
        if (javaName == null) {
            throw new NullPointerException("javaName == null");
        }
        this.javaName = javaName;
    }

    private static CipherSuite init(String javaName) {
        CipherSuite suite = new CipherSuite(javaName);
        // init runs only during class initialization, which the JVM runs once under its own lock,
        // so it needs no synchronization.
        INSTANCES.put(javaName, suite);
        return suite;
    }

    /** Returns the suite for javaName, matching "TLS_" and "SSL_" prefixes as one. */
    public static synchronized CipherSuite forJavaName(String javaName) {
        // The method is synchronized because lookups also write to the plain LinkedHashMap.
        // Example: "TLS_RSA_WITH_3DES_EDE_CBC_SHA" misses, secondaryName gives
        // "SSL_RSA_WITH_3DES_EDE_CBC_SHA", that hits, and the suite is then also stored under the
        // TLS_ name.
        CipherSuite result = INSTANCES.get(javaName);
        if (result == null) {
            result = INSTANCES.get(secondaryName(javaName));
            if (result == null) {
                // Unknown names still get a suite, so a non-null name never returns null.
                result = new CipherSuite(javaName);
            }
            // Caching the aliased or new suite under the asked name makes later calls hit at once
            // and return the same object.
            INSTANCES.put(javaName, result);
        }
        return result;
    }

    private static String secondaryName(String javaName) {
        // Only the first four characters are swapped; a name with neither prefix comes back
        // unchanged, so the second lookup just repeats the first.
        if (javaName.startsWith("TLS_")) {
            return "SSL_" + javaName.substring(4);
        }
        if (javaName.startsWith("SSL_")) {
            return "TLS_" + javaName.substring(4);
        }
        return javaName;
    }

    @Override
    public String toString() {
        return this.javaName;
    }
}
