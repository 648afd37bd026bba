/*
 * Computes one row of an 11-tap horizontal integer convolution over unsigned 16-bit samples.
 * accept(row) copies every field into locals and takes the write base from l1_2.b on the source
 * raster. It takes the read base from RangeMath.index on the destination raster and skips startRow
 * positions at both ends of count. Each result is the weighted sum of eleven neighbours plus bias,
 * divided by divisor, stored in consecutive destinationArray entries.
 */
package filter;

import androidx.appcompat.widget.l1_2;
import app.ui.callbacks.RangeMath;
import raster.Raster;
import raster.ShortRaster;
import raster.ShortStrip;

import java.util.function.IntConsumer;

/**
 * Applies an 11-tap horizontal integer kernel to one row of short samples.
 */
public final class ShortKernelFilter implements IntConsumer {
    public final int weight0;
    public final int weight1;
    public final int weight2;
    public final int weight3;
    public final int weight4;
    public final int weight5;
    public final int weight6;
    public final int weight7;
    public final int weight8;
    public final int weight9;
    public final int weight10;
    /**
     * Added before division, which turns truncation into rounding. With divisor 11, a sum of 64
     * alone gives 5, but with bias 5 it gives 69 / 11 = 6.
     */
    public final int bias;
    /**
     * Integer divisor; zero makes every call throw ArithmeticException.
     */
    public final int divisor;
    /**
     * Passed to the index helpers and trimmed from both ends of count.
     */
    public final int startRow;
    public final int count;
    public final ShortRaster source;
    public final ShortStrip destination;
    public final short[] sourceArray;
    public final short[] destinationArray;

    public ShortKernelFilter(int startRow,
                             int count,
                             int weight0,
                             int weight1,
                             int weight2,
                             int weight3,
                             int weight4,
                             int weight5,
                             int weight6,
                             int weight7,
                             int weight8,
                             int weight9,
                             int weight10,
                             int bias,
                             int divisor,
                             ShortStrip source,
                             ShortStrip destination,
                             short[] sourceArray,
                             short[] destinationArray) {
        // Storing a ShortStrip in this ShortRaster field compiles only because ShortStrip is a
        // ShortRaster.
        this.source = source;
        this.startRow = startRow;
        this.destination = destination;
        this.count = count;
        this.sourceArray = sourceArray;
        this.weight0 = weight0;
        this.weight1 = weight1;
        this.weight2 = weight2;
        this.weight3 = weight3;
        this.weight4 = weight4;
        this.weight5 = weight5;
        this.weight6 = weight6;
        this.weight7 = weight7;
        this.weight8 = weight8;
        this.weight9 = weight9;
        this.weight10 = weight10;
        this.destinationArray = destinationArray;
        this.bias = bias;
        this.divisor = divisor;
    }

    /**
     * Filters one row.
     *
     * @param row the row to filter
     */
    @Override
    public void accept(int row) {
        Raster source = this.source;
        int startRow = this.startRow;
        Raster destination = this.destination;
        int count = this.count;
        short[] sourceArray = this.sourceArray;

        int weight0 = this.weight0;
        int weight1 = this.weight1;
        int weight2 = this.weight2;
        int weight3 = this.weight3;
        int weight4 = this.weight4;
        int weight5 = this.weight5;
        int weight6 = this.weight6;
        int weight7 = this.weight7;
        int weight8 = this.weight8;
        int weight9 = this.weight9;
        int weight10 = this.weight10;

        short[] destinationArray = this.destinationArray;
        int bias = this.bias;
        int divisor = this.divisor;

        //start of output
        int out = l1_2.b(source.scanlineStride, row, source.sampleModelTranslateX, startRow);
        //start of input
        int in = RangeMath.index(destination.scanlineStride, row, destination.sampleModelTranslateX, startRow);
        // count − 2·startRow outputs are written. Each one reads in through in + 10, so
        // sourceArray needs ten entries past the final in.
        final int end = in + count - startRow;
        for (in += startRow; in < end; ++in) {
            // With every sample at 65535, the int sum stays in range while the weights total at
            // most 32768 and bias stays below 32768. Beyond that it wraps before the division, and
            // the (short) cast then keeps the low 16 bits.
            destinationArray[out++] = (short) (
                    (
                            (sourceArray[in] & 0xffff) * weight0 +
                                    (sourceArray[in + 1] & 0xffff) * weight1 +
                                    (sourceArray[in + 2] & 0xffff) * weight2 +
                                    (sourceArray[in + 3] & 0xffff) * weight3 +
                                    (sourceArray[in + 4] & 0xffff) * weight4 +
                                    (sourceArray[in + 5] & 0xffff) * weight5 +
                                    (sourceArray[in + 6] & 0xffff) * weight6 +
                                    (sourceArray[in + 7] & 0xffff) * weight7 +
                                    (sourceArray[in + 8] & 0xffff) * weight8 +
                                    (sourceArray[in + 9] & 0xffff) * weight9 +
                                    (sourceArray[in + 10] & 0xffff) * weight10
                                    + bias
                    ) /
                            divisor
            );
        }
    }
}
