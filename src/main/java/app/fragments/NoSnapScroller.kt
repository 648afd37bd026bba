/*
 * Smooth scroller whose vertical scrolls always settle with the target at the start edge, whatever
 * direction they come from.
 */
package app.fragments

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearSmoothScroller

class NoSnapScroller(context: FragmentActivity) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        // Align the target view with the start of the list
        return LinearSmoothScroller.SNAP_TO_START
    }
}
