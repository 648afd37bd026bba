/*
 * Implements Animation.AnimationListener with empty callbacks, so start, end and repeat trigger
 * nothing.
 */
package app.ui.clicks

import android.view.animation.Animation

class TooltipAnimationListener(private val t: Tooltip) : Animation.AnimationListener {
    public override fun onAnimationStart(animation: Animation) {

    }

    public override fun onAnimationEnd(animation: Animation) {}

    public override fun onAnimationRepeat(animation: Animation) {}
}
