/*
 * Replaces any earlier hierarchy listener on the receiver with one that re-measures it at its last
 * measured size and lays it out whenever a child is added, so the child is placed at once.
 */
package app.react.util

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.OnHierarchyChangeListener

internal fun ViewGroup.measureAddedChildren() {
    setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
        override fun onChildViewAdded(
            parent: View?,
            child: View?
        ) {
            parent?.measure(
                MeasureSpec.makeMeasureSpec(
                    measuredWidth, MeasureSpec.EXACTLY
                ), MeasureSpec.makeMeasureSpec(
                    measuredHeight, MeasureSpec.EXACTLY
                )
            )
            // For example, a view last measured at 1080×600 is laid out at (0, 0, 1080, 600) in
            // its parent.
            parent?.layout(0, 0, parent.measuredWidth, parent.measuredHeight)
        }

        override fun onChildViewRemoved(
            parent: View?,
            child: View?
        ) {
        }
    })
}
