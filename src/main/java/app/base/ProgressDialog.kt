/*
 * Builds a dialog from the dialog_progress layout that shows message in its textViewLoading view;
 * message is read only while c() builds the dialog, so it must be set before the dialog is shown.
 */
package app.base

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.n_2
import c9.b_2
import pl.mkonferencja.digitaluniversity.R

class ProgressDialog : n_2() {
    var message: String? = ""
    override fun c(): Dialog {
        val builder =
            b_2(
                requireActivity()
            )
        builder.a.m = false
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
