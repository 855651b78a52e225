/*
 * Holds the constraint entries of one set in a HashMap keyed by view id, and builds each entry
 * from an element's attributes. The id is read with the styleable that matches the element kind.
 * Then the entry's layout, property, dimension and custom states each read the same attribute set
 * for themselves.
 */
package app.core

import android.content.Context
import android.util.AttributeSet

import com.mivivia.android.R

/**
 * One constraint set read from a layout description: the per-view constraint entries, keyed by
 * view id. A later entry for the same view replaces the earlier one.
 */
class ConstraintSetData {

    @JvmField
    val constraints: HashMap<Int, ConstraintSet> = HashMap()

    companion object {
        /**
         * A new entry for one Constraint, ConstraintOverride, Guideline or Barrier element. The
         * view id comes from android:id; the layout, motion, property and transform values are all
         * read from the element's own attributes. An override entry keeps the values the element
         * sets on top of the defaults, like a plain entry.
         */
        @JvmStatic
        fun createEntry(context: Context, attrs: AttributeSet, override: Boolean): ConstraintSet {
            val entry = ConstraintSet()
            // The override flag only picks the styleable and id index used for the id lookup.
            // Everything after the id read runs the same way for both kinds of element.
            val styleable = if (override) R.styleable.ConstraintOverride else R.styleable.Constraint
            val idIndex = if (override) R.styleable.ConstraintOverride_android_id else R.styleable.Constraint_android_id
            val array = context.obtainStyledAttributes(attrs, styleable)
            try {
                // entry.viewId serves as its own default, so an element without android:id keeps
                // the value a new ConstraintSet starts with.
                entry.viewId = array.getResourceId(idIndex, entry.viewId)
            } finally {
                // The array is recycled before the sub-states run. They read from attrs rather
                // than from this array, so nothing uses it afterwards.
                array.recycle()
            }
            entry.layoutState.fill(context, attrs)
            entry.propertyState.loadAttributes(context, attrs)
            // Marked true once loading is done, whether or not the element carried any property
            // attributes.
            entry.propertyState.applied = true
            entry.dimensionState.readAttributes(context, attrs)
            entry.customState.fill(context, attrs)
            return entry
        }
    }
}
