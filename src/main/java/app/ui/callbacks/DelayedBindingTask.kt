package app.ui.callbacks

import app.util.DateUtils
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity

/**
 * Posted by ActivityDetailActivity.bindActivity half a second after binding: fades the register
 * button (faded out in onCreate) back in, unless the activity is already full ([finished]).
 */
class DelayedBindingTask(private val finished: Boolean, private val activity: ActivityDetailActivity) : Runnable {
    override fun run() {
        if (!finished) DateUtils.fadeIn(activity.binding.fabAddActivity)
    }
}
