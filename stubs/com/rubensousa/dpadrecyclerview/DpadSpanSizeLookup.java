// Stand-in for com.rubensousa.dpadrecyclerview.DpadSpanSizeLookup, which no registry serves at the
// versions tried. Only the members the app calls.
package com.rubensousa.dpadrecyclerview;

/** Tells DpadRecyclerView how many spans the item at each position takes. */
public abstract class DpadSpanSizeLookup {
    public abstract int getSpanSize(int position);
}
