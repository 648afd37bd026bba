/*
 * Scales the owner's target view to 1.0 on both axes when invoked.
 */
package app.ui.callbacks

import app.util.DateUtils

class ZoomAnimationAction(val owner: ChatActivity2) : () -> Unit {
    override fun invoke() {
        DateUtils.animateScale(owner.targetView(), 1.0f, 1.0f)
    }
}
