/*
 * A read-only text field that behaves as a dropdown over items. A tap opens an AlertDialog listing
 * each item's toString; picking one calls onItemSelected, then stores the index and shows the
 * label. replaceItems swaps the list and selects the first entry. A text watcher and
 * onAttachedToWindow keep the arrow icon in step with the text, using the enclosing
 * TextInputLayout's end icon while empty and a compound drawable once text is present.
 */
package pl.elnobex.mkonferencja.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import app.util.CollectionUtils

import androidx.appcompat.app.AlertDialog

import pl.mkonferencja.digitaluniversity.R

import androidx.core.content.ContextCompat

class SpinnerEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {
    @JvmField var items: List<Any> = emptyList()
    @JvmField var selectedIndex = DEFAULT_INDEX
    @JvmField var onItemSelected: (Int, Any) -> Unit = { _, _ -> }

    /**
     * Throws IndexOutOfBoundsException when items is empty or selectedIndex lies outside it.
     */
    val selectedItem: Any
        get() = items[selectedIndex]

    val size: Int
        get() = items.size

    /**
     * Copies the list, so later changes to the caller's list do not reach the spinner.
     */
    fun replaceItems(items: List<Any>) = replaceItems(this, ArrayList(items))

    companion object {
        const val DEFAULT_INDEX = 0

        fun showItemsDialog(spinner: SpinnerEditText) {
            val dialog = AlertDialog.Builder(spinner.getActivity()!!)
            val array = Array(spinner.items.size) { "" }
            spinner.items.forEachIndexed { index, item -> array[index] = item.toString() }
            dialog.setItems(array) { _, i ->
                spinner.onItemSelected(i, spinner.items[i])
                spinner.selectedIndex = i
                // setText fires afterTextChanged, which updates the icon.
                spinner.setText(array[i])
            }
            val d = dialog.create()
            d.show()
        }

        fun replaceItems(spinner: SpinnerEditText, items: ArrayList<Any>) {
            items.getOrNull(spinner.selectedIndex)
            spinner.items = items
            // Selection always resets to the first item; an empty list clears the text.
            spinner.selectedIndex = 0
            spinner.setText(items.firstOrNull()?.toString().orEmpty())
        }
    }

    init {
        setFocusableInTouchMode(false)
        setFocusable(false)
        setLongClickable(false)

        setOnClickListener { showItemsDialog(this) }
        addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                toggleIcon(this@SpinnerEditText, !s.isNullOrEmpty())
            }
        })

    }

    private fun getActivity(): Activity? {
        var ctx: Context? = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    fun toggleIcon(button: SpinnerEditText, isValid: Boolean) {
        button.setIcon(isValid)
    }

    private fun setIcon(hasContent: Boolean) {
        // TextInputEditText sits in a frame inside its TextInputLayout, hence parent.parent;
        // without that layout, or before attachment, nothing changes.
        val layout = (parent?.parent as? TextInputLayout) ?: return
        if (hasContent) {
            layout.endIconDrawable = null
            layout.endIconMode = TextInputLayout.END_ICON_NONE

            // Index 2 is the right-hand drawable; it is only loaded when absent.
            if (compoundDrawables.getOrElse(2) { null } == null) {
                setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.ic_arrow_down),
                    null
                )
            }
        } else {
            layout.setEndIconDrawable(R.drawable.ic_arrow_down)
            layout.endIconMode = TextInputLayout.END_ICON_CUSTOM
            layout.setEndIconTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black)))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Before attachment parent is null and setIcon returns early, so the icon is worked out
        // again here from the current text.
        setIcon(CollectionUtils.textOf(this).isNotEmpty())
    }
}
