/*
 * One atomic flag, so a compareAndSet from false to true succeeds for a single caller per process.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** Guards the one Glide engine warm-up per process. */
public final class GlideWarm {
    public static final AtomicBoolean started = new AtomicBoolean(false);

    private GlideWarm() {
    }
}
