/*
 * Chooses the next ConnectionSpec compatible with an SSLSocket and applies it to the socket.
 * Repeated calls on the same selector move through the list, since nextIndex remembers where the
 * last match ended. hasLaterSpec tells the caller whether another compatible spec remains for a
 * retry, and isFallback, set from outside, decides whether the fallback signalling suite is added.
 */
package app.core;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class TlsSpecSelector {

    public final List specs;
    public int nextIndex;
    public boolean isFallback;
    public boolean hasLaterSpec;

    public TlsSpecSelector(List specs) {
        this.nextIndex = 0;
        this.specs = specs;
    }

    /**
     * Example: specs [A incompatible, B, C] from index 0 return B, set nextIndex to 2 and set
     * hasLaterSpec to true; the next call returns C and sets hasLaterSpec to false. Throws
     * UnknownServiceException when no compatible spec remains.
     */
    public final ConnectionSpec selectSpec(SSLSocket sslSocket) throws UnknownServiceException {
        ConnectionSpec connectionSpec = null;
        List list = this.specs;
        int size = list.size();
        int i = this.nextIndex;
        while (true) {
            if (i >= size) {
                break;
            }
            ConnectionSpec candidate = (ConnectionSpec) list.get(i);
            if (candidate.isCompatible(sslSocket)) {
                this.nextIndex = i + 1;
                connectionSpec = candidate;
                break;
            }
            i++;
        }
        if (connectionSpec == null) {
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + this.isFallback + ", modes=" + list + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }
        int i2 = this.nextIndex;
        while (true) {
            if (i2 >= list.size()) {
                this.hasLaterSpec = false;
                break;
            }
            if (((ConnectionSpec) list.get(i2)).isCompatible(sslSocket)) {
                this.hasLaterSpec = true;
                break;
            }
            i2++;
        }
        boolean isFallback = this.isFallback;
        FileDescriptorLoader.instance.getClass();
        String[] cipherSuites = connectionSpec.cipherSuites;
        String[] tlsVersions = connectionSpec.tlsVersions;
        // A null suite or version list in the spec means the socket's enabled list is kept
        // unchanged; otherwise only the entries in both lists are kept.
        if (cipherSuites != null) {
            cipherSuites = HostPatterns.intersect(CipherSuite.ORDER_BY_NAME, sslSocket.getEnabledCipherSuites(), cipherSuites);
        } else {
            cipherSuites = sslSocket.getEnabledCipherSuites();
        }
        if (tlsVersions != null) {
            tlsVersions = HostPatterns.intersect(HostPatterns.NATURAL_ORDER, sslSocket.getEnabledProtocols(), tlsVersions);
        } else {
            tlsVersions = sslSocket.getEnabledProtocols();
        }
        String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
        SortComparator sortComparator = CipherSuite.ORDER_BY_NAME;
        byte[] emptyBytes = HostPatterns.EMPTY_BYTE_ARRAY;
        int length = supportedCipherSuites.length;
        int fallbackIndex = -1;
        for (int i4 = 0; i4 < length; i4++) {
            // Looks up TLS_FALLBACK_SCSV among the supported suites so that, when it is needed,
            // the socket's own spelling of the name is appended.
            if (sortComparator.compare(supportedCipherSuites[i4], "TLS_FALLBACK_SCSV") == 0) {
                fallbackIndex = i4;
                break;
            }
        }
        // A fallback connection advertises TLS_FALLBACK_SCSV when the socket supports it
        if (isFallback) {
            if (fallbackIndex != -1) {
                String supportedCipherSuite = supportedCipherSuites[fallbackIndex];
                int originalLength = cipherSuites.length;
                String[] newCipherSuites = new String[originalLength + 1];
                System.arraycopy(cipherSuites, 0, newCipherSuites, 0, cipherSuites.length);
                newCipherSuites[originalLength] = supportedCipherSuite;
                cipherSuites = newCipherSuites;
            }
        }
        // The narrowed lists go into a new spec applied to the socket, but the unmodified spec
        // from the list is returned.
        ConnectionSpecBuilder connectionSpecBuilder = new ConnectionSpecBuilder(connectionSpec);
        connectionSpecBuilder.cipherSuites(cipherSuites);
        connectionSpecBuilder.tlsVersions(tlsVersions);
        ConnectionSpec appliedSpec = new ConnectionSpec(connectionSpecBuilder);
        String[] enabledProtocols = appliedSpec.tlsVersions;
        if (enabledProtocols != null) {
            sslSocket.setEnabledProtocols(enabledProtocols);
        }
        String[] enabledCipherSuites = appliedSpec.cipherSuites;
        if (enabledCipherSuites != null) {
            sslSocket.setEnabledCipherSuites(enabledCipherSuites);
        }
        return connectionSpec;
    }
}
