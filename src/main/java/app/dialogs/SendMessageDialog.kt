/*
 * Builds a dialog that can't be cancelled, with a title, a text field and up to two buttons. The
 * positive button, labelled positiveText, hands the click to a listener object given this dialog
 * and the text field. The negative button exists only when message is set, and it calls onConfirm.
 * newInstance fills in the fields and sets onConfirm to UnitAction.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import pl.mkonferencja.digitaluniversity.R

class SendMessageDialog : DialogFragment() {
    var title: String? = null
    var message: String? = null
    var positiveText: String? = null
    var onConfirm: () -> Unit = SendDefaultAction
    @JvmField
    var onSent: (String) -> Unit = SendTextCallback

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        val ctx = activity!!
        val builder = MaterialAlertDialogBuilder(ctx)
        builder.setCancelable(false)
        builder.setTitle(title)

        // message is the negative button's label, not body text; when it is null, no such button
        // is added.
        if (message != null) {
            builder.setNegativeButton(message!!) { _, _ -> onConfirm() }
        }

        val view = View.inflate(ctx, R.layout.dialog_send_message, null)
        val editText = view.findViewById<TextInputEditText>(R.id.editTextInput)

        builder.setView(view)
        builder.setPositiveButton(positiveText, SendQuestionClickListener(this, editText))

        return builder.create()
    }

    internal object SendTextCallback : (String) -> Unit {
        override fun invoke(text: String) {}
    }

    internal object SendDefaultAction : () -> Unit {
        override fun invoke() {}
    }

    companion object {
        fun newInstance(title: String?, message: String?, positiveText: String?, onSent: (String) -> Unit): SendMessageDialog {
            return SendMessageDialog().apply {
                this.onConfirm = UnitAction
                this.onSent = onSent
                this.title = title
                this.message = message
                this.positiveText = positiveText
            }
        }
    }
}
