/*
 * Counts a band of rows of an unsigned byte strip into a fresh array sized like counts, then
 * appends that array to the shared list under its lock, so concurrent bands never share an array;
 * counts itself is only read for its length.
 */
package image.histogram;

import boofcv.struct.image.GrayU8;
import pabeles.concurrency.IntRangeConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A histogram task for image regions represented as unsigned byte raster.
 */
public final class UnsignedByteHistogramTask implements IntRangeConsumer {
    public final int[] counts;
    public final GrayU8 image;
    public final int bins;
    public final List<int[]> tempCounts;

    public UnsignedByteHistogramTask(int[] counts, GrayU8 image, int bins, ArrayList<int[]> result) {
        this.counts = counts;
        this.image = image;
        this.bins = bins;
        this.tempCounts = result;
    }

    @Override
    public void accept(int yFrom, int yTo) {
        int[] counts = this.counts;
        GrayU8 image = this.image;
        int range = this.bins;
        List<int[]> rets = this.tempCounts;
        int[] tempCounts = new int[counts.length];
        for (int row = yFrom; row < yTo; row++) {
            int index = image.startIndex + row * image.stride;
            for (int x = 0, k = index; x < image.width; x++, k++) {
                // Bytes are read unsigned and then offset by bins: 0xFE with bins 10 goes to slot
                // 244, and any slot outside counts' length throws.
                tempCounts[(image.data[k] & 0xFF) - range]++;
            }
        }
        synchronized (rets) {
            rets.add(tempCounts);
        }
    }
}
