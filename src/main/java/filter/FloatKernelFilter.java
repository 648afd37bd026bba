/*
 * Computes one output row of an 11-tap horizontal convolution in float: each output value is
 * samples[i] through samples[i + 10] multiplied by tap0 through tap10 and summed, with no bias,
 * division or rounding. The constructor only stores the taps, the two rasters and the two arrays,
 * and accept(row) does all the work for the row it is given. The read position comes from the
 * target raster's stride and translate through RangeMath.index, and the write position comes from
 * the source raster's through l1_2.b; both calls take sourceOffset as their last argument.
 */
package filter;

import androidx.appcompat.widget.l1_2;
import app.ui.callbacks.RangeMath;
import raster.FloatRaster;
import raster.Raster;

import java.util.function.IntConsumer;

/**
 * Applies an 11-tap horizontal float kernel to one row of samples.
 */
public final class FloatKernelFilter implements IntConsumer {
    public final float tap0;
    public final float tap1;
    public final float tap2;
    public final float tap3;
    public final float tap4;
    public final float tap5;
    public final float tap6;
    public final float tap7;
    public final float tap8;
    public final float tap9;
    public final float tap10;
    /**
     * Used twice: it is passed to both index helpers, and the loop also trims this many positions
     * from each end of count.
     */
    public final int sourceOffset;
    /**
     * Span of input positions for one row before the sourceOffset margins are removed from both
     * ends.
     */
    public final int count;
    public final FloatRaster source;
    public final FloatRaster target;
    /**
     * Array read by the loop, indexed from the position RangeMath.index computes on target.
     */
    public final float[] samples;
    /**
     * Array written by the loop, indexed from the position l1_2.b computes on source.
     */
    public final float[] output;

    public FloatKernelFilter( float tap0, float tap1, float tap2, float tap3, float tap4, float tap5, float tap6, float tap7, float tap8, float tap9, float tap10, int sourceOffset, int count, FloatRaster source, FloatRaster target, float[] samples, float[] output) {
        this.source = source;
        this.sourceOffset = sourceOffset;
        this.target = target;
        this.count = count;
        this.samples = samples;
        this.tap0 = tap0;
        this.tap1 = tap1;
        this.tap2 = tap2;
        this.tap3 = tap3;
        this.tap4 = tap4;
        this.tap5 = tap5;
        this.tap6 = tap6;
        this.tap7 = tap7;
        this.tap8 = tap8;
        this.tap9 = tap9;
        this.tap10= tap10;
        this.output = output;
    }

    /**
     * Filters one row.
     *
     * @param row the row to filter
     */
    @Override
    public void accept(int row) {
        Raster source = this.source;
        Raster target = this.target;
        int offset = sourceOffset;
        //start of output
        int out = l1_2.b(source.scanlineStride, row, source.sampleModelTranslateX, offset);
        //start of input samples
        int in = RangeMath.index(target.scanlineStride, row, target.sampleModelTranslateX, offset);
        int outCount = count;
        // end is fixed before in is moved forward by offset, so the loop runs count − 2·offset
        // times: count 100 with offset 5 gives 90 outputs, and count ≤ 2·offset gives none. The
        // last output reads up to samples[in + 10], so samples must hold ten elements past the
        // final in.
        final int end = outCount + in - offset;
        for (in += offset; in < end; ++in, ++out) {
            // The output index advances in step with in. Each value is a plain float dot product,
            // so the taps are not normalized here: eleven taps of 0.1 over samples of 1.0 give
            // about 1.1.
            output[out] =
                    (     samples[in]           * tap0  +
                            samples[in + 1]       * tap1  +
                            samples[in + 2]       * tap2  +
                            samples[in + 3]       * tap3  +
                            samples[in + 4]       * tap4  +
                            samples[in + 5]       * tap5  +
                            samples[in + 6]       * tap6  +
                            samples[in + 7]       * tap7  +
                            samples[in + 8]       * tap8  +
                            samples[in + 9]       * tap9  +
                            samples[in + 10]      * tap10
                    );
        }
    }
}
