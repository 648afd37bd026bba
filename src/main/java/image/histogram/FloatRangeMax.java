/*
 * Scans length floats of one row, starting at offset + row * stride, and returns the largest of
 * them or the seed max, whichever is higher; with length zero the seed comes back unchanged.
 */
package image.histogram;

import pabeles.concurrency.IntProducerNumber;

/**
 * Retrieves the maximum of raw data in the given row, starting from an initial value.
 */
public final class FloatRangeMax implements IntProducerNumber {
    public final float max;
    public final int offset;
    public final int stride;
    public final int length;
    public final float[] raw;

    public FloatRangeMax(float max, int offset, int stride, int length, float[] raw) {
        this.max = max;
        this.offset = offset;
        this.stride = stride;
        this.length = length;
        this.raw = raw;
    }

    @Override
    public Float accept(int row) {
        float[] raw = this.raw;
        // The local min is an array index; range carries the running maximum, e.g. seed 0 over -1,
        // 4, 2 gives 4.
        int min = this.offset + row * this.stride;
        int length = min + this.length;
        float range = this.max;
        while (min < length) {
            float value = raw[min];
            if (value > range) range = value;
            min++;
        }
        return range;
    }
}
