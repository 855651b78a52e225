package app.core;

import android.os.HandlerThread;

import androidx.media3.common.C;

public final class CodecAdapterSupplier implements ValueSupplier {
    public final int mode;
    public final int factoryArg;

    /**
     * Note the argument order: factoryArg comes first, then mode.
     */
    public CodecAdapterSupplier(int factoryArg, int mode) {
        this.mode = mode;
        this.factoryArg = factoryArg;
    }

    @Override
    public Object get() {
        // A nonzero mode makes the codec callback thread and zero the queueing thread (the two
        // threads of media3's asynchronous MediaCodec adapter); both are named for factoryArg, the
        // track type.
        if (mode != 0) {
            return new HandlerThread(threadLabel(factoryArg, "ExoPlayer:MediaCodecAsyncAdapter:"));
        }
        return new HandlerThread(threadLabel(factoryArg, "ExoPlayer:MediaCodecQueueingThread:"));
    }

    private static String threadLabel(int trackType, String prefix) {
        StringBuilder label = new StringBuilder(prefix);
        if (trackType == C.TRACK_TYPE_AUDIO) {
            label.append("Audio");
        } else if (trackType == C.TRACK_TYPE_VIDEO) {
            label.append("Video");
        } else {
            label.append("Unknown(").append(trackType).append(")");
        }
        return label.toString();
    }
}
