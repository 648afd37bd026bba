/*
 * Histograms one band of an int raster: rows start to end are counted into a private array as long
 * as counts, then added to the shared list under the list's lock; counts supplies only the length.
 */
package image.histogram;

import boofcv.struct.image.GrayS32;
import pabeles.concurrency.IntRangeConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A histogram task for image regions represented as int raster.
 */
public final class IntHistogramTask implements IntRangeConsumer {
    public final int[] counts;
    public final GrayS32 image;
    public final int minimum;
    public final List<int[]> tempCounts;

    public IntHistogramTask(int[] counts, GrayS32 image, int minimum, ArrayList<int[]> result) {
        this.counts = counts;
        this.image = image;
        this.minimum = minimum;
        this.tempCounts = result;
    }

    @Override
    public void accept(int start, int end) {
        int[] counts = this.counts;
        GrayS32 image = this.image;
        int range = this.minimum;
        List<int[]> rets = this.tempCounts;
        int[] tempCounts = new int[counts.length];
        for (int row = start; row < end; row++) {
            int index = image.startIndex + row * image.stride;
            for (int x = 0, k = index; x < image.width; x++, k++) {
                // With minimum -20, a value of -10 goes to slot 10; a slot outside counts' length
                // throws.
                tempCounts[image.data[k] - range]++;
            }
        }
        synchronized (rets) {
            rets.add(tempCounts);
        }
    }
}
