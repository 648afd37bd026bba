/*
 * A code-entry dialog that the caller sets up before showing it, by setting listener, okText and
 * cancelText. onCreateDialog reads these fields once, when the dialog is built, and ties each
 * button to one listener method.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pl.mkonferencja.digitaluniversity.R

/**
 * Asks for an event's access code; OK passes the typed code to [listener], cancel calls its onCancel.
 */
class CheckInDialog : DialogFragment() {
    interface Listener {
        fun onCodeEntered(code: String)
        fun onCancel()
    }

    var listener: Listener? = null
    /**
     * The button labels are read only in onCreateDialog, so setting them after the dialog is built
     * has no effect.
     */
    var okText: String? = null
    var cancelText: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val body = View.inflate(requireActivity(), R.layout.input_view, null)
        // The field's text is read only when OK is pressed, so the listener gets the code as typed
        // at that moment.
        val input = body.findViewById<EditText>(R.id.editTextInput)
        return MaterialAlertDialogBuilder(requireActivity())
            .setView(body)
            .setPositiveButton(okText) { _, _ -> listener?.onCodeEntered(input.text.toString()) }
            .setNegativeButton(cancelText) { _, _ -> listener?.onCancel() }
            .create()
    }
}
