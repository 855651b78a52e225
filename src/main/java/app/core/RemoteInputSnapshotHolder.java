/*
 * Holds one RemoteInputSnapshot, built with argument 0 when the class is first initialized and
 * shared by the whole process.
 */
package app.core;

import com.mivivia.android.game.runtime.RemoteInputSnapshot;

/** Lazily created process-wide RemoteInputSnapshot. */
public final class RemoteInputSnapshotHolder {
    public static final RemoteInputSnapshot INSTANCE = new RemoteInputSnapshot(0);

    private RemoteInputSnapshotHolder() {
    }
}
