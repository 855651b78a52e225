/*
 * Each chain object is one step of a recursive walk. proceed builds the next chain at index + 1
 * and calls the interceptor at the current index with it; that interceptor calls proceed on the
 * new chain to go further. Timeouts pass unchanged to every step, and calls counts proceed calls
 * on this step only.
 */
package app.core;

import java.util.List;

/**
 * Where a call stands in its interceptors: the request so far, the connection allocator, the
 * codec and connection once connected, the timeouts (milliseconds), and the index of the next
 * interceptor. proceed hands the request to that interceptor.
 */
public final class InterceptorChain {
    public final List<ChainInterceptor> interceptors;
    public final ConnectionAllocator connectionAllocator;
    public final StreamCodec codec;
    public final PooledConnection connection;
    public final int index;
    public final HttpRequest request;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public int calls;

    public InterceptorChain(List<ChainInterceptor> interceptors, ConnectionAllocator connectionAllocator, StreamCodec codec, PooledConnection connection,
            int index, HttpRequest request, int connectTimeout, int readTimeout, int writeTimeout) {
        this.interceptors = interceptors;
        this.connectionAllocator = connectionAllocator;
        this.codec = codec;
        this.connection = connection;
        this.index = index;
        this.request = request;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    public HttpResponse proceed(HttpRequest request) {
        // Keeps this step's allocator, codec and connection, so only the request can change.
        return proceed(request, this.connectionAllocator, this.codec, this.connection);
    }

    /** Runs the next interceptor with request over the given allocator, codec and connection. */
    public HttpResponse proceed(HttpRequest request, ConnectionAllocator connectionAllocator, StreamCodec codec, PooledConnection connection) {
        // An index at the end of the list means the last interceptor called proceed instead of
        // answering.
        if (this.index >= this.interceptors.size()) {
            throw new AssertionError();
        }
        this.calls++;
        // Once connected, an interceptor may neither change the host nor call proceed twice.
        if (this.codec != null && !this.request.url.host().equals(request.url.host())) {
            // index - 1 is the interceptor that was handed this chain, which is the one now
            // calling proceed.
            throw new IllegalStateException("network interceptor " + this.interceptors.get(this.index - 1) + " must retain the same host and port");
        }
        if (this.codec != null && this.calls > 1) {
            throw new IllegalStateException("network interceptor " + this.interceptors.get(this.index - 1) + " must call proceed() exactly once");
        }
        // The next step takes this call's request, allocator, codec and connection, so a change
        // made here holds for every later interceptor.
        InterceptorChain next = new InterceptorChain(this.interceptors, connectionAllocator, codec, connection, this.index + 1, request,
                this.connectTimeout, this.readTimeout, this.writeTimeout);
        ChainInterceptor interceptor = this.interceptors.get(this.index);
        // Each interceptor normally calls proceed on next before returning, so the stack grows
        // with the number of interceptors.
        HttpResponse response = interceptor.intercept(next);
        // Both result checks run on the way back out, after every later interceptor has returned.
        if (response == null) {
            throw new NullPointerException("interceptor " + interceptor + " returned null");
        }
        if (response.body == null) {
            throw new IllegalStateException("interceptor " + interceptor + " returned a response with no body");
        }
        return response;
    }
}
