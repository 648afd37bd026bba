/*
 * Maps Animator callbacks onto two actions: onAnimationStart and onAnimationRepeat call
 * startAction, and onAnimationEnd and onAnimationCancel call endAction. A cancel therefore reaches
 * endAction twice.
 */
package app.util.callbacks

import android.animation.Animator

class AnimationCallbackListener(

    private val startAction : () -> Unit,

    private val endAction : () -> Unit

) : Animator.AnimatorListener {

    override fun onAnimationStart(animator : Animator) = startAction()

    override fun onAnimationEnd(animator : Animator) = endAction()

    override fun onAnimationCancel(animator : Animator) = endAction()

    override fun onAnimationRepeat(animator : Animator) = startAction()
}
