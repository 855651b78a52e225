/*
 * Sends each request down an interceptor chain and returns the response, with the step taken
 * chosen by kind. Header changes are made on an ApiGateway copy of chain.request: values set on
 * its HeaderBuilder store override the originals, and buildRequest produces the request passed to
 * chain.proceed. Kind 0 also rewrites the response it gets back. Kind 1 stores the new codec on
 * the shared ConnectionAllocator before proceeding. The other kind reads a token from its payload
 * on every call.
 */
package app.core;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

/**
 * One interceptor whose work depends on kind: 0 fills in default headers and unpacks gzip replies,
 * 1 opens an exchange codec before going on, any other value adds the zl-auth header. The cast of
 * payload must match: CookieJar, ConnectPlan or MultiTask.
 */
public final class HttpInterceptor implements ChainInterceptor {
    public final int kind;
    public final Object payload;

    public HttpInterceptor(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final HttpResponse intercept(InterceptorChain chain) {
        switch (this.kind) {
            case 0:
                CookieJar cookieStore = (CookieJar) this.payload;
                HttpRequest httpRequest = chain.request;
                HttpUrl httpUrl = httpRequest.url;
                HeaderMap headerMap = httpRequest.headers;
                // The copy is built before any header is set, so headers already on the caller's
                // request survive unless one of the steps below replaces them.
                ApiGateway apiGateway = new ApiGateway(httpRequest);
                TimedTask timedTask = httpRequest.body;
                if (timedTask != null) {
                    ContentType schedule = timedTask.getSchedule();
                    if (schedule != null) {
                        ((HeaderBuilder) apiGateway.store).set("Content-Type", schedule.value);
                    }
                    // A value of -1 means an unknown length, so the body goes chunked. Any other
                    // value, such as 42, becomes Content-Length "42". In both branches the name of
                    // the opposite header is passed to storeToken.
                    long delayMillis = timedTask.delayMillis();
                    if (delayMillis != -1) {
                        ((HeaderBuilder) apiGateway.store).set("Content-Length", Long.toString(delayMillis));
                        apiGateway.storeToken("Transfer-Encoding");
                    } else {
                        ((HeaderBuilder) apiGateway.store).set("Transfer-Encoding", "chunked");
                        apiGateway.storeToken("Content-Length");
                    }
                }
                // Host, Connection and User-Agent are only filled in when the caller has not set
                // them.
                if (headerMap.get("Host") == null) {
                    ((HeaderBuilder) apiGateway.store).set("Host", HostPatterns.toHostHeader(httpUrl, false));
                }
                if (headerMap.get("Connection") == null) {
                    ((HeaderBuilder) apiGateway.store).set("Connection", "Keep-Alive");
                }
                // A caller that sets Accept-Encoding or Range gets the body exactly as received.
                // Only a gzip reply that this step asked for itself is unpacked below.
                boolean transparentGzip = true;
                if (headerMap.get("Accept-Encoding") == null && headerMap.get("Range") == null) {
                    ((HeaderBuilder) apiGateway.store).set("Accept-Encoding", "gzip");
                } else {
                    transparentGzip = false;
                }
                // No cookies are supplied for outgoing requests.
                List cookies = Collections.EMPTY_LIST;
                // Each cookie is written as name=value, joined by "; ". For example, two cookies
                // give "a=1; b=2".
                if (!cookies.isEmpty()) {
                    StringBuilder cookieHeader = new StringBuilder();
                    int cookieCount = cookies.size();
                    for (int index = 0; index < cookieCount; index++) {
                        if (index > 0) {
                            cookieHeader.append("; ");
                        }
                        Cookie storedCookie = (Cookie) cookies.get(index);
                        cookieHeader.append(storedCookie.name());
                        cookieHeader.append('=');
                        cookieHeader.append(storedCookie.value());
                    }
                    ((HeaderBuilder) apiGateway.store).set("Cookie", cookieHeader.toString());
                }
                if (headerMap.get("User-Agent") == null) {
                    ((HeaderBuilder) apiGateway.store).set("User-Agent", "okhttp/3.12.13");
                }
                // The reply's headers go to receiveHeaders together with the cookie jar and the
                // original URL, before the response is rebuilt.
                HttpResponse proceed = chain.proceed(apiGateway.buildRequest());
                HttpHeaderUtil.receiveHeaders(cookieStore, httpUrl, proceed.headers);
                ResponseBuilder responseBuilder = new ResponseBuilder(proceed);
                // The returned response points at the caller's request, not at the copy with the
                // added headers.
                responseBuilder.request = httpRequest;
                // The body is unpacked only when all three hold: this step requested gzip, the
                // reply says gzip, and hasBody confirms there is a body.
                if (transparentGzip && "gzip".equalsIgnoreCase(proceed.header("Content-Encoding")) && HttpHeaderUtil.hasBody(proceed)) {
                    BufferedSource source = proceed.body.source();
                    GzipSource gzipReader = new GzipSource(source);
                    HeaderBuilder headerBuilder = proceed.headers.newBuilder();
                    // Both headers describe the compressed bytes, so they are removed. The body
                    // length becomes -1, meaning unknown, at the Resource built below.
                    headerBuilder.removeAll("Content-Encoding");
                    headerBuilder.removeAll("Content-Length");
                    ArrayList arrayList = headerBuilder.namesAndValues;
                    // The remaining names and values are copied into a fresh HeaderBuilder, which
                    // becomes the response's headers.
                    String[] strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
                    HeaderBuilder headerBuilder2 = new HeaderBuilder(0);
                    Collections.addAll(headerBuilder2.namesAndValues, strArr);
                    responseBuilder.headers = headerBuilder2;
                    String header = proceed.header("Content-Type");
                    Logger logger = Logger.getLogger("okio.Okio");
                    BufferedSource sourceBridge = Okio.buffer(gzipReader);
                    responseBuilder.body = new Resource(header, -1L, sourceBridge);
                }
                return responseBuilder.build();
            case 1:
                HttpRequest httpRequest2 = chain.request;
                ConnectionAllocator connectionAllocator = chain.connectionAllocator;
                // This flag is true for every method except GET and goes to newCodec as its last
                // argument.
                boolean notGet = !httpRequest2.method.equals("GET");
                ConnectPlan connectPlan = (ConnectPlan) this.payload;
                StreamCodec newCodec;
                try {
                    newCodec = connectionAllocator.newCodec(chain.connectTimeout, chain.readTimeout, chain.writeTimeout, connectPlan.retryOnConnectionFailure, notGet).createCodec(connectPlan, chain, connectionAllocator);
                    // The codec is stored as the allocator's exchange while holding the connection
                    // pool's lock.
                    synchronized (connectionAllocator.connectionPool) {
                        connectionAllocator.exchange = newCodec;
                    }
                } catch (IOException e) {
                    // A failure to create the codec reaches the caller as a RouteFailure wrapping
                    // the IOException.
                    throw new RouteFailure(e);
                }
                return chain.proceed(httpRequest2, connectionAllocator, newCodec, connectionAllocator.currentConnection());
            default:
                HttpRequest httpRequest3 = chain.request;
                String encodedPath = httpRequest3.url.encodedPath();
                // Requests pass through without a token if the path starts with the device, mock
                // or resource/download/redirect prefixes, or ends with the token refresh or wx
                // login paths.
                if (!StringUtils3.startsWith(encodedPath, "/zl-game-app/device/", false) && !StringUtils3.endsWith(encodedPath, "/zl-game-app/user/token/refresh", false) && !StringUtils3.endsWith(encodedPath, "/zl-game-app/user/wx/login", false) && !StringUtils3.startsWith(encodedPath, "/zl-game-app/mock/", false) && !StringUtils3.startsWith(encodedPath, "/zl-game-app/resource/download/redirect", false)) {
                    // The token comes from the payload on every request. It is trimmed, and null
                    // is treated as an empty string.
                    String str = (String) ((MultiTask) this.payload).invoke();
                    String token = str != null ? StringUtils2.trim(str).toString() : null;
                    if (token == null) {
                        token = "";
                    }
                    // With an empty token the request goes on unchanged, with no zl-auth header.
                    if (token.length() == 0) {
                        if (StringUtils3.startsWith(encodedPath, "/zl-game-app/resource/", false) && (StringUtils3.startsWith(encodedPath, "/download", false) || StringUtils3.startsWith(encodedPath, "/precheck", false) || StringUtils3.startsWith(encodedPath, "/my-games", false))) {
                            Log.w("ZlAuth", "auth required but token empty path=" + encodedPath);
                        }
                        HttpResponse proceed2 = chain.proceed(httpRequest3);
                        return proceed2;
                    }
                    // A single "bearer " and then a single "Bearer " prefix are stripped before
                    // the lowercase one is added back. For example, "  Bearer abc " trims to
                    // "Bearer abc" and is sent as "bearer abc".
                    String removePrefix = StringUtils2.removePrefix(StringUtils2.removePrefix(token, "bearer "), "Bearer ");
                    ApiGateway apiGateway2 = new ApiGateway(httpRequest3);
                    ((HeaderBuilder) apiGateway2.store).set("zl-auth", "bearer ".concat(removePrefix));
                    HttpResponse proceed3 = chain.proceed(apiGateway2.buildRequest());
                    return proceed3;
                }
                HttpResponse proceed4 = chain.proceed(httpRequest3);
                return proceed4;
        }
    }
}
