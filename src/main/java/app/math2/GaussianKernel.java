/*
 * Computes the zero-mean normal probability density for a given standard deviation, using a
 * precomputed square root of two pi; for sigma 1 and x 0 the result is about 0.399.
 */
package app.math2;

public final class GaussianKernel {
    public static final double SQRT_2PI = Math.sqrt(6.283185307179586d);

    /** Normal density with mean 0 and standard deviation sigma, evaluated at x. */
    public static double gaussian(double sigma, double x) {
        double offset = x - 0.0d;
        return Math.exp(((-offset) * offset) / (sigma * 2.0d * sigma)) / (SQRT_2PI * sigma);
    }
}
