/*
 * AnimatorListener built from two NoArgActions. startAction fires on start and on each repeat, and
 * endAction fires on both cancel and end. Since cancel is followed by end, endAction can run
 * twice.
 */
package app.util.callbacks

import android.animation.Animator

class AnimationHookListener(

    private val startAction : () -> Unit,

    private val endAction : () -> Unit

) : Animator.AnimatorListener {

    override fun onAnimationStart(animator : Animator) = startAction()

    override fun onAnimationEnd(animator : Animator) = endAction()

    override fun onAnimationCancel(animator : Animator) = endAction()

    override fun onAnimationRepeat(animator : Animator) = startAction()
}
