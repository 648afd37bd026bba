/*
 * Routes the four Animator events to two actions: start and repeat trigger startAction, while
 * cancel and end trigger endAction. When an animation is cancelled, endAction runs once for each
 * of those two events.
 */
package app.util.callbacks

import android.animation.Animator

class AnimationTriggerListener(

    private val startAction : () -> Unit,

    private val endAction : () -> Unit

) : Animator.AnimatorListener {

    override fun onAnimationStart(animator : Animator) = startAction()

    override fun onAnimationEnd(animator : Animator) = endAction()

    override fun onAnimationCancel(animator : Animator) = endAction()

    override fun onAnimationRepeat(animator : Animator) = startAction()
}
