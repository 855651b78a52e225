package app.core;

import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter;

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
        // A nonzero mode selects Factory.a and zero selects Factory.b; both receive factoryArg.
        if (mode != 0) {
            return AsynchronousMediaCodecAdapter.Factory.a(factoryArg);
        }
        return AsynchronousMediaCodecAdapter.Factory.b(factoryArg);
    }
}
