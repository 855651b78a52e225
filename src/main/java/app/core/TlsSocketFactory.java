/*
 * An SSLSocketFactory decorator. Each of the five createSocket overloads delegates to the wrapped
 * factory and then restricts the returned socket to the protocols in CompatUtils.tlsProtocols.
 * Cipher suite queries pass straight through to the delegate.
 */
package app.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Sockets that are not SSLSocket are returned unchanged. The protocol array is cloned, so the
     * shared array is never passed to a socket.
     */
    public static void enableTlsProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols((String[]) CompatUtils.tlsProtocols.clone());
        }
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket. With autoClose true, closing the TLS socket also
        // closes the underlying one.
        Socket wrapped = delegate.createSocket(socket, host, port, autoClose);
        // Protocols are set before the socket is returned, so they apply before the caller reads,
        // writes or starts the handshake.
        enableTlsProtocols(wrapped);
        return wrapped;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        // Cipher lists are not filtered; only the enabled protocols differ from the delegate.
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        Socket s = this.delegate.createSocket(host, port);
        enableTlsProtocols(s);
        return s;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket s = this.delegate.createSocket(host, port, localAddress, localPort);
        enableTlsProtocols(s);
        return s;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        Socket s = this.delegate.createSocket(address, port);
        enableTlsProtocols(s);
        return s;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket s = this.delegate.createSocket(address, port, localAddress, localPort);
        enableTlsProtocols(s);
        return s;
    }
}
