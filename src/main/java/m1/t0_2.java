/*
 * Contract for reading a long value and for getting or setting media3 PlaybackParameters.
 */
package m1;

public interface t0_2 {
    long f();
    androidx.media3.common.PlaybackParameters c();
    void e(androidx.media3.common.PlaybackParameters parameters);
}
