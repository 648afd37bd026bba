/*
 * Histograms one band of an int raster: rows start to end are counted into a private array as long
 * as counts, then added to the shared list under the list's lock; counts supplies only the length.
 */
package image.histogram;

import raster.IntRaster;
import parallel.RangeTask;

import java.util.ArrayList;
import java.util.List;

/**
 * A histogram task for image regions represented as int raster.
 */
public final class IntHistogramTask implements RangeTask {
    public final int[] counts;
    public final IntRaster image;
    public final int minimum;
    public final List<int[]> tempCounts;

    public IntHistogramTask(int[] counts, IntRaster image, int minimum, ArrayList<int[]> result) {
        this.counts = counts;
        this.image = image;
        this.minimum = minimum;
        this.tempCounts = result;
    }

    @Override
    public void process(int start, int end) {
        int[] counts = this.counts;
        IntRaster image = this.image;
        int range = this.minimum;
        List<int[]> rets = this.tempCounts;
        int[] tempCounts = new int[counts.length];
        for (int row = start; row < end; row++) {
            int index = image.offset + row * image.stride;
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
