package app.util

import android.view.View

// Slide-in of a view from below: resetTranslation puts it back in place, translationY slides it in.

/** Stops a running slide and puts the view back at its place. */
fun View?.resetTranslation() {
    this ?: return
    animate().cancel()
    translationY = 0f
}

/** Slides the view in from [fromPx] pixels below its place; [onEnd] runs when it stands in place. */
fun View?.translationY(fromPx: Int, onEnd: (() -> Unit)?) {
    this ?: return
    animate().cancel()
    translationY = fromPx.toFloat()
    animate().translationY(0f).setDuration(300L).withEndAction { onEnd?.invoke() }.start()
}
