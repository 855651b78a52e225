/*
 * View binding for a hero section: bind looks up the carousel, subtitle and title views under a
 * root view and keeps them, with that root, in final fields. Binding succeeds only when all three
 * views are found.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;

public final class HeroCarouselBinding {
    public final TvHorizontalGridView carousel;
    public final LinearLayout rootView;
    public final TextView subtitle;
    public final TextView title;

    public HeroCarouselBinding(LinearLayout linearLayout, TvHorizontalGridView tvHorizontalGridView, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.carousel = tvHorizontalGridView;
        this.subtitle = textView;
        this.title = textView2;
    }

    public static HeroCarouselBinding bind(View view) {
        // i always holds the id being looked up, so the error message names the first view that
        // came back null.
        int i = R.id.hero_game_carousel;
        TvHorizontalGridView tvHorizontalGridView = (TvHorizontalGridView) GamePackPipeline.findViewByIdRecursive(view, R.id.hero_game_carousel);
        if (tvHorizontalGridView != null) {
            i = R.id.hero_subtitle;
            TextView textView = (TextView) GamePackPipeline.findViewByIdRecursive(view, R.id.hero_subtitle);
            if (textView != null) {
                i = R.id.hero_title;
                TextView textView2 = (TextView) GamePackPipeline.findViewByIdRecursive(view, R.id.hero_title);
                if (textView2 != null) {
                    // The root itself is cast to LinearLayout, so the view passed to bind must be
                    // a LinearLayout.
                    return new HeroCarouselBinding((LinearLayout) view, tvHorizontalGridView, textView, textView2);
                }
            }
        }
        // Reached only when a lookup returned null; the message names the resource of the id held
        // in i, and bind never builds a partial binding.
        Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }
}
