/*
 * Turns the pager's slide into a cross-fade by pinning each page in place and setting its alpha
 * from its offset.
 */
package app.core;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer. Kind 2 (featured background) cross-fades: pages stay in place while the
 * incoming one fades in over the outgoing one.
 */
public final class DepthPageTransformer implements ViewPager.PageTransformer {
    public final int kind;

    public DepthPageTransformer(int kind) {
        this.kind = kind;
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages a full width or more away are hidden and have their translation reset.
        if (position <= -1.0F || position >= 1.0F) {
            page.setAlpha(0.0F);
            page.setTranslationX(0.0F);
            return;
        }
        // Cancel the pager's horizontal slide and fade by distance from the centre.
        page.setTranslationX(-position * page.getWidth());
        // Position 0.25 gives a translation of -0.25 × width and an alpha of 0.75; position 0 is
        // fully shown.
        page.setAlpha(1.0F - Math.abs(position));
    }
}
