/*
 * Adapts two NoArgActions to Animator.AnimatorListener. Start and every repeat run startAction,
 * while end and cancel both run endAction. Because Android follows cancel with end, a cancelled
 * animation calls endAction twice.
 */
package app.util.callbacks

import android.animation.Animator

class AnimationActionListener(

    private val startAction : () -> Unit,

    private val endAction : () -> Unit

) : Animator.AnimatorListener {

    override fun onAnimationStart(animator : Animator) = startAction()

    override fun onAnimationEnd(animator : Animator) = endAction()

    override fun onAnimationCancel(animator : Animator) = endAction()

    override fun onAnimationRepeat(animator : Animator) = startAction()
}
