/*
 * Histograms one band of a short raster: rows yFrom to yTo are counted into a fresh array the
 * length of counts, which is then added to the shared list while holding its lock; counts is read
 * only for its length.
 */
package image.histogram;

import boofcv.struct.image.GrayS16;
import pabeles.concurrency.IntRangeConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A histogram task for image regions represented as short raster.
 */
public final class ShortHistogramTask implements IntRangeConsumer {
    public final int[] counts;
    public final GrayS16 image;
    public final int minimum;
    public final List<int[]> tempCounts;

    public ShortHistogramTask(int[] counts, GrayS16 image, int minimum, ArrayList<int[]> result) {
        this.counts = counts;
        this.image = image;
        this.minimum = minimum;
        this.tempCounts = result;
    }

    @Override
    public void accept(int yFrom, int yTo) {
        int[] counts = this.counts;
        GrayS16 image = this.image;
        int range = this.minimum;
        List<int[]> rets = this.tempCounts;
        int[] tempCounts = new int[counts.length];
        for (int row = yFrom; row < yTo; row++) {
            int index = image.startIndex + row * image.stride;
            for (int x = 0, k = index; x < image.width; x++, k++) {
                // Shorts are widened as signed values, so with minimum -5 a value of -3 goes to
                // slot 2; slots outside counts' length throw.
                tempCounts[image.data[k] - range]++;
            }
        }
        synchronized (rets) {
            rets.add(tempCounts);
        }
    }
}
