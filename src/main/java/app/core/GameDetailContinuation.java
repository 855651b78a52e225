package app.core;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;

/**
 * Suspended state for GameDetailActivity.refreshNoControllerQrMeta. Its fields carry values across
 * suspension points.
 */
public final class GameDetailContinuation extends ContinuationBase {

    public Object result;
    public int label;
    public boolean isFirstResume;
    public boolean hasResult;

    public final GameDetailActivity activity;

    public GameDetailContinuation(GameDetailActivity activity, ContinuationBase completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before refreshNoControllerQrMeta is re-entered with this same
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.activity.refreshNoControllerQrMeta(this);
    }
}
