/*
 * Mutable holder of HTTP client settings built on OkHttp types. The constructor fills in defaults
 * for proxy selection, cookies, sockets, hostname checking, certificate pinning, authentication,
 * pooling, DNS, redirects, retries, protocols and connection specs. The non-final fields can be
 * reassigned after construction. The interceptor lists start empty.
 */
package app.core;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.Protocol;
import okhttp3.internal.proxy.NullProxySelector;

public final class HttpClientConfig {
    public int callTimeout;
    public final List connectionSpecs;
    public final ProxySelector proxySelector;
    public final List protocols;
    public final CookieJar cookieJar;
    public final SocketFactory socketFactory;
    /**
     * The constructor never sets this field, so it stays null until assigned. The same holds for
     * certificateChainCleaner.
     */
    public SSLSocketFactory sslSocketFactory;
    public AppUtil certificateChainCleaner;
    public HostnameVerifier hostnameVerifier;
    public final CertificatePinner certificatePinner;
    public final ResponseMapper proxyAuthenticator;
    public ResponseMapper authenticator;
    public final ConnectionPool connectionPool;
    public final Dns dns;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    /**
     * Both interceptor lists are final references but start empty, so entries are added to them
     * rather than the lists being replaced.
     */
    public final ArrayList interceptors = new ArrayList();
    public final ArrayList networkInterceptors = new ArrayList();
    public final boolean retryOnConnectionFailure;
    public final Dispatcher dispatcher = new Dispatcher();
    public final FileDescriptorLoader eventListenerFactory = new FileDescriptorLoader(0);
    /**
     * connectTimeout and readTimeout default to 10000 here, and the constructor gives callTimeout
     * the same value.
     */
    public int connectTimeout = 10000;
    public int readTimeout = 10000;

    public HttpClientConfig() {
        ProxySelector selector = ProxySelector.getDefault();
        // ProxySelector.getDefault() can return null, so the null proxy selector keeps proxySelector
        // non-null.
        if (selector == null) {
            selector = NullProxySelector.INSTANCE;
        }
        this.proxySelector = selector;
        this.cookieJar = CookieJar.NO_COOKIES;
        this.socketFactory = SocketFactory.getDefault();
        this.hostnameVerifier = CertificateHostnameVerifier.DEFAULT;
        this.certificatePinner = CertificatePinner.DEFAULT;
        this.proxyAuthenticator = ResponseMapper.DEFAULT_CACHE;
        // The server authenticator starts as the same instance as the proxy authenticator. Because
        // authenticator is non-final, it can later be replaced on its own.
        this.authenticator = this.proxyAuthenticator;
        this.connectionPool = new ConnectionPool();
        this.dns = Dns.SYSTEM;
        this.followRedirects = true;
        this.followSslRedirects = true;
        this.retryOnConnectionFailure = true;
        this.callTimeout = 10000;
        // Arrays.asList returns fixed-size lists: elements can be replaced, but none can be added
        // or removed. HTTP/2 is listed before HTTP/1.1, and modern TLS before cleartext.
        this.protocols = Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1);
        this.connectionSpecs = Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT);
    }
}
