/*
 * Chains a second animation: when the first animator ends, it starts a 500 ms ARGB colour
 * animation from startColor to endColor, and ColorUpdateListener applies each value to the target
 * view.
 */
package app.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import app.ui.callbacks.ColorUpdateListener;

/** When the animation ends, animates the target's colour from startColor to endColor over 500 ms. */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public static final int DEFAULT = 0;
    public final int startColor;
    public final int endColor;
    public final View target;

    public AnimationEndListener(int startColor, View target) {
        super();
        this.startColor = startColor;
        // endColor is always 0, the colour int for fully transparent, so the target fades from
        // startColor to transparent.
        this.endColor = 0;
        this.target = target;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator anim) {
        // A new animator is built on every end event, so an animator that finishes repeatedly
        // starts a fresh fade each time.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimator.setDuration(500L);
        colorAnimator.addUpdateListener(new ColorUpdateListener(1, target));
        colorAnimator.start();
    }
}
