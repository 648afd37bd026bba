/*
 * Histograms one band of a short strip read as unsigned chars: rows yFrom to yTo are counted into
 * a new array sized like counts, and that array is appended to the shared list under its lock, so
 * concurrent bands stay separate.
 */
package image.histogram;

import boofcv.struct.image.GrayU16;
import pabeles.concurrency.IntRangeConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A histogram task for image regions represented as char raster.
 */
public final class CharHistogramTask implements IntRangeConsumer {
    public final int[] counts;
    public final GrayU16 image;
    public final int bins;
    public final List<int[]> tempCounts;

    public CharHistogramTask(int[] counts, GrayU16 image, int bins, ArrayList<int[]> result) {
        this.counts = counts;
        this.image = image;
        this.bins = bins;
        this.tempCounts = result;
    }

    @SuppressWarnings("DuplicatedCode")
    @Override
    public void accept(int yFrom, int yTo) {
        int[] counts = this.counts;
        GrayU16 image = this.image;
        int range = this.bins;
        List<int[]> rets = this.tempCounts;
        int[] tempCounts = new int[counts.length];
        for (int row = yFrom; row < yTo; row++) {
            int index = image.startIndex + row * image.stride;
            for (int x = 0, k = index; x < image.width; x++, k++) {
                // Masking with 0xFFFF reads each value as 0 to 65535 before bins is subtracted, so
                // 0xFFFF with bins 65000 goes to slot 535.
                tempCounts[(image.data[k] & 0xFFFF) - range]++;
            }
        }
        synchronized (rets) {
            rets.add(tempCounts);
        }
    }
}
