package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Hides the soft keyboard; reads input text. */
object KeyboardUtils {

    @JvmStatic fun hideKeyboard(owner: Any) = StringUtils.hideKeyboard(owner)
}

object InputUtils {

    @JvmStatic fun textOf(input: EditText?): String = CollectionUtils.textOf(input)

    /** Hides the keyboard shown for [view], which may sit in a dialog window. */
    @JvmStatic fun hideKeyboard(owner: Any, view: View?) {
        val token = view?.windowToken ?: return StringUtils.hideKeyboard(owner)
        (StringUtils.contextOf(owner).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
    }
}
