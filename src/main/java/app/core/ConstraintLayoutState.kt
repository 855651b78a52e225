/*
 * Parses one State element at construction. The attributes of the parser's current element are
 * read through the State styleable, and the id and constraints reference are stored. A constraints
 * reference whose resource type is layout is loaded into a ConstraintSet right away. The variants
 * list starts empty and is not filled in this class.
 */
package app.core

import android.content.Context
import android.util.Log
import android.util.Xml

import com.mivivia.android.R

import org.xmlpull.v1.XmlPullParser

/**
 * One State element of a layout description: its id, the constraints (a layout or a constraint
 * set) it stands for, and the Variant elements that follow it.
 */
class ConstraintLayoutState(context: Context, parser: XmlPullParser) {

    /**
     * Stays -1 until android:id is read. An element left at -1 is logged as an error but is still
     * built.
     */
    @JvmField
    var id: Int = -1

    /** The constraints resource; -1 when the element names none. */
    @JvmField
    var constraintId: Int = -1

    /** Loaded when constraintId is a layout resource. */
    @JvmField
    var constraintSet: androidx.constraintlayout.widget.ConstraintSet? = null

    @JvmField
    val variants: ArrayList<LayoutAttributes> = ArrayList()

    init {
        val array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.State)
        try {
            // Only the attributes present on the element are visited, through indexCount and
            // getIndex, so the other fields keep their initial values.
            for (i in 0 until array.indexCount) {
                val attr = array.getIndex(i)
                if (attr == R.styleable.State_android_id) {
                    // Passing the current id as the default keeps -1 when the attribute holds no
                    // resource value.
                    id = array.getResourceId(attr, id)
                } else if (attr == R.styleable.State_constraints) {
                    constraintId = array.getResourceId(attr, constraintId)
                    // Only a layout resource is loaded here; a constraint set id is kept as it is.
                    if (constraintId != -1 && "layout" == context.resources.getResourceTypeName(constraintId)) {
                        constraintSet = LayoutLoader().load(context, constraintId)
                    }
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even when loading the layout throws.
            array.recycle()
        }
        if (id == -1) {
            Log.e("ConstraintLayoutStates", "State without an id")
        }
    }
}
