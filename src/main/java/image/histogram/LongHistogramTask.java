/*
 * Histograms one band of a long raster: each process call counts rows yFrom to yTo into its own
 * array sized like counts, then appends it to the shared list under the list's lock, so parallel
 * bands never touch one array.
 */
package image.histogram;

import boofcv.struct.image.GrayS64;
import pabeles.concurrency.IntRangeConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A histogram task for image regions represented as long raster.
 */
public final class LongHistogramTask implements IntRangeConsumer {
    public final int[] counts;
    public final GrayS64 image;
    public final long minimum;
    public final List<int[]> tempCounts;

    public LongHistogramTask(int[] counts, GrayS64 image, long minimum, ArrayList<int[]> result) {
        this.counts = counts;
        this.image = image;
        this.minimum = minimum;
        this.tempCounts = result;
    }

    @Override
    public void accept(int yFrom, int yTo) {
        int[] counts = this.counts;
        GrayS64 image = this.image;
        long range = this.minimum;
        List<int[]> rets = this.tempCounts;
        int[] tempCounts = new int[counts.length];
        for (int row = yFrom; row < yTo; row++) {
            int index = image.startIndex + row * image.stride;
            for (int x = 0, k = index; x < image.width; x++, k++) {
                // The difference is taken in long and then narrowed to int, so with minimum 1000 a
                // value of 1005 goes to slot 5; slots outside counts' length throw.
                tempCounts[(int) (image.data[k] - range)]++;
            }
        }
        synchronized (rets) {
            rets.add(tempCounts);
        }
    }
}
