/*
 * Computes one row of an 11-tap integer convolution with bias and integer division. The ShortStrip
 * constructor sets flag 0 and the ByteStrip constructor sets flag 1. accept(row) casts the stored
 * rasters and arrays by flag and calls kernelFilter11x11All for shorts or kernelFilter11x11 for
 * bytes. The short helper spaces its taps one destination scanline apart and writes rowCount
 * values, filtering down columns. The byte helper reads eleven adjacent bytes and writes rowCount
 * − 2·startRow values, filtering along the row. Both read samples as unsigned and narrow the
 * results back to the sample width.
 */
package filter;

import androidx.appcompat.widget.l1_2;
import app.ui.callbacks.RangeMath;
import raster.ByteRaster;
import raster.ByteStrip;
import raster.Raster;
import raster.RasterRef;
import raster.ShortRaster;
import raster.ShortStrip;

import java.util.function.IntConsumer;

/**
 * Applies an 11-tap integer kernel to one row: vertically for short samples,
 * horizontally for byte samples.
 */
public final class WideKernelFilter implements IntConsumer {
    /**
     * Added to the weighted sum before division. For non-negative sums, a value of divisor / 2
     * makes the truncating division round to nearest.
     */
    public final int bias;
    /**
     * Integer divisor shared by both helpers. Division truncates toward zero, and zero makes every
     * call throw ArithmeticException.
     */
    public final int divisor;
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
     * Short path: row − startRow picks the first read scanline. Byte path: passed to the index
     * helpers and trimmed from both ends of rowCount.
     */
    public final int startRow;
    /**
     * Short path: exact output count per call. Byte path: reduced by 2·startRow, so rowCount 40
     * with startRow 5 gives 30.
     */
    public final int rowCount;
    public final RasterRef source;
    public final RasterRef destination;
    /**
     * Declared as Object so one field holds either width. accept casts it to short[] or byte[]
     * according to flag.
     */
    public final Object sourceArray;
    /**
     * Cast the same way as sourceArray. This is the array each helper stores its results into.
     */
    public final Object destinationArray;

