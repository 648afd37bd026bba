/*
 * A form dialog built in code. onCreateDialog stacks four prefilled EditTexts in a vertical
 * LinearLayout. The choose button then hands their current text to listener in the order street,
 * postcode, city, phone.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pl.mkonferencja.digitaluniversity.R

/** Asks for the delivery address and phone of a product order, filled with the saved values. */
class ProductAddressDialog : DialogFragment() {
    var title: String? = null
    var street: String? = null
    var postcode: String? = null
    var city: String? = null
    var phone: String? = null
    /** Receives street, postcode, city and phone as typed when the order is confirmed. */
    var listener: ((String, String, String, String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        val form = LinearLayout(context)
        form.orientation = LinearLayout.VERTICAL
        // Converts 20 dp to pixels, e.g. 20 px at density 1.0 and 60 px at density 3.0. The top
        // padding is half of that and the bottom padding is zero.
        val padding = (20 * resources.displayMetrics.density).toInt()
        form.setPadding(padding, padding / 2, padding, 0)
        // Each call adds its EditText to the form, so the fields appear in the order they are
        // created.
        fun field(hint: Int, value: String?, type: Int) = EditText(context).also {
            it.setHint(hint)
            it.setText(value)
            it.inputType = type
            form.addView(it)
        }
        val text = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        val streetView = field(R.string.street, street, text)
        // The postcode takes plain text, without the word capitalisation that street and city get.
        val postcodeView = field(R.string.postcode, postcode, InputType.TYPE_CLASS_TEXT)
        val cityView = field(R.string.city, city, text)
        val phoneView = field(R.string.prompt_phoneNumber, phone, InputType.TYPE_CLASS_PHONE)
        return MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setView(form)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.choose) { _, _ ->
                listener?.invoke(streetView.text.toString(), postcodeView.text.toString(), cityView.text.toString(), phoneView.text.toString())
            }
            .create()
    }
}
