/*
 * Builds the TLS sockets for one HttpsURLConnection through Android's SSLCertificateSocketFactory.
 * The work happens in the layered createSocket overload: it opens a new TLS socket to the plain
 * socket's address, turns off every protocol whose name starts with "SSL", and sets SNI to the
 * request's Host header or else the connected host. It then completes the handshake and rejects
 * the peer unless the default hostname verifier accepts that name.
 */
package com.ixvevio.pay.http;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.core.StringBuilderUtils;

public class HostVerifyingSocketFactory extends SSLSocketFactory {
    /**
     * Read when the socket is created, so a Host header has effect only if it is set before the
     * connection opens; ApiTask adds all headers before sending.
     */
    private HttpsURLConnection connection;

    public HostVerifyingSocketFactory(HttpsURLConnection conn) {
        connection = conn;
    }

    @Override
    public Socket createSocket() throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Prefer an explicit Host header over the connected host name
        String hostName = connection.getRequestProperty("Host");
        if (hostName == null) {
            hostName = host;
        }
        // The address is taken before the plain socket may be closed; the TLS socket then opens
        // its own connection to the same address and port.
        InetAddress address = s.getInetAddress();
        if (autoClose) {
            s.close();
        }
        // A handshake timeout of 0, which the platform treats as no timeout.
        SSLCertificateSocketFactory socketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        SSLSocket ss = (SSLSocket) socketFactory.createSocket(address, port);
        ss.setEnabledProtocols(currentProtocols(ss.getSupportedProtocols()));
        // Sets the SNI name, so the server can present the certificate for hostName rather than
        // for the bare address.
        socketFactory.setHostname(ss, hostName);
        // getSession runs the handshake, so the check below sees the peer's certificates.
        SSLSession session = ss.getSession();
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        // Example: connecting to an IP address with a Host header of api.host means the
        // certificate must be valid for api.host.
        if (!hv.verify(hostName, session))
            throw new SSLPeerUnverifiedException(StringBuilderUtils.concat("Cannot verify hostname: ", hostName));
        String protocolName = session.getProtocol();
        String host0 = session.getPeerHost();
        String cipherSuite = session.getCipherSuite();

        return ss;
    }

    /**
     * Example: {"SSLv3", "TLSv1", "TLSv1.2"} becomes {"TLSv1", "TLSv1.2"}; if every entry starts
     * with "SSL", the array is empty.
     */
    private static String[] currentProtocols(String[] supported) {
        List<String> kept = new ArrayList<>();
        for (String p : supported) {
            if (p.startsWith("SSL")) {
                continue;
            }
            kept.add(p);
        }
        return kept.toArray(new String[0]);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }
}
