/*
 * Decodes variable-length integers whose first byte's highest set bit gives the total width. The
 * first byte and width are kept in fields guarded by state, so a read that stops after the first
 * byte resumes with the remaining bytes on the next call.
 */
package media.ebml;

import java.io.EOFException;
import java.io.InterruptedIOException;

import errors.BoxFailures;
import errors.ChunkFailures;
import errors.ParseFailures;
import errors.SeekFailures;
import errors.TrackFailures;
import errors.UnsupportedFormatException;

import extractor.BufferedInput;

public final class VarintReader {

    /**
     * Entry i is the marker bit for a width of i + 1 bytes, so a first byte of 0x10 matches index
     * 3 and means 4 bytes.
     */
    public static final long[] masks = new long[]{
            0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01
    };

    public final byte[] buffer;
    public int length;
    public int state;

    public VarintReader() {
        this.buffer = new byte[8];
    }

    public static long decodeValue(byte[] buf, int length, boolean removeLength) {
        long value = buf[0] & 0xFFL;
        // Clearing the marker bit leaves only the payload bits; with removeLength false the marker
        // stays in the returned value.
        if (removeLength) {
            value &= ~masks[length - 1];
        }
        for (int i = 1; i < length; i++) {
            value <<= 8;
            value |= buf[i] & 0xFFL;
        }
        return value;
    }

    /**
     * Returns -1 at the end of input and -2 if the varint is longer than maxSize.
     */
    public long readVarint(BufferedInput input, boolean allowEndOfInput, boolean removeLength, int maxSize)
            throws EOFException, InterruptedIOException, ParseFailures.Invalid, ChunkFailures.Overflow,
            BoxFailures.Corrupt, UnsupportedFormatException, TrackFailures.Truncated,
            SeekFailures.Unseekable {
        if (state == 0) {
            if (!input.tryReadFully(buffer, 0, 1, allowEndOfInput)) {
                return -1;
            }
            int firstByte = 0xFF & buffer[0];
            length = -1;
            for (int i = 0; i < masks.length; i++) {
                if ((firstByte & masks[i]) != 0) {
                    length = i + 1;
                    break;
                }
            }
            // A zero first byte has no marker bit, so no width from one to eight bytes applies.
            if (length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            state = 1;
        }
        // An over-long varint returns -2 with state reset; its first byte is already consumed and
        // the rest stay unread.
        if (length > maxSize) {
            state = 0;
            return -2;
        }
        if (length != 1) {
            input.readFully(buffer, 1, length - 1);
        }
        state = 0;
        return decodeValue(buffer, length, removeLength);
    }
}
