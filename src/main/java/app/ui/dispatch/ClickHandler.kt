package app.ui.dispatch

import android.view.View

/** An object that handles clicks on its own views itself (ColorClickListener 0). */
interface ClickHandler {
    fun onViewClick(view: View)

    companion object {
        /** Passes the clicked [view] to [handler]. */
        @JvmStatic
        fun onViewClick(handler: ClickHandler, view: View) = handler.onViewClick(view)
    }
}
