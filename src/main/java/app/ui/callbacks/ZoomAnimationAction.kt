package app.ui.callbacks

import animation.animateScale

class ZoomAnimationAction(val owner: ChatActivity2) : () -> Unit {
    override fun invoke() {
        owner.targetView().animateScale(1.0f, 1.0f)
    }
}
