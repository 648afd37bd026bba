/*
 * Maps Animator callbacks onto two actions: onAnimationStart and onAnimationRepeat call
 * startAction, and onAnimationEnd and onAnimationCancel call endAction. A cancel therefore reaches
 * endAction twice.
 */
package app.util.callbacks

import android.animation.Animator
import ce.NoArgAction

class AnimationCallbackListener(

    private val startAction : NoArgAction<Unit>,

    private val endAction : NoArgAction<Unit>

) : Animator.AnimatorListener {

    override fun onAnimationStart(animator : Animator) = startAction()

    override fun onAnimationEnd(animator : Animator) = endAction()

    override fun onAnimationCancel(animator : Animator) = endAction()

    override fun onAnimationRepeat(animator : Animator) = startAction()
}
