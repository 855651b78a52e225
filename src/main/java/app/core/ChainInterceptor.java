/*
 * One link in the HTTP interceptor chain, which must return the call's response.
 */
package app.core;

/** Takes part in a call: may change the request, passes it on through the chain, and may change the response. */
public interface ChainInterceptor {
    HttpResponse intercept(InterceptorChain chain);
}
