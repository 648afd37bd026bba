/*
 * Scans length floats of one row, starting at offset + row * stride, and returns the smallest of
 * them or the seed min, whichever is lower; with length zero the seed comes back unchanged.
 */
package image.histogram;

import pabeles.concurrency.IntProducerNumber;

/**
 * Retrieves the minimum of raw data in the given row, starting from an initial value.
 */
public final class FloatRangeMin implements IntProducerNumber {
    public final float min;
    public final int offset;
    public final int stride;
    public final int length;
    public final float[] raw;

    public FloatRangeMin(float min, int offset, int stride, int length, float[] raw) {
        this.min = min;
        this.offset = offset;
        this.stride = stride;
        this.length = length;
        this.raw = raw;
    }

    @Override
    public Float accept(int row) {
        float[] raw = this.raw;
        // The local min is an array index, not a value; range carries the running minimum.
        int min = this.offset + row * this.stride;
        int length = min + this.length;
        float range = this.min;
        while (min < length) {
            float value = raw[min];
            if (value < range) range = value;
            min++;
        }
        return range;
    }
}
