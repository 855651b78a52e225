/*
 * A SeekBar that gives tick-mark drawing and state to a SeekBarTintHelper. The constructor applies
 * seekBarStyle, checks the AppCompat theme, then creates the helper and loads its attributes. The
 * state, jump and draw overrides each call the superclass first and then apply the same step to
 * the helper's tick mark.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.mivivia.android.R;

public final class TintedSeekBar extends SeekBar {

    public final SeekBarTintHelper tintHelper;

    public TintedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.seekBarStyle);
        androidx.appcompat.widget.ThemeUtils.checkAppCompatTheme(this, getContext());
        tintHelper = new SeekBarTintHelper(this);
        tintHelper.loadAttributes(attrs, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        SeekBarTintHelper helper = tintHelper;
        View view = helper.view;
        Drawable tickMark = helper.tickMark;
        // The tick mark is redrawn only when it is stateful and setState reports that its
        // appearance changed, which avoids needless invalidation.
        if (tickMark != null && tickMark.isStateful() && tickMark.setState(view.getDrawableState())) {
            view.invalidateDrawable(tickMark);
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable tickMark = tintHelper.tickMark;
        if (tickMark != null) {
            tickMark.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        // Ticks are drawn after the superclass draw, so they paint over the track.
        super.onDraw(canvas);
        tintHelper.drawTicks(canvas);
    }
}
