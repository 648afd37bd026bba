/*
 * Subtracts one float raster from another a row at a time, writing one minus two into dif. Each
 * raster uses its own offset and stride, so the three may be laid out differently, but each needs
 * width elements in the row.
 */
package image.histogram;

import boofcv.struct.image.GrayF32;

import java.util.function.IntConsumer;

/**
 * Difference operation for image regions represented as float raster.
 */
public final class ArrayDifferenceTask implements IntConsumer {
    public final GrayF32 one;
    public final GrayF32 two;
    public final GrayF32 dif;
    public final int width;

    public ArrayDifferenceTask(GrayF32 one, GrayF32 two, GrayF32 dif, int width) {
        this.one = one;
        this.two = two;
        this.dif = dif;
        this.width = width;
    }

    @Override
    public void accept(int row) {
        GrayF32 one = this.one;
        GrayF32 two = this.two;
        GrayF32 dif = this.dif;
        int width = this.width;
        int index1 = one.startIndex + row * one.stride;
        int k1 = index1;
        int index2 = two.startIndex + row * two.stride;
        int k2 = index2;
        int index3 = dif.startIndex + row * dif.stride;
        int k3 = index3;
        // Only one's index bounds the loop, while k2 and k3 advance in step with it; for example,
        // one 5.0 and two 1.5 write 3.5.
        int kEnd = k1 + width;
        while (k1 < kEnd) {
            dif.data[k3] = (one.data[k1] - two.data[k2]);
            k1++;
            k2++;
            k3++;
        }
    }
}
