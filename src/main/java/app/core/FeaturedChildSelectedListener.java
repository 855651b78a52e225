/*
 * Ties the hero carousel's selection to the title, subtitle and background shown in the lobby. It
 * takes the text views from the holder's binding and finds the host activity from the grid.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildSelectedListener;

import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;
import com.mivivia.android.feature.lobby.LobbyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection listener of the lobby's hero carousel: a newly selected game shows its title and
 * subtitle and moves the lobby's featured background, as long as the adapter still holds the list
 * this listener was made for.
 */
public final class FeaturedChildSelectedListener implements OnChildSelectedListener {
    public final LobbyCardAdapter adapter;
    public final CarouselViewHolder holder;
    public final ArrayList rows;
    public final TvHorizontalGridView grid;

    public FeaturedChildSelectedListener(LobbyCardAdapter adapter, CarouselViewHolder holder, ArrayList rows, TvHorizontalGridView grid) {
        this.adapter = adapter;
        this.holder = holder;
        this.rows = rows;
        this.grid = grid;
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        // This compares identity, not equals. Once the adapter's payload is replaced by another
        // list object, this listener's events are ignored, and so are positions outside rows such
        // as -1 or rows.size().
        if ((List) adapter.payload != (List) rows || position < 0 || position >= rows.size()) {
            return;
        }
        HeroCarouselBinding binding = holder.binding;
        LobbyCardAdapter.bindCarouselItem(binding.title, binding.subtitle, rows, position, true);
        // Only a LobbyScreen host gets the background update; any other host still gets the new
        // title and subtitle.
        Activity activity = ActivityUtils.findActivity(grid);
        if (activity instanceof LobbyScreen) {
            ((LobbyActivity) activity).selectFeaturedBackground(position);
        }
    }
}
