/*
 * When invoked, passes the target's animated view, 1.1 factors and a ZoomAnimationAction for it to
 * DateUtils.animateScale.
 */
package app.ui.callbacks

import app.util.DateUtils

class ScaleAnimationAction(private val target: ChatActivity2) : (() -> Unit) {

    override fun invoke() {
        DateUtils.animateScale(target.animatedView(), 1.1f, 1.1f, ZoomAnimationAction(target))
    }
}
