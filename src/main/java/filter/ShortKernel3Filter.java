/*
 * Computes one row of a 3-tap horizontal integer convolution over 16-bit or 8-bit samples. The
 * constructor stores untyped rasters and arrays together with a caller-chosen flag. accept(row)
 * casts them by flag, with 0 for short and anything else for byte, and calls shortBased or
 * byteBased. Each helper takes its write base from l1_2.b on the source raster and its read base
 * from RangeMath.index on the destination raster. It then writes one output per input position:
 * three neighbours multiplied by their weights, plus bias, divided by divisor.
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
 * Applies a 3-tap horizontal integer kernel to one row of short or byte samples.
 */
public final class ShortKernel3Filter implements IntConsumer {
    public final int weight0;
    public final int weight1;
    public final int weight2;
    /**
     * Added before division. For non-negative sums, a value of divisor / 2 rounds to nearest
     * instead of truncating.
     */
    public final int bias;
    /**
     * Integer divisor; zero makes every call throw ArithmeticException.
     */
    public final int divisor;
    /**
     * Passed to the index helpers and trimmed from both ends of rowCount.
     */
    public final int startRow;
    public final int rowCount;
    public final RasterRef source;
    public final RasterRef destination;
    public final Object sourceArray;
    public final Object destinationArray;

    public ShortKernel3Filter(
            RasterRef source,
            int startRow,
            RasterRef destination,
            int rowCount,
            Object sourceArray,
            int weight0,
            int weight1,
            int weight2,
            Object destinationArray,
            int bias,
            int divisor,
            int flag) {
        this.source = source;
        this.startRow = startRow;
        this.destination = destination;
        this.rowCount = rowCount;
        this.sourceArray = sourceArray;
        this.weight0 = weight0;
        this.weight1 = weight1;
        this.weight2 = weight2;
        this.destinationArray = destinationArray;
        this.bias = bias;
        this.divisor = divisor;
        // Only 0 means short. The casts in accept throw if the stored objects are of the other
        // width.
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
        // Arrow cases do not fall through, so no break is needed.
        switch (flag) {
            case 0 ->
                    shortBased((ShortRaster) source,
                            startRow,
                            (ShortStrip) destination,
                            rowCount,
                            (short[]) sourceArray,
                            weight0,
                            weight1,
                            weight2,
                            (short[]) destinationArray,
                            bias,
                            divisor,
                            row);

            default ->
                    byteBased((ByteRaster) source,
                            startRow,
                            (ByteStrip) destination,
                            rowCount,
                            (byte[]) sourceArray,
                            weight0,
                            weight1,
                            weight2,
                            (byte[]) destinationArray,
                            bias,
                            divisor,
                            row);
        }
    }

    /**
     * Horizontal pass over bytes. Outputs are written to consecutive destinationArray entries
     * starting at out.
     */
    private static void byteBased(Raster source,
                                  int startRow,
                                  Raster destination,
                                  int rowCount,
                                  byte[] sourceArray,
                                  int weight0,
                                  int weight1,
                                  int weight2,
                                  byte[] destinationArray,
                                  int bias,
                                  int divisor,
                                  int row) {

        //start of output
        int out = l1_2.b(source.scanlineStride, row,
                source.sampleModelTranslateX, startRow);

        //start of input
        int in = RangeMath.index(row,
                destination.scanlineStride,
                destination.sampleModelTranslateX,
                startRow);

        // end is fixed before in is moved forward by startRow, so rowCount − 2·startRow outputs
        // are written: rowCount 10 with startRow 1 gives 8.
        final int end = rowCount + in - startRow;
        in += startRow;
        while (in < end) {

            // Java evaluates operands left to right, so the in++ in the first term runs before the
            // other two are read. The taps therefore land on the old in, in + 1 and in + 2, and in
            // advances exactly once per output; reordering the terms would shift them.
            destinationArray[out++] = (byte) (
                    (
                            ((sourceArray[in++] & 0xff) * weight0) +
                                    ((sourceArray[in] & 0xff) * weight1) +
                                    ((sourceArray[in + 1] & 0xff) * weight2) +
                                    bias) /
                            divisor);

        }
    }

    /**
     * Same walk as byteBased, but over 16-bit samples.
     */
    private static void shortBased(Raster source,
                                   int startRow,
                                   Raster destination,
                                   int rowCount,
                                   short[] sourceArray,
                                   int weight0,
                                   int weight1,
                                   int weight2,
                                   short[] destinationArray,
                                   int bias,
                                   int divisor,
                                   int row) {

        //start of output
        int out = l1_2.b(source.scanlineStride, row,
                source.sampleModelTranslateX, startRow);

        int in = RangeMath.index(row,
                destination.scanlineStride,
                destination.sampleModelTranslateX,
                startRow);

        // As in byteBased, rowCount − 2·startRow outputs are written, and the last one reads one
        // element past the final in.
        final int end = rowCount + in - startRow;
        in += startRow;
        while (in < end) {
            // Uses the same left-to-right in++ ordering. Samples 100, 200, 50 with weights 1, 2,
            // 1, bias 2 and divisor 4 give (100 + 400 + 50 + 2) / 4 = 138.
            destinationArray[out++] = (short) (
                    (
                            ((sourceArray[in++] & 0xffff) * weight0) +
                                    ((sourceArray[in] & 0xffff) * weight1) +
                                    ((sourceArray[in + 1] & 0xffff) * weight2) +
                                    bias) /
                            divisor);

        }
    }
}
