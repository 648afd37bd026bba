package app.ui.dispatch

import android.view.View

/**
 * The three views of a screen that fade together: ColorUpdateListener sets the animated alpha on
 * each one that is present.
 */
class FadeTargets(val header: View?, val footer: View?, val content: View?)
