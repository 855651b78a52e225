package app.core;

public abstract class AbstractTwoChannelSource extends AbstractSource2 implements ChannelCountProvider {

    public final int channelCount;

    public AbstractTwoChannelSource(Continuation continuation) {
        super(continuation);
        // Fixed at 2 for every instance, whatever the continuation.
        this.channelCount = 2;
    }

    @Override
    public final int getChannelCount() {
        return channelCount;
    }

    @Override
    public final String toString() {
        // Without a continuation, ObjectDescriber is used instead of the superclass text.
        return continuation == null ? ObjectDescriber.describe(this) : super.toString();
    }
}
