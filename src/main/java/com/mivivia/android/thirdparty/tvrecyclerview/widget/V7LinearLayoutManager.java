/*
 * Thin LinearLayoutManager subclass whose no-argument form lays items out left to right, not
 * reversed and with no context; the other two constructors pass straight through to
 * LinearLayoutManager.
 */
package com.mivivia.android.thirdparty.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Horizontal LinearLayoutManager for TvRecyclerView rows.
 */
public class V7LinearLayoutManager extends LinearLayoutManager {

    public V7LinearLayoutManager() {
        super(null, HORIZONTAL, false);
    }

    public V7LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public V7LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
