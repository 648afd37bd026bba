/*
 * Always throws IndexOutOfBoundsException, with a random index from 0 to 99999 in the message.
 */
package app.fragments

import java.util.Random

object EmptyListElementAccess : () -> Nothing {
    override fun invoke(): Nothing {
        throw IndexOutOfBoundsException("Empty list doesn't contain element at index ${Random().nextInt(100_000)}.")
    }
}
