/*
 * Animator.AnimatorListener that calls startAction when an animation starts or repeats, and
 * endAction when it ends or is cancelled. A cancellation produces two endAction calls, since end
 * follows cancel.
 */
package app.util.callbacks

import android.animation.Animator

class AnimationSignalListener(

    private val startAction : () -> Unit,

    private val endAction : () -> Unit

) : Animator.AnimatorListener {

    override fun onAnimationStart(animator : Animator) = startAction()

    override fun onAnimationEnd(animator : Animator) = endAction()

    override fun onAnimationCancel(animator : Animator) = endAction()

    override fun onAnimationRepeat(animator : Animator) = startAction()
}
