/*
 * Decodes one EBML variable-length integer per call, taking the leading zero bits of the first
 * byte as the count of further bytes, and keeps a running total of bytes read in bytesConsumed,
 * which is never reset.
 */
package media.ebml;

import buffer.ScratchBuffer;

import java.io.EOFException;
import java.io.InterruptedIOException;

import errors.BoxFailures;
import errors.ChunkFailures;
import errors.ParseFailures;
import errors.SeekFailures;
import errors.TrackFailures;
import errors.UnsupportedFormatException;

import extractor.ExtractorInput;

/**
 * Reads EBML variable-length integers and counts the bytes consumed.
 */
public final class EbmlSizeReader {

    public final ScratchBuffer scratch;
    public int bytesConsumed;

    /**
     * Creates an instance.
     */
    public EbmlSizeReader() {
        this.scratch = new ScratchBuffer(8);
    }

    public long read(ExtractorInput input)
            throws EOFException, InterruptedIOException, ParseFailures.Invalid,
            ChunkFailures.Overflow, BoxFailures.Corrupt, UnsupportedFormatException, TrackFailures.Truncated, SeekFailures.Unseekable {
        input.fill(scratch.data, 0, 1, false);
        long value = scratch.data[0] & 0xFF;
        // A zero first byte returns early, so that byte is not added to bytesConsumed.
        if (value == 0) {
            return Long.MIN_VALUE; // a zero first byte carries no length marker
        }
        // Example: a first byte of 0x41 shifts the mask once to 0x40, giving length 1; clearing
        // the marker leaves 0x01, and a following byte 0x05 yields 0x105 = 261, with bytesConsumed
        // raised by 2.
        int mask = 0x80;
        int length = 0;
        while ((value & mask) == 0) {
            mask >>= 1;
            length++;
        }
        value &= ~mask;
        input.fill(scratch.data, 1, length, false);
        for (int i = 0; i < length; i++) {
            value = (value << 8) + (scratch.data[i + 1] & 0xFF);
        }
        bytesConsumed += 1 + length;
        return value;
    }
}
