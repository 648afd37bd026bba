/*
 * Histograms one band of a double raster: rows yFrom to yTo are counted into a private array the
 * length of counts, and that array is added to the shared list under its lock; counts only
 * supplies the length.
 */
package image.histogram;

import boofcv.struct.image.GrayF64;
import pabeles.concurrency.IntRangeConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A histogram task for image regions represented as double raster.
 */
public final class DoubleHistogramTask implements IntRangeConsumer {
    public final int[] counts;
    public final GrayF64 image;
    public final double minimum;
    public final List<int[]> tempCounts;

    public DoubleHistogramTask(int[] counts, GrayF64 image, double minimum, ArrayList<int[]> result) {
        this.counts = counts;
        this.image = image;
        this.minimum = minimum;
        this.tempCounts = result;
    }

    @Override
    public void accept(int yFrom, int yTo) {
        int[] counts = this.counts;
        GrayF64 image = this.image;
        double range = this.minimum;
        List<int[]> rets = this.tempCounts;
        int[] tempCounts = new int[counts.length];
        for (int row = yFrom; row < yTo; row++) {
            int index = image.startIndex + row * image.stride;
            for (int x = 0, k = index; x < image.width; x++, k++) {
                // Truncation toward zero picks the slot: with minimum 2.0, a value of 4.9 goes to
                // slot 2, and any value in the open interval between minimum minus one and minimum
                // also counts in slot 0.
                tempCounts[(int) (image.data[k] - range)]++;
            }
        }
        synchronized (rets) {
            rets.add(tempCounts);
        }
    }
}
