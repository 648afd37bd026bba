/*
 * Computes one row of a 5-tap horizontal integer convolution over unsigned 16-bit samples.
 * accept(row) copies the final fields into locals and finds the write base with l1_2.b on the
 * source raster. It finds the read base with RangeMath.index on the destination raster. It then
 * writes each weighted sum plus bias, divided by divisor, to consecutive entries of
 * destinationArray.
 */
package filter;

import androidx.appcompat.widget.l1_2;
import app.ui.callbacks.RangeMath;
import raster.Raster;
import raster.ShortRaster;
import raster.ShortStrip;

import java.util.function.IntConsumer;

/**
 * Applies a 5-tap horizontal integer kernel to one row of short samples.
 */
public final class ShortKernel5Filter implements IntConsumer {
    public final int weight0;
    public final int weight1;
    public final int weight2;
    public final int weight3;
    public final int weight4;
    /**
     * Added before division. For non-negative sums, a value of divisor / 2 gives round-to-nearest.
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

    public ShortKernel5Filter(int startRow,
                              int count,
                              int weight0,
                              int weight1,
                              int weight2,
                              int weight3,
                              int weight4,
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

        short[] destinationArray = this.destinationArray;
        int bias = this.bias;
        int divisor = this.divisor;

        //start of output
        int out = l1_2.b(source.scanlineStride, row,
                source.sampleModelTranslateX, startRow);

        //start of input
        int in = RangeMath.index(destination.scanlineStride, row,
                destination.sampleModelTranslateX, startRow);
        // end is taken before in is moved forward by startRow, so count − 2·startRow outputs are
        // written: count 32 with startRow 2 gives 28. The last output reads in + 4.
        final int end = in + count - startRow;
        for (in += startRow; in < end; ++in) {
            // & 0xffff gives 0..65535. The (short) cast keeps only the low 16 bits, so a quotient
            // of 70000 is stored as 4464.
            destinationArray[out++] = (short) (
                    (
                            (sourceArray[in] & 0xffff) * weight0 +
                                    (sourceArray[in + 1] & 0xffff) * weight1 +
                                    (sourceArray[in + 2] & 0xffff) * weight2 +
                                    (sourceArray[in + 3] & 0xffff) * weight3 +
                                    (sourceArray[in + 4] & 0xffff) * weight4 +
                                    bias
                    ) /
                            divisor
            );
        }
    }
}
