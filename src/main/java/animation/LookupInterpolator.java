/*
 * Maps animation progress through a table of values sampled at evenly spaced points, step apart,
 * moving between the two samples around the progress. Progress at or below 0 gives exactly 0, and
 * at or above 1 gives exactly 1.
 */
package animation;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {

    public final float step;
    public final float[] values;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float progress) {
        float v;
        if (progress >= 1.0f) {
            v = 1.0f;
        } else if (progress <= 0.0f) {
            v = 0.0f;
        } else {
            float[] values = this.values;
            // For example, 5 values give a step of 0.25. Progress 0.6 picks min 2, offset 0.1 and
            // fraction 0.4 between values[2] and values[3]. Capping min at length minus 2 keeps
            // min+1 in range.
            final int min = Math.min((int) ((values.length - 1) * progress), values.length - 2);
            final float offset = progress - min * this.step;
            final float start = this.values[min];

            return start + (offset / this.step) * (this.values[min + 1] - start);
        }
        return v;
    }
}
