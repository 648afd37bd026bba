package app.helpers

import android.view.View

/** Lays the view out again, so it shows content its adapter changed. */
fun refreshView(view: View?) {
    view?.requestLayout()
}
