/*
 * Builds a histogram of one band of a float raster: rows yFrom to yTo are counted into a new array
 * as long as counts, which is then appended to the shared list while holding the list's lock, so
 * no two bands write the same array.
 */
package image.histogram;

import boofcv.struct.image.GrayF32;
import pabeles.concurrency.IntRangeConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A histogram task for image regions represented as float raster.
 */
public final class FloatHistogramTask implements IntRangeConsumer {
    public final int[] counts;
    public final GrayF32 image;
    public final float minimum;
    public final List<int[]> tempCounts;

    public FloatHistogramTask(int[] counts, GrayF32 image, float minimum, ArrayList<int[]> result) {
        this.counts = counts;
        this.image = image;
        this.minimum = minimum;
        this.tempCounts = result;
    }

    @Override
    public void accept(int yFrom, int yTo) {
        int[] counts = this.counts;
        GrayF32 image = this.image;
        float range = this.minimum;
        List<int[]> rets = this.tempCounts;
        int[] tempCounts = new int[counts.length];
        for (int row = yFrom; row < yTo; row++) {
            int index = image.startIndex + row * image.stride;
            for (int x = 0, k = index; x < image.width; x++, k++) {
                // The int cast truncates toward zero, so with minimum 1.0 a value of 3.7 goes to
                // slot 2, and values less than one below minimum also land in slot 0.
                tempCounts[(int) (image.data[k] - range)]++;
            }
        }
        synchronized (rets) {
            rets.add(tempCounts);
        }
    }
}
