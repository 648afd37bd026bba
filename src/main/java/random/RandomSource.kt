/*
 * Supplies RandomBase's values from the calling thread's ThreadLocalRandom, so no generator is
 * shared between threads.
 */
package random

import randombase.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomSource : RandomBase() {
    /**
     * Draws from 0 inclusive up to one billion exclusive, the same range as nextRangeLong.
     */
    override val nextBoundedLong: Long
        get() = ThreadLocalRandom.current().nextLong(1_000_000_000)

    override val nextRangeLong: Long
        get() = ThreadLocalRandom.current().nextLong(0, 1_000_000_000)

    override val random: Random
        get() = ThreadLocalRandom.current()
}
