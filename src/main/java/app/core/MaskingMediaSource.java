/*
 * Media source wrapper that stands in a placeholder timeline until its child reports one, then
 * forwards each reported timeline. isPrepared is set by the first report and cleared on release.
 */
package app.core;

/**
 * Wraps a child source and keeps a timeline callers can use before the child is prepared:
 * maskedTimeline starts as the child's initial timeline (empty when it has none) and is replaced
 * by each timeline the child reports. useLazyPreparation records whether the child may wait to be
 * prepared until a caller prepares this source; it holds only for single-window children.
 */
public final class MaskingMediaSource extends ForwardingMediaSource {
    public final boolean useLazyPreparation;
    public Timeline2 maskedTimeline;
    public boolean isPrepared;

    public MaskingMediaSource(BaseSource2 childSource, boolean useLazyPreparation) {
        super(childSource);
        // Children with more than one window always get false, whatever the caller asked.
        this.useLazyPreparation = useLazyPreparation && childSource.isSingleWindow();
        Timeline2 initial = childSource.getTimeline();
        this.maskedTimeline = initial != null ? initial : Timeline2.EMPTY;
    }

    @Override
    public final Timeline2 getTimeline() {
        return this.maskedTimeline;
    }

    @Override
    public final void onChildSourceInfoRefreshed(Timeline2 timeline) {
        this.maskedTimeline = timeline;
        this.isPrepared = true;
        // The timeline is stored before it is published, so getTimeline already returns it to
        // anything the publish reaches.
        publishTimeline(timeline);
    }

    @Override
    public final void releaseSourceInternal() {
        // Cleared before the parent releases the child.
        this.isPrepared = false;
        super.releaseSourceInternal();
    }
}
