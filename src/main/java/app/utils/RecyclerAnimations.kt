package app.utils

import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.RecyclerView
import pl.mkonferencja.digitaluniversity.R

/** Fades the list's rows in when the list is laid out. */
fun RecyclerView.setupAnimation() {
    layoutAnimation = LayoutAnimationController(AnimationUtils.loadAnimation(context, R.anim.fade_in))
}
