/*
 * Inflates layouts on one shared background thread. Callers put an InflateRequest into requests.
 * run takes each request and inflates layoutId with the LayoutInflater in owner.first into parent
 * without attaching it. It then posts the request back to the Handler in owner.second. A failed
 * inflation leaves view untouched, and the request is still posted back.
 */
package app.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.core.util.Pools;

import java.util.concurrent.ArrayBlockingQueue;

public final class InflaterThread extends Thread {

    public static final InflaterThread INSTANCE = new InflaterThread();

    public final ArrayBlockingQueue<InflateRequest> requests = new ArrayBlockingQueue<>(10);
    public final Pools.SynchronizedPool<InflateRequest> messagePool = new Pools.SynchronizedPool<>(10);

    static {
        // Starts the thread during class initialization, so it is already waiting on the queue
        // before any caller can enqueue.
        INSTANCE.start();
    }

    @Override
    public final void run() {
        while (true) {
            InflateRequest request;
            try {
                request = requests.take();
            } catch (InterruptedException ex) {
                Log.w("AsyncLayoutInflater", ex);
                // An interrupt doesn't end the loop; the thread just goes back to waiting for the
                // next request.
                continue;
            }
            try {
                request.view = ((LayoutInflater) request.owner.first).inflate(
                        request.layoutId, request.parent, false);
            } catch (RuntimeException ex) {
                Log.w("AsyncLayoutInflater", "Failed to inflate resource in the background! Retrying on the UI"
                        + " thread", ex);
            }
            Message.obtain((Handler) request.owner.second, 0, request)
                    .sendToTarget();
        }
    }
}
