/*
 * String building and input-field helpers for Java callers. concat joins each part's string form
 * with no separator, so concat("a", null, 1) gives "anull1". withPrefix, join and stringOrDefault
 * are the same prefix-plus-value join, so a null value yields "prefixnull". The input-field
 * methods forward to CollectionUtils.
 */
package app.util

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** String joining, and the trimmed text of an input field. */
object Strings {

    @JvmStatic fun concat(vararg parts: Any?): String = parts.joinToString("")
    @JvmStatic fun withPrefix(prefix: String, value: Any?): String = prefix + value
    @JvmStatic fun join(prefix: String, value: Any?): String = prefix + value
    @JvmStatic fun stringOrDefault(prefix: String, value: Any?): String = prefix + value
    @JvmStatic fun trim(input: EditText?): String = CollectionUtils.getTrimmedText(input)
    @JvmStatic fun parentInputLayout(input: EditText?): TextInputLayout? = CollectionUtils.findLayout(input)
}
