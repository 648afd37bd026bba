package app.ui.callbacks

import app.animation.DateUtils

class ScaleAnimationAction(private val target: AgendaNotifier) : (() -> Unit) {

    override fun invoke() {
        DateUtils.animateScale(target.animatedView(), 1.1f, 1.1f, ZoomAnimationAction(target))
    }
}
