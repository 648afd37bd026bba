/*
 * Passes each frame of a ValueAnimator to the target picked by listenerType. A View takes the
 * animated Int as its background colour. A FadeTargets holder sets the animated Float as the alpha
 * of its header, footer and content.
 */
package app.ui.callbacks

import android.animation.ValueAnimator
import android.view.View
import app.ui.dispatch.FadeTargets

class ColorUpdateListener(private val listenerType: Int, private val targetObject: Any) :
    ValueAnimator.AnimatorUpdateListener {
    // Types 0 and 1 animate a background colour, any other type fades the holder's views.
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (listenerType) {
            0 -> {
                val view = targetObject as View
                view.setBackgroundColor(animation.animatedValue as Int)
            }
            1 -> run {
                val view = targetObject as View
                view.setBackgroundColor(animation.animatedValue as Int)
            }
            else -> {
                // A wrong target or value type throws ClassCastException. Null views in the holder
                // are skipped.
                val holder = targetObject as FadeTargets
                val alpha = animation.animatedValue as Float
                holder.header?.setAlpha(alpha)
                holder.footer?.setAlpha(alpha)
                holder.content?.setAlpha(alpha)
            }
        }
    }
}
