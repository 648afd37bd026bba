/*
 * Holds two helpers on the receiver type d and a lowercase hex digit table. readUtf8Line chooses
 * between a two-byte and a one-byte line terminator at a known newline index. selectPrefix walks
 * the receiver's chain of nodes, starting at head and following f, while stepping through the int
 * trie in options.n. It returns an option index, the last recorded prefix, -1, or -2.
 */
package okio.internal

import kf.d
import kf.o_2
import kf.s_2
import le.a_2

/**
 * Index i (0 to 15) holds the byte of the i-th lowercase hex digit, e.g. index 10 is 'a'.
 */
internal val HEX_DIGITS =
  "0123456789abcdef".toByteArray(a_2.b)

internal inline fun d.readUtf8Line(newline: Long): String {
  // The newline > 0 check keeps q from being asked for index -1. With newline 0, the else branch
  // runs and skips only one byte.
  return if (newline > 0L && q(newline - 1L) == '\r'.code.toByte()) {
    // Read everything until '\r\n', then skip the '\r\n'.
    val result = D(newline - 1L, a_2.b)
    skip(2L)
    result
  } else {
    // Read everything until '\n', then skip the '\n'.
    val result = D(newline, a_2.b)
    skip(1L)
    result
  }
}

/**
 * Returns the index of the option in `options` that this buffer starts with. Otherwise, if
 * `selectTruncated` is true, this returns -2 if the buffer ends before a match completes.
 * Otherwise this returns the last matched option, or -1.
 */
internal fun d.selectPrefix(options: o_2, selectTruncated: Boolean): Int {
  // With no head, the trie is never read.
  val head = m ?: return if (selectTruncated) -2 else -1
  var s: s_2? = head
  val trieBytes = options.n

  var data = head.a
  var pos = head.b
  var limit = head.c

  var trieIndex = 0
  var result = -1

  outer@ while (true) {
    // Trie node layout: a count, then a prefix index or -1. A negative count means scan that many
    // bytes, followed by one next step. A non-negative count means select among that many choice
    // bytes, followed by one next step per choice.
    val scanOrSelect = trieBytes[trieIndex++]

    val nextStep: Int
    val possiblePrefixLength = trieBytes[trieIndex++]
    if (possiblePrefixLength != -1) {
      result = possiblePrefixLength
    }

    // This is checked after the prefix is recorded, so input that ends exactly at a node still
    // returns that node's prefix.
    if (s == null) {
      break
    }

    if (scanOrSelect < 0) {
      // Scan: take multiple bytes from the buffer and the trie, looking for any mismatch.
      val scanByteCount = -scanOrSelect
      val trieLimit = trieIndex + scanByteCount
      while (true) {
        val b = data[pos++].toInt() and 0xff

        val scanByte = trieBytes[trieIndex++]
        if (b != scanByte) return result // No match. We've definitively failed to find a prefix.

        val scanComplete = trieIndex == trieLimit
        if (pos == limit) {
          s = s!!.f!!
          pos = s!!.b
          limit = s!!.c
          data = s!!.a
          // The chain is circular, so arriving back at head means every byte was consumed.
          if (s === head) {
            if (!scanComplete) break@outer // We were exhausted before the scan completed.
            s = null // We were exhausted at the end of the scan.
          }
        }

        if (scanComplete) {
          nextStep = trieBytes[trieIndex]
          break
        }
      }
    } else {
      // Select: take one byte from the buffer and find a match in the trie.
      val selectChoiceCount = scanOrSelect
      val b = data[pos++].toInt() and 0xff

      val selectLimit = trieIndex + selectChoiceCount
      while (true) {
        if (trieIndex == selectLimit) return result // No match. We've definitively failed to find a prefix.

        if (b == trieBytes[trieIndex]) {
          // Next steps sit selectChoiceCount entries after their choice bytes. With count 2 and
          // choices 'a' and 'b', matching 'b' at trieIndex t reads trieBytes[t + 2].
          nextStep = trieBytes[trieIndex + selectChoiceCount]
          break
        }

        trieIndex++
      }

      // We found a match. Consume this buffer byte and continue.
      if (pos == limit) {
        s = s!!.f!!
        pos = s!!.b
        limit = s!!.c
        data = s!!.a
        if (s === head) {
          s = null
        }
      }
    }

    when {
      // A negative step -k means continue at trie offset k.
      nextStep >= 0 -> return nextStep // Found a result. We're done!
      else -> trieIndex = -nextStep // Found a branch. Keep scanning.
    }
  }
  // This is reached only through a break, when the input ended before a definitive result. Without
  // selectTruncated, the last recorded prefix is returned.
  return if (selectTruncated) -2 else result
}
