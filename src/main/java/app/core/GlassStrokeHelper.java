/*
 * Overlays a GlassStrokeDrawable on a FrameLayout's existing background exactly once. It does this
 * by wrapping the background in a LayerDrawable and marking the view with a tag. The
 * AnimationListener callbacks are empty.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.FrameLayout;

import com.mivivia.android.R;

import java.util.Objects;

public abstract class GlassStrokeHelper implements AnimationListener {
    public static volatile String lastValue = "";
    public static volatile String lastTag = "";

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public static final void applyGlassStroke(FrameLayout layout, float strokeWidth) {
        layout.getClass();

        Drawable background = layout.getBackground();
        if (background == null) {
            return;
        }

        // The tag short-circuits repeat calls. A view without a background is left unmarked, so a
        // later call made after a background is set still applies the stroke.
        Object applied = layout.getTag(R.id.tv_glass_stroke_applied);
        if (ObjectUtils.areEqual(applied, -2115064176)) {
            return;
        }

        // A stroke layer is already present: only mark the view.
        if (background instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) background;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < numberOfLayers; i++) {
                if (layerDrawable.getDrawable(i) instanceof GlassStrokeDrawable) {
                    layout.setTag(R.id.tv_glass_stroke_applied, -2115064176);
                    return;
                }
            }
        }

        GlassStrokeDrawable glassStrokeDrawable =
                new GlassStrokeDrawable(
                        Objects.requireNonNull(layout.getContext()), strokeWidth);

        // mutate gives the layer its own drawable state, so changes do not reach other views that
        // share the same background resource.
        Drawable[] layers = {background.mutate(), glassStrokeDrawable};
        layout.setBackground(new LayerDrawable(layers));
        layout.setTag(R.id.tv_glass_stroke_applied, -2115064176);
    }
}