    public WideKernelFilter(int startRow,
                            int rowCount,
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
        // Flag 0 routes every accept call to kernelFilter11x11All.
        flag = 0;
        this.source = source;
        this.destination = destination;
        this.startRow = startRow;
        this.rowCount = rowCount;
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

    public WideKernelFilter(int startRow,
                            int rowCount,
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
                            ByteStrip source,
                            ByteStrip destination,
                            byte[] sourceArray,
                            byte[] destinationArray) {
        // Flag 1, like any nonzero value, routes accept to kernelFilter11x11.
        flag = 1;
        this.source = source;
        this.startRow = startRow;
        this.destination = destination;
        this.rowCount = rowCount;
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

    // 0 selects short samples, anything else byte samples
    public final int flag;

    /**
     * Filters one row.
     *
     * @param row the row to filter
     */
    @Override
    public void accept(int row) {
        // flag is final, so a given instance always takes the same branch, and arrow cases need no
        // break.
        switch (flag) {
            case 0 -> kernelFilter11x11All((ShortRaster) source,
                    (ShortStrip) destination,
                    startRow,
                    rowCount,
                    (short[]) sourceArray,


                    weight0,
                    weight1,
                    weight2,
                    weight3,
                    weight4,
                    weight5,
                    weight6,
                    weight7,
                    weight8,
                    weight9,
                    weight10,
                    (short[]) destinationArray,
                    bias,
                    divisor,
                    row);
            default -> kernelFilter11x11(
                    (ByteRaster) source,
                    (ByteStrip) destination,
                    startRow,
                    rowCount,
                    (byte[]) sourceArray,


                    weight0,
                    weight1,
                    weight2,
                    weight3,
                    weight4,
                    weight5,
                    weight6,
                    weight7,
                    weight8,
                    weight9,
                    weight10,
                    (byte[]) destinationArray,
                    bias,
                    divisor,
                    row);
        }
    }

    /**
     * Horizontal pass over bytes. Each output reads sourceArray[in] through sourceArray[in + 10].
     */
    private static void kernelFilter11x11(Raster source,
                                          Raster destination,
                                          int startRow,
                                          int rowCount,
                                          byte[] sourceArray,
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
                                          byte[] destinationArray,
                                          int bias,
                                          int divisor,
                                          int row) {
        //start of output
        int out = l1_2.b(source.scanlineStride, row,
                source.sampleModelTranslateX, startRow);

        //start of input
        int in = RangeMath.index(destination.scanlineStride, row,
                destination.sampleModelTranslateX, startRow);
        // end is fixed before in is moved forward by startRow, so the loop writes rowCount −
        // 2·startRow bytes and nothing at all when rowCount ≤ 2·startRow.
        final int end = in + rowCount - startRow;
        for (in += startRow; in < end; ++in) {
            // & 0xff reads bytes as 0..255. Unit weights on samples that are all 100, with bias 5
            // and divisor 11, give (1100 + 5) / 11 = 100, and the (byte) cast keeps the low 8
            // bits.
            destinationArray[out++] = (byte) (
                    (
                            (sourceArray[in] & 0xff) * weight0 +
                                    (sourceArray[in + 1] & 0xff) * weight1 +
                                    (sourceArray[in + 2] & 0xff) * weight2 +
                                    (sourceArray[in + 3] & 0xff) * weight3 +
                                    (sourceArray[in + 4] & 0xff) * weight4 +
                                    (sourceArray[in + 5] & 0xff) * weight5 +
                                    (sourceArray[in + 6] & 0xff) * weight6 +
                                    (sourceArray[in + 7] & 0xff) * weight7 +
                                    (sourceArray[in + 8] & 0xff) * weight8 +
                                    (sourceArray[in + 9] & 0xff) * weight9 +
                                    (sourceArray[in + 10] & 0xff) * weight10 +
                                    bias
                    ) /
                            divisor
            );
        }
    }

    /**
     * Vertical pass. Each output sums a column of eleven samples spaced one destination scanline
     * apart.
     */
    private static void kernelFilter11x11All(Raster source,
                                             Raster destination,
                                             int startRow,
                                             int rowCount,
                                             short[] sourceArray,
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
                                             short[] destinationArray,
                                             int bias,
                                             int divisor,
                                             int row) {
        //start of output
        int in = row * source.scanlineStride + source.sampleModelTranslateX;
        // The read base is relative to startRow: row 20, startRow 15, stride 256 and translate 8
        // give 5·256 + 8 = 1288. The write base uses the absolute row in the source layout.
        int out = (row - startRow) * destination.scanlineStride + destination.sampleModelTranslateX;

        // Exactly rowCount outputs are written. The deepest read is out + 10·stride, so
        // sourceArray must extend ten scanlines below the final read base.
        final int end = rowCount + out;
        while (out < end) {
            // & 0xffff reads samples as 0..65535, and the (short) cast keeps the low 16 bits of
            // the quotient, so results above 65535 wrap.
            destinationArray[in++] = (short) (
                    (
                            (sourceArray[out] & 0xffff) * weight0 +
                                    (sourceArray[out + destination.scanlineStride] & 0xffff) * weight1 +
                                    (sourceArray[out + 2 * destination.scanlineStride] & 0xffff) * weight2 +
                                    (sourceArray[out + 3 * destination.scanlineStride] & 0xffff) * weight3 +
                                    (sourceArray[out + 4 * destination.scanlineStride] & 0xffff) * weight4 +
                                    (sourceArray[out + 5 * destination.scanlineStride] & 0xffff) * weight5 +
                                    (sourceArray[out + 6 * destination.scanlineStride] & 0xffff) * weight6 +
                                    (sourceArray[out + 7 * destination.scanlineStride] & 0xffff) * weight7 +
                                    (sourceArray[out + 8 * destination.scanlineStride] & 0xffff) * weight8 +
                                    (sourceArray[out + 9 * destination.scanlineStride] & 0xffff) * weight9 +
                                    (sourceArray[out + 10 * destination.scanlineStride] & 0xffff) * weight10
                                    + bias
                    ) /
                            divisor
            );

            // Moving out shifts the whole column of taps one element to the right; in advances
            // inside the store.
            ++out;
        }
    }
}
