/*
 * Maps each TLS and SSL version to the exact protocol string Java uses. Constants run from newest
 * to oldest. forJavaName reverses the mapping and rejects anything else.
 */
package app.core;

/** A TLS protocol version by its Java name. */
public enum TlsVersion {
    TLS_1_3("TLSv1.3"),
    TLS_1_2("TLSv1.2"),
    TLS_1_1("TLSv1.1"),
    TLS_1_0("TLSv1"),
    SSL_3_0("SSLv3");

    public final String javaName;

    TlsVersion(String javaName) {
        this.javaName = javaName;
    }

    public static TlsVersion forJavaName(String javaName) {
        // Matching is exact and case-sensitive: "TLSv1" gives TLS_1_0, but "tlsv1.2" throws
        // IllegalArgumentException. A null name throws NullPointerException in the switch itself.
        switch (javaName) {
            case "TLSv1.3":
                return TLS_1_3;
            case "TLSv1.2":
                return TLS_1_2;
            case "TLSv1.1":
                return TLS_1_1;
            case "TLSv1":
                return TLS_1_0;
            case "SSLv3":
                return SSL_3_0;
            default:
                throw new IllegalArgumentException("Unexpected TLS version: " + javaName);
        }
    }
}
