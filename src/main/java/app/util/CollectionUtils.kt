/*
 * Null-tolerant helpers for input fields and lists. Each group is one working function with
 * aliases that only delegate to it: text reads go through textOf, layout lookups through
 * findLayout, counts through size.
 */
package app.util

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** Text of input fields, the TextInputLayout around them, and small list helpers. */
object CollectionUtils {

    /**
     * A null field or null text gives an empty string, never null, so callers can compare or trim
     * it directly.
     */
    @JvmStatic fun textOf(input: EditText?): String = input?.text?.toString().orEmpty()
    @JvmStatic fun getText(input: EditText?): String = textOf(input)
    @JvmStatic fun getTrimmedText(input: EditText?): String = textOf(input).trim()

    /** The TextInputLayout that holds [input], or null. */
    @JvmStatic fun findLayout(input: View?): TextInputLayout? {
        var parent = input?.parent
        // Climbs the parents one by one and stops at the first TextInputLayout; a field inside
        // none ends on a null parent and returns null.
        while (parent != null && parent !is TextInputLayout) parent = parent.parent
        return parent as TextInputLayout?
    }
    @JvmStatic fun getTextInputLayout(input: View?): TextInputLayout? = findLayout(input)
    @JvmStatic fun findTextInputLayout(input: View?): TextInputLayout? = findLayout(input)

    /**
     * Null counts as 0.
     */
    @JvmStatic fun size(list: Collection<*>?): Int = list?.size ?: 0
    @JvmStatic fun sizeOf(list: Collection<*>?): Int = size(list)
    @JvmStatic fun <T> toArrayList(items: Array<T>): ArrayList<T> = arrayListOf(*items)
    @JvmStatic fun <T> asArrayList(item: T): ArrayList<T> = arrayListOf(item)
    @JvmStatic fun <T> of(item: T): ArrayList<T> = arrayListOf(item)
}
