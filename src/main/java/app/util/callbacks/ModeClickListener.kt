/*
 * Click handler of the About screen's version text. Each click counts down the shared counter,
 * which the screen creates once, so the count carries over between clicks; it stops at zero.
 * The mode number says which screen built it (5: the About screen).
 */
package app.util.callbacks

import android.view.View
import kotlin.jvm.internal.Ref

class ModeClickListener(private val counter: Ref.IntRef, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (counter.element > 0) {
            counter.element--
        }
    }
}
