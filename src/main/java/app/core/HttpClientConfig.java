package app.core;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Mutable client settings filled with defaults. The call, connect and read timeouts all start at
 * 10000.
 */
public final class HttpClientConfig {
    public int callTimeout;
    public final List connectionSpecs;
    public final ProxySelector proxySelector;
    public final List protocols;
    public final CookieStore cookieJar;
    public final SocketFactory socketFactory;
    /**
     * sslSocketFactory and certificateChainCleaner start null and are filled in later if at all.
     */
    public SSLSocketFactory sslSocketFactory;
    public AppUtil certificateChainCleaner;
    public HostnameVerifier hostnameVerifier;
    public final CertificatePinnerStub certificatePinner;
    public final CookieStore proxyAuthenticator;
    public ResponseMapper authenticator;
    public final ConnectionPool connectionPool;
    public final ZlAppAdapter dns;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final ArrayList interceptors = new ArrayList();
    public final ArrayList networkInterceptors = new ArrayList();
    public final boolean retryOnConnectionFailure;
    public final ActionModeAdapter dispatcher = new ActionModeAdapter(4);
    public final FileDescriptorLoader eventListenerFactory = new FileDescriptorLoader(0);
    public int connectTimeout = 10000;
    public int readTimeout = 10000;

    public HttpClientConfig() {
        ProxySelector selector = ProxySelector.getDefault();
        // ProxySelector.getDefault() can return null, so a NullProxySelector keeps proxySelector
        // non-null.
        if (selector == null) {
            selector = new NullProxySelector();
        }
        this.proxySelector = selector;
        this.cookieJar = CookieStore.NONE;
        this.socketFactory = SocketFactory.getDefault();
        this.hostnameVerifier = CertificateHostnameVerifier.DEFAULT;
        this.certificatePinner = CertificatePinnerStub.DEFAULT;
        this.proxyAuthenticator = ResponseMapper.DEFAULT_CACHE;
        // authenticator starts as the same object as proxyAuthenticator but can be reassigned on
        // its own.
        this.authenticator = this.proxyAuthenticator;
        this.connectionPool = new ConnectionPool();
        this.dns = ZlAppAdapter.SYSTEM;
        this.followRedirects = true;
        this.followSslRedirects = true;
        this.retryOnConnectionFailure = true;
        this.callTimeout = 10000;
        this.protocols = ConnectPlan.DEFAULT_PROTOCOLS;
        this.connectionSpecs = ConnectPlan.DEFAULT_SPECS;
    }
}
