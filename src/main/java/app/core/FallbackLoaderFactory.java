/*
 * BaseCodec built on ClientConfig(3) when given 1, otherwise on FileDescriptorLoader(2).
 */
package app.core;

public final class FallbackLoaderFactory extends BaseCodec {
    public FallbackLoaderFactory(int i) {
        super(i == 1 ? new ClientConfig(3) : new FileDescriptorLoader(2));
    }
}
