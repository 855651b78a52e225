/*
 * A mutable per-request record holding a URL, a bytes-read count and paused and closed flags,
 * starting at zero and false.
 */
package app.core;

public final class PendingRequest2 {
    public long bytesRead;
    public boolean closed;
    public boolean paused;
    public String url;

    public PendingRequest2(String url) {
        this.url = url;
        this.paused = false;
        this.closed = false;
        this.bytesRead = 0L;
    }
}
