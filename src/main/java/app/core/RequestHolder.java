/*
 * Holds one ToastAdapter reference, fixed at construction.
 */
package app.core;

public final class RequestHolder {
    public final ToastAdapter request;
    
    public RequestHolder(final ToastAdapter request) {
        super();
        this.request = request;
    }
}
