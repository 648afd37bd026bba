/*
 * Computes one row of a 7-tap vertical integer convolution over 16-bit or 8-bit samples. The
 * constructor takes the rasters and arrays as untyped references, plus a flag chosen by the
 * caller. accept(row) casts them according to that flag, with 0 meaning short and any other value
 * meaning byte, and calls shortBased or byteBased. Both helpers index the same way: the read base
 * comes from row − startRow in the destination layout, and the write base comes from row in the
 * source layout. Each output sums seven samples spaced one destination scanline apart, adds bias,
 * divides by divisor and narrows back to the sample width.
 */
package filter;

import raster.ByteRaster;
import raster.ByteStrip;
import raster.Raster;
import raster.RasterRef;
import raster.ShortRaster;
import raster.ShortStrip;

import java.util.function.IntConsumer;

/**
 * Applies a 7-tap vertical integer kernel to one row of short or byte samples.
 */
public final class MixedKernelFilter implements IntConsumer {
    public final int weight0;
    public final int weight1;
    public final int weight2;
    public final int weight3;
    public final int weight4;
    public final int weight5;
    public final int weight6;
    /**
     * Added before the division. For non-negative sums, a value of divisor / 2 turns truncation
     * into round-to-nearest.
     */
    public final int bias;
    /**
     * Integer divisor shared by both helpers; zero makes every call throw ArithmeticException.
     */
    public final int divisor;
    /**
     * Subtracted from row to pick the first of the seven source scanlines read for that row.
     */
    public final int startRow;
    /**
     * Exact number of outputs written by each accept call.
     */
    public final int rowCount;
    public final RasterRef source;
    public final RasterRef destination;
    /**
     * Either short[] or byte[]. Nothing checks that it agrees with flag, and a mismatch shows up
     * as a ClassCastException in accept.
     */
    public final Object sourceArray;
    public final Object destinationArray;

    public MixedKernelFilter(
            RasterRef source,
            RasterRef destination,
            int startRow,
            int rowCount,
            Object sourceArray,

            int weight0,
            int weight1,
            int weight2,
            int weight3,
            int weight4,
            int weight5,
            int weight6,

            Object destinationArray,
            int bias,
            int divisor,
            int flag) {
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
        this.destinationArray = destinationArray;
        this.bias = bias;
        this.divisor = divisor;
        // Stored as given. Only 0 selects the short path, so a caller passing 1, 2 or -1 gets the
        // byte path in every case.
        this.flag = flag;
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
        // A colon-style switch: the break after case 0 keeps it from falling through into the byte
        // call.
        switch (flag) {
            case 0:
                shortBased((ShortRaster) source,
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
                        (short[]) destinationArray,
                        bias,
                        divisor,
                        row);

                break;

                default:
                byteBased((ByteRaster) source,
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
                        (byte[]) destinationArray,
                        bias,
                        divisor,
                        row);
        }
    }

    /**
     * Writes rowCount bytes into destinationArray, starting at row·stride + translate of source.
     * Each byte is built from a column of seven source bytes.
     */
    private static void byteBased(Raster source,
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
                                  byte[] destinationArray,
                                  int bias,
                                  int divisor,
                                  int row) {
        //start of output
        int in = row * source.scanlineStride + source.sampleModelTranslateX;
        // Read base: with startRow 4, row 10, destination stride 100 and translate 0, the first
        // output reads indices 600, 700 and so on up to 1200.
        int out = (row - startRow) * destination.scanlineStride + destination.sampleModelTranslateX;

        // The loop count is exactly rowCount. The last read index is out + 6·stride, so
        // sourceArray needs six scanlines beyond the final read base.
        final int end = rowCount + out;
        while (out < end) {
            // & 0xff treats each byte as 0..255. With every sample at 255, unit weights, bias 3
            // and divisor 7, the result is (1785 + 3) / 7 = 255, and the (byte) cast stores its
            // low 8 bits.
            destinationArray[in++] = (byte) (
                    (
                            (sourceArray[out] & 0xff) * weight0 +
                                    (sourceArray[out + destination.scanlineStride] & 0xff) * weight1 +
                                    (sourceArray[out + 2 * destination.scanlineStride] & 0xff) * weight2 +
                                    (sourceArray[out + 3 * destination.scanlineStride] & 0xff) * weight3 +
                                    (sourceArray[out + 4 * destination.scanlineStride] & 0xff) * weight4 +
                                    (sourceArray[out + 5 * destination.scanlineStride] & 0xff) * weight5 +
                                    (sourceArray[out + 6 * destination.scanlineStride] & 0xff) * weight6
                                    + bias
                    ) /
                            divisor
            );

            // Advancing out shifts the whole column of taps one element to the right; in is
            // advanced inside the store.
            ++out;
        }
    }

    /**
     * Same walk as byteBased, but over 16-bit samples.
     */
    private static void shortBased(Raster source,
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
                                   short[] destinationArray,
                                   int bias,
                                   int divisor,
                                   int row) {
        //start of output
        int in = row * source.scanlineStride + source.sampleModelTranslateX;
        int out = (row - startRow) * destination.scanlineStride + destination.sampleModelTranslateX;

        final int end = rowCount + out;
        while (out < end) {
            // & 0xffff reads each sample as 0..65535. Seven samples at 65535 with unit weights sum
            // to 458745, well inside int, and the (short) cast keeps only the low 16 bits of the
            // quotient.
            destinationArray[in++] = (short) (
                    (
                            (sourceArray[out] & 0xffff) * weight0 +
                                    (sourceArray[out + destination.scanlineStride] & 0xffff) * weight1 +
                                    (sourceArray[out + 2 * destination.scanlineStride] & 0xffff) * weight2 +
                                    (sourceArray[out + 3 * destination.scanlineStride] & 0xffff) * weight3 +
                                    (sourceArray[out + 4 * destination.scanlineStride] & 0xffff) * weight4 +
                                    (sourceArray[out + 5 * destination.scanlineStride] & 0xffff) * weight5 +
                                    (sourceArray[out + 6 * destination.scanlineStride] & 0xffff) * weight6
                                    + bias
                    ) /
                            divisor
            );

            // Moves the column of seven taps one element to the right for the next output.
            ++out;
        }
    }
}
