package app.core;

import com.mivivia.android.data.db.AppDatabase_Impl;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

/**
 * Holder shared by several callers (R8-merged); each constructor is one use. The three-view
 * constructor is the view binding of the detail hero media view: its root, the player ViewStub
 * (state) and the poster image.
 */
public final class MultiStateHolder {
    public final Object root;
    public final Object state;
    public final Object poster;

    public MultiStateHolder(View root, ViewStub playerStub, ImageView poster) {
        this.root = root;
        this.state = playerStub;
        this.poster = poster;
    }

    /**
     * DAO of the featured_page table (AppDatabase_Impl.featuredPageDao): state is the database,
     * poster the featured_page insert adapter.
     */
    public MultiStateHolder(AppDatabase_Impl database) {
        this.root = null;
        this.state = database;
        this.poster = new EntityInsertAdapter(database, 1);
    }
}
