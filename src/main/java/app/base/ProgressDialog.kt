/*
 * Builds a dialog from the dialog_progress layout that shows message in its textViewLoading view;
 * message is read only while c() builds the dialog, so it must be set before the dialog is shown.
 */
package app.base

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pl.mkonferencja.digitaluniversity.R

class ProgressDialog : DialogFragment() {
    var message: String? = ""
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder =
            MaterialAlertDialogBuilder(
                requireActivity()
            )
        builder.setCancelable(false)
        val dialogBody = View.inflate(
            context,
            R.layout.dialog_progress,
            null
        )
        val textView = dialogBody.findViewById<TextView>(R.id.textViewLoading)
        textView.setText(message)
        builder.setView(dialogBody)
        return builder.create()
    }

    companion object

}
