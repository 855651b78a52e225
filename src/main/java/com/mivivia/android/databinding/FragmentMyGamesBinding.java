package com.mivivia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvMemoryGridView;

/** View binding of layout fragment_my_games (the My Games tab). */
public final class FragmentMyGamesBinding {
    public final FrameLayout root;
    public final LinearLayout myGamesEmpty;
    public final TextView myGamesEmptyCta;
    public final TvMemoryGridView myGamesList;

    private FragmentMyGamesBinding(FrameLayout root, LinearLayout myGamesEmpty, TextView myGamesEmptyCta,
            TvMemoryGridView myGamesList) {
        this.root = root;
        this.myGamesEmpty = myGamesEmpty;
        this.myGamesEmptyCta = myGamesEmptyCta;
        this.myGamesList = myGamesList;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /** Looks up every view of the layout; a missing one fails naming its id. */
    public static FragmentMyGamesBinding bind(View rootView) {
        int id = R.id.my_games_empty;
        LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
        if (empty != null) {
            id = R.id.my_games_empty_cta;
            TextView cta = ViewBindings.findChildViewById(rootView, id);
            if (cta != null) {
                id = R.id.my_games_list;
                TvMemoryGridView list = ViewBindings.findChildViewById(rootView, id);
                if (list != null) {
                    return new FragmentMyGamesBinding((FrameLayout) rootView, empty, cta, list);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
