/*
 * Configures the e_2 base with a DelayedAction built around the stream info, a SyncPageSeeker,
 * sizes from the stream info and the caller, an estimated frame size, and a minimum of 6 or
 * streamInfo.c. SyncPageSeeker looks for two headers in a row that begin with the 2-byte syncWord
 * and that r_2.a accepts. It then compares the values found for them with the target to choose one
 * of three e_3 results. findSyncPosition performs the scan for both headers.
 */
package media.extractor;

import j1.s_2;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.Objects;

import k1.m_2;
import k1.t_2;
import k1.w_2;

import util.DelayedAction;
import z1.e_2;
import z1.o_2;
import z1.r_2;
import z1.u_2;

public final class BoundedSeeker extends e_2 {

    public BoundedSeeker(u_2 streamInfo, int syncWord, long truncatedSize, long totalSize) {
        super(
                new DelayedAction(4, Objects.requireNonNull(streamInfo)),
                new SyncPageSeeker(streamInfo, syncWord),
                streamInfo.b(), streamInfo.j, truncatedSize, totalSize,
                averageFrameSize(streamInfo) + frameOverhead(streamInfo),
                Math.max(6, streamInfo.c));
    }

    /**
     * When d is positive, the estimate is the mean of d and c; for example, d 8000 and c 2000 give
     * 5000. Otherwise a is used as the block size when it equals b and is positive, and 4096 is
     * used if not. The block size is then multiplied by g and h and divided by 8, so 4608 × 2 × 16
     * / 8 gives 18432. Because blockSize is a long, the product is computed in long arithmetic.
     */
    private static long averageFrameSize(u_2 streamInfo) {
        if (streamInfo.d > 0) {
            return ((long) streamInfo.d + streamInfo.c) / 2;
        } else {
            int minBlock = streamInfo.b;
            int maxBlock = streamInfo.a;
            long blockSize = maxBlock == minBlock && maxBlock > 0 ? maxBlock : 4096;
            return blockSize * streamInfo.g * streamInfo.h / 8;
        }
    }

    /**
     * This adds 1 to the estimate when d is positive and 64 otherwise.
     */
    private static long frameOverhead(u_2 streamInfo) {
        return streamInfo.d > 0 ? 1 : 64;
    }

    public static final class SyncPageSeeker implements f_2 {
        public final u_2 streamInfo;
        public final int syncWord;
        public final r_2.a_2 pageHolder;

        public SyncPageSeeker(u_2 streamInfo, int syncWord) {
            this.streamInfo = streamInfo;
            this.syncWord = syncWord;
            this.pageHolder = new r_2.a_2();
        }

        @Override
        public final void b() {
            // Do nothing
        }

        @Override
        public final e_3 a(
                o_2 input, long targetSample) throws EOFException, InterruptedIOException, k1.a_2.a_3, k1.c_2.a_2,
                            m_2.b_2, k1.o_2, t_2.a_2,
                            w_2.a_2 {

            long startPosition = input.getPosition();

            // Search for a frame start.
            long firstFrameStartPosition = findSyncPosition(input);
            long firstFramePosition = input.e();

            // Skip at least the minimal frame size before looking for the next frame.
            input.f(Math.max(6, streamInfo.c));
            long secondFrameStartPosition = findSyncPosition(input);
            long secondFramePosition = input.e();

            // A target from the first found value up to, but not including, the second gives e_3.a
            // with the first header's e() position. A target at or past the second gives a -2
            // result holding the second header's values. A target before the first gives a -1
            // result holding the first value and the position where the call started.
            if (firstFrameStartPosition <= targetSample && secondFrameStartPosition > targetSample) {
                return e_3.a(firstFramePosition);
            } else if (secondFrameStartPosition <= targetSample) {
                return new e_3(-2, secondFrameStartPosition, secondFramePosition);
            } else {
                return new e_3(-1, firstFrameStartPosition, startPosition);
            }
        }

        /**
         * Scans the input from the current peek position for a frame header starting with the sync word. The
         * search ends either when a header has been found or when fewer than six bytes of input remain.
         *
         * @return The value read into the holder for the frame that was found, or {@code streamInfo.j} when the
         * end of the input was reached.
         */
        public final long findSyncPosition(o_2 input) throws EOFException, InterruptedIOException, k1.a_2.a_3,
                k1.c_2.a_2, m_2.b_2, k1.o_2, t_2.a_2, w_2.a_2 {
            while (input.e() < input.a() - 6) {
                long peekPosition = input.e();
                byte[] syncBytes = new byte[2];
                input.n(syncBytes, 0, 2);
                // The two bytes are combined big-endian, so 0x12 and 0x34 give 0x1234. Masking
                // with 0xff keeps signed bytes from spreading sign bits into the result.
                int frameStart = (syncBytes[0] & 0xff) << 8 | syncBytes[1] & 0xff;
                boolean found = false;
                if (frameStart == syncWord) {
                    s_2 scratch = new s_2(16);
                    System.arraycopy(syncBytes, 0, scratch.a, 0, 2);
                    byte[] data = scratch.a;
                    int read = 0;
                    // h may return fewer bytes than requested, so reading repeats until 14 bytes
                    // follow the sync bytes or -1 ends it. Near the end of input, read can finish
                    // below 14.
                    while (read < 14) {
                        int count = input.h(data, 2 + read, 14 - read);
                        if (count == -1) {
                            break;
                        }
                        read += count;
                    }
                    scratch.A(read);
                    input.j();
                    input.f((int) (peekPosition - input.getPosition()));
                    found = r_2.a(scratch, streamInfo, syncWord, pageHolder);
                } else {
                    input.j();
                    input.f((int) (peekPosition - input.getPosition()));
                }
                if (found) {
                    break;
                }

                // This is reached only for rejected candidates, because an accepted header breaks
                // out of the loop before this call.
                input.f(1);
            }

            // If e() is still inside the bound, the loop ended through the break and the accepted
            // header's value is in pageHolder.a. Otherwise the remaining distance is passed to f
            // and streamInfo.j is returned.
            if (input.e() < input.a() - 6) {
                return pageHolder.a;
            } else {
                input.f((int) (input.a() - input.e()));
                return streamInfo.j;
            }
        }
    }
}
