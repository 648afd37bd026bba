/*
 * Animates the view back to scale 1 on both axes, with no end callback.
 */
package app.ui.callbacks

import android.view.View
import app.util.DateUtils

class ResetViewAlphaAction(private val view: View) : Function0<Unit> {
    override fun invoke() {
        DateUtils.animateScale(view, 1.0f, 1.0f, null)
    }
}
