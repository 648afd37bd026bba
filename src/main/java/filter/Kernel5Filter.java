/*
 * Computes one row of a 5-tap integer convolution with bias and integer division, over 16-bit or
 * 8-bit samples. Each constructor fixes the sample width: the ShortStrip one sets flag 0 and the
 * ByteStrip one sets flag 1. accept(row) switches on flag, casts the stored rasters and arrays
 * back and calls the matching kernelFilter5x5 overload. The short overload spaces its taps one
 * destination scanline apart, so it filters down a column, while the byte overload spaces them one
 * element apart, along a row. Both read samples as unsigned, add bias, divide by divisor and
 * narrow the result back to the sample type.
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
 * Applies a 5-tap integer kernel to one row: vertically for short samples,
 * horizontally for byte samples.
 */
public final class Kernel5Filter implements IntConsumer {
    public final int weight0;
    public final int weight1;
    public final int weight2;
    public final int weight3;
    public final int weight4;
    /**
     * Added to the weighted sum before division. For a non-negative sum, a value of divisor / 2
     * makes the truncating division round to nearest.
     */
    public final int bias;
    /**
     * Shared by both paths. Integer division truncates toward zero, and a divisor of zero makes
     * every call throw ArithmeticException.
     */
    public final int divisor;
    /**
     * In the short path it is subtracted from row to find the read scanline. In the byte path it
     * is passed to the index helpers and trimmed from both ends of rowCount.
     */
    public final int startRow;
    /**
     * Short path: exactly this many outputs per call. Byte path: rowCount − 2·startRow outputs.
     */
    public final int rowCount;
    public final RasterRef source;
    public final RasterRef destination;
    /**
     * Declared as Object so one field can hold either width. accept casts it to short[] or byte[]
     * according to flag.
     */
    public final Object sourceArray;
    /**
     * Cast the same way as sourceArray. This is the array both overloads store their results into.
     */
    public final Object destinationArray;

    public Kernel5Filter(int startRow,
                         int rowCount,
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
        // Flag 0 routes every accept call to the short overload.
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
        this.destinationArray = destinationArray;
        this.bias = bias;
        this.divisor = divisor;
    }

    public Kernel5Filter(int startRow,
                         int rowCount,
                         int weight0,
                         int weight1,
                         int weight2,
                         int weight3,
                         int weight4,
                         int bias,
                         int divisor,
                         ByteStrip source,
                         ByteStrip destination,
                         byte[] sourceArray,
                         byte[] destinationArray) {
        // Flag 1, like any nonzero value, routes accept to the byte overload.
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
        // flag is final, so a given instance always takes the same branch on every call.
        switch (flag) {
            case 0 -> kernelFilter5x5(
                    (ShortRaster) source,
                    (ShortStrip) destination,
                    startRow,
                    rowCount,
                    (short[]) sourceArray,
                    weight0,
                    weight1,
                    weight2,
                    weight3,
                    weight4,
                    (short[]) destinationArray,
                    bias,
                    divisor,
                    row);
            default -> kernelFilter5x5(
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
                    (byte[]) destinationArray,
                    bias,
                    divisor,
                    row);
        }
    }


    /**
     * Vertical pass. Output k of the row reads sourceArray at out + k and at the four positions
     * one to four destination scanlines below it.
     */
    private static void kernelFilter5x5(Raster source,
                                        Raster destination,
                                        int startRow,
                                        int rowCount,
                                        short[] sourceArray,
                                        int weight0,
                                        int weight1,
                                        int weight2,
                                        int weight3,
                                        int weight4,
                                        short[] destinationArray,
                                        int bias,
                                        int divisor,
                                        int row) {
        //start of output
        int in = row * source.scanlineStride + source.sampleModelTranslateX;
        // The read base is relative to startRow, while the write base uses the absolute row: row
        // 12 with startRow 10, stride 640 and translate 0 gives a read base of 1280.
        int out = (row - startRow) * destination.scanlineStride + destination.sampleModelTranslateX;

        // The loop runs exactly rowCount times. The last output reads up to out + 4·stride, so
        // sourceArray must extend four scanlines past the final read base.
        final int end = rowCount + out;
        while (out < end) {
            // & 0xffff reads each short as 0..65535, and the (short) cast keeps only the low 16
            // bits, so values above 65535 wrap instead of clamping. Samples 10, 20, 30, 40, 50
            // with unit weights, bias 2 and divisor 5 give (150 + 2) / 5 = 30.
            destinationArray[in++] = (short) (
                    (
                            (sourceArray[out] & 0xffff) * weight0 +
                                    (sourceArray[out + destination.scanlineStride] & 0xffff) * weight1 +
                                    (sourceArray[out + 2 * destination.scanlineStride] & 0xffff) * weight2 +
                                    (sourceArray[out + 3 * destination.scanlineStride] & 0xffff) * weight3 +
                                    (sourceArray[out + 4 * destination.scanlineStride] & 0xffff) * weight4 +
                                    bias
                    ) /
                            divisor
            );

            // Advancing out moves all five taps one column to the right; in is advanced inside the
            // store.
            ++out;
        }
    }

    /**
     * Horizontal pass. Each output reads the five adjacent bytes sourceArray[in] through
     * sourceArray[in + 4].
     */
    private static void kernelFilter5x5(Raster source,
                                        Raster destination,
                                        int startRow,
                                        int rowCount,
                                        byte[] sourceArray,
                                        int weight0,
                                        int weight1,
                                        int weight2,
                                        int weight3,
                                        int weight4,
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
        // end is taken before in is moved forward by startRow, so rowCount − 2·startRow outputs
        // are written: rowCount 64 with startRow 2 gives 60.
        final int end = in + rowCount - startRow;
        for (in += startRow; in < end; ++in) {
            // & 0xff reads bytes as 0..255, and the (byte) cast keeps the low 8 bits. Weights 1,
            // 2, 2, 2, 1 on samples that are all 200, with bias 4 and divisor 8, give (1600 + 4) /
            // 8 = 200.
            destinationArray[out++] = (byte) (
                    (
                            (sourceArray[in] & 0xff) * weight0 +
                                    (sourceArray[in + 1] & 0xff) * weight1 +
                                    (sourceArray[in + 2] & 0xff) * weight2 +
                                    (sourceArray[in + 3] & 0xff) * weight3 +
                                    (sourceArray[in + 4] & 0xff) * weight4 +
                                    bias
                    ) /
                            divisor
            );
        }
    }

}
