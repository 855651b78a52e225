/*
 * Turns one stored event type into one listener call on an IntSink, passing the matching
 * PlayerState fields. For example, type 1 sends playbackState and playWhenReady to
 * onPlayerStateChanged. Types 0 to 8 each have their own case, and every other value falls to the
 * tracks case.
 */
package app.core;

/**
 * One instance per event type. accept reads the shared PlayerState when it is called, not when the
 * instance is built.
 */
public final class PlayerEventInvoker implements Callback5 {

    public final int eventType;
    public final PlayerState state;

    public PlayerEventInvoker(PlayerState playerState, int i) {
        this.eventType = i;
        this.state = playerState;
    }

    @Override
    public final void accept( Object obj ) {
        int i = this.eventType;
        PlayerState playerState = this.state;
        IntSink sink = (IntSink) obj;
        // Type 9 or any value outside 0 to 8 goes to default and reports tracks.
        switch (i) {
            case 0:
                sink.getClass();
                sink.onLoadingChanged( this.state.isLoading );
                return;
            case 1: {
                int playbackState = this.state.playbackState;
                boolean playWhenReady = this.state.playWhenReady;
                sink.onPlayerStateChanged( playbackState, playWhenReady );
                return;
            }
            case 2:
                sink.onPlaybackStateChanged( this.state.playbackState );
                return;
            case 3: {
                boolean playWhenReady = this.state.playWhenReady;
                // The change reason is passed first and playWhenReady second.
                sink.onPlayWhenReadyChanged( this.state.playWhenReadyChangeReason, playWhenReady );
                return;
            }
            case 4:
                sink.onPlaybackSuppressionReasonChanged( this.state.playbackSuppressionReason );
                return;
            case 5:
                // Calls PlayerState.isPlaying at dispatch time rather than reading a stored field.
                sink.onIsPlayingChanged( this.state.isPlaying() );
                return;
            case 6:
                sink.onPlaybackParametersChanged( this.state.playbackParameters );
                return;
            case 7:
                // Types 7 and 8 both send playbackError, each to a different sink method.
                sink.onPlayerErrorChanged( this.state.playbackError );
                return;
            case 8:
                sink.onPlayerError( this.state.playbackError );
                return;
            default:
                // The tracks are read through the state's trackSelectorResult.
                sink.onTracksChanged( this.state.trackSelectorResult.tracks );
                return;
        }
    }
}
