/*
 * Describes which TLS versions and cipher suites a connection may use, or marks it as cleartext,
 * and checks a socket against that description. Instances are built from a ConnectionSpecBuilder.
 * A null version or suite array means no restriction: isCompatible skips it and toString prints it
 * as "[all enabled]". When TLS is off, equals and hashCode look only at tlsEnabled, so every
 * cleartext spec is interchangeable. The static block builds the shared MODERN_TLS and CLEARTEXT
 * instances once, at class load.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpec {
    public final boolean tlsEnabled;
    /**
     * Java names of the allowed suites; null leaves the socket's enabled suites unrestricted.
     */
    public final String[] cipherSuites;
    public final String[] tlsVersions;
    public final boolean supportsTlsExtensions;
    public static final ConnectionSpec MODERN_TLS;
    public static final ConnectionSpec CLEARTEXT;

    /**
     * Copies the builder's flags and takes its arrays as they are, casting them to String[].
     */
    public ConnectionSpec(ConnectionSpecBuilder builder) {
        this.tlsEnabled = builder.tlsEnabled;
        this.cipherSuites = (String[]) builder.cipherSuites;
        this.tlsVersions = (String[]) builder.tlsVersions;
        this.supportsTlsExtensions = builder.supportsTlsExtensions;
    }

    /**
     * Returns false for a cleartext spec. Otherwise each non-null list must pass
     * HostPatterns.hasIntersection against what the socket has enabled. Versions are compared in
     * natural order and suites by CipherSuite.ORDER_BY_NAME. A null list passes without looking at
     * the socket.
     */
    public final boolean isCompatible(SSLSocket socket) {
        return this.tlsEnabled &&
                (this.tlsVersions == null ||
                        HostPatterns.hasIntersection(
                                HostPatterns.naturalOrder, this.tlsVersions, socket.getEnabledProtocols())) &&
                (this.cipherSuites == null ||
                        HostPatterns.hasIntersection(
                                CipherSuite.ORDER_BY_NAME, this.cipherSuites, socket.getEnabledCipherSuites()));
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ConnectionSpec)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        ConnectionSpec that = (ConnectionSpec) obj;
        if (this.tlsEnabled != that.tlsEnabled) {
            return false;
        }
        // Arrays are compared only for TLS specs; two cleartext specs are equal whatever their
        // arrays hold, matching the constant 17 returned by hashCode.
        if (this.tlsEnabled) {
            return Arrays.equals(this.cipherSuites, that.cipherSuites) &&
                    Arrays.equals(this.tlsVersions, that.tlsVersions) &&
                    this.supportsTlsExtensions == that.supportsTlsExtensions;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: with both arrays null, (527 + 0) * 31 = 16337, then 16337 * 31 + 0 = 506447,
        // and the flag term adds 0 when supportsTlsExtensions is true, giving 506447; with the
        // flag false the result is 506448.
        if (this.tlsEnabled) {
            return (((527 + Arrays.hashCode(this.cipherSuites)) * 31) +
                    Arrays.hashCode(this.tlsVersions)) * 31 +
                    (this.supportsTlsExtensions ? 0 : 1);
        }
        return 17;
    }

    @Override
    public final String toString() {
        // Cleartext specs print with no fields, in line with equals ignoring their contents.
        if (!this.tlsEnabled) {
            return "ConnectionSpec()";
        }
        String cipherSuitesString = "[all enabled]";
        String tlsVersionsString = "[all enabled]";
        if (this.cipherSuites != null) {
            List<CipherSuite> cipherSuiteList = new ArrayList<>(this.cipherSuites.length);
            for (String cipherSuite : this.cipherSuites) {
                // Each Java name is mapped back to its CipherSuite, so the printed list shows
                // those objects' string forms.
                cipherSuiteList.add(CipherSuite.forJavaName(cipherSuite));
            }
            cipherSuitesString = Collections.unmodifiableList(cipherSuiteList).toString();
        }
        if (this.tlsVersions != null) {
            List<TlsVersion> tlsVersionList = new ArrayList<>(this.tlsVersions.length);
            for (String tlsVersion : this.tlsVersions) {
                tlsVersionList.add(TlsVersion.forJavaName(tlsVersion));
            }
            tlsVersionsString = Collections.unmodifiableList(tlsVersionList).toString();
        }
        return "ConnectionSpec(cipherSuites=" + cipherSuitesString + ", tlsVersions=" + tlsVersionsString +
                ", supportsTlsExtensions=" + this.supportsTlsExtensions + ")";
    }

    static {
        // The array order below is the order stored in the specs, and it differs from the local
        // numbering: the ECDHE_RSA AES-128 suite sits before the ECDHE_ECDSA AES-256 one, and
        // ECDHE_ECDSA ChaCha20 sits before ECDHE_RSA ChaCha20.
        CipherSuite cipherSuite1 = CipherSuite.TLS_AES_128_GCM_SHA256;
        CipherSuite cipherSuite2 = CipherSuite.TLS_AES_256_GCM_SHA384;
        CipherSuite cipherSuite3 = CipherSuite.TLS_CHACHA20_POLY1305_SHA256;
        CipherSuite cipherSuite4 = CipherSuite.TLS_AES_128_CCM_SHA256;
        CipherSuite cipherSuite5 = CipherSuite.TLS_AES_128_CCM_8_SHA256;
        CipherSuite cipherSuite6 = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256;
        CipherSuite cipherSuite7 = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384;
        CipherSuite cipherSuite8 = CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256;
        CipherSuite cipherSuite9 = CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384;
        CipherSuite cipherSuite10 = CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256;
        CipherSuite cipherSuite11 = CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256;
        CipherSuite[] modernCipherSuites = new CipherSuite[11];
        modernCipherSuites[0] = cipherSuite1;
        modernCipherSuites[1] = cipherSuite2;
        modernCipherSuites[2] = cipherSuite3;
        modernCipherSuites[3] = cipherSuite4;
        modernCipherSuites[4] = cipherSuite5;
        modernCipherSuites[5] = cipherSuite6;
        modernCipherSuites[6] = cipherSuite8;
        modernCipherSuites[7] = cipherSuite7;
        modernCipherSuites[8] = cipherSuite9;
        modernCipherSuites[9] = cipherSuite11;
        modernCipherSuites[10] = cipherSuite10;
        // The longer list repeats the first eleven entries, then appends two ECDHE_RSA CBC suites
        // and five plain RSA suites.
        CipherSuite[] compatibleCipherSuites = new CipherSuite[18];
        compatibleCipherSuites[0] = cipherSuite1;
        compatibleCipherSuites[1] = cipherSuite2;
        compatibleCipherSuites[2] = cipherSuite3;
        compatibleCipherSuites[3] = cipherSuite4;
        compatibleCipherSuites[4] = cipherSuite5;
        compatibleCipherSuites[5] = cipherSuite6;
        compatibleCipherSuites[6] = cipherSuite8;
        compatibleCipherSuites[7] = cipherSuite7;
        compatibleCipherSuites[8] = cipherSuite9;
        compatibleCipherSuites[9] = cipherSuite11;
        compatibleCipherSuites[10] = cipherSuite10;
        compatibleCipherSuites[11] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA;
        compatibleCipherSuites[12] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA;
        compatibleCipherSuites[13] = CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256;
        compatibleCipherSuites[14] = CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384;
        compatibleCipherSuites[15] = CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA;
        compatibleCipherSuites[16] = CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA;
        compatibleCipherSuites[17] = CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA;
        ConnectionSpecBuilder restrictedBuilder = new ConnectionSpecBuilder(true);
        restrictedBuilder.cipherSuites(modernCipherSuites);
        restrictedBuilder.tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2);
        restrictedBuilder.supportsTlsExtensions = true;
        ConnectionSpecBuilder modernBuilder = new ConnectionSpecBuilder(true);
        modernBuilder.cipherSuites(compatibleCipherSuites);
        modernBuilder.tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
        modernBuilder.supportsTlsExtensions = true;
        // MODERN_TLS uses the eighteen-suite list, TLS 1.3 down to 1.0, and TLS extensions
        // enabled.
        MODERN_TLS = new ConnectionSpec(modernBuilder);
        ConnectionSpecBuilder compatibleBuilder = new ConnectionSpecBuilder(true);
        compatibleBuilder.cipherSuites(compatibleCipherSuites);
        compatibleBuilder.tlsVersions(TlsVersion.TLS_1_0);
        compatibleBuilder.supportsTlsExtensions = true;
        ConnectionSpecBuilder cleartextBuilder = new ConnectionSpecBuilder(false);
        // CLEARTEXT comes from a builder created with false and nothing else set.
        CLEARTEXT = new ConnectionSpec(cleartextBuilder);
    }
}
