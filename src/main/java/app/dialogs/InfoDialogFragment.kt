/*
 * A one-button message dialog: the caller sets message and listener before showing it, and
 * onCreateDialog reads both when it builds the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pl.mkonferencja.digitaluniversity.R

/**
 * Shows [message] with an OK button; OK runs [listener].
 */
class InfoDialogFragment : DialogFragment() {
    var message: String? = null
    /**
     * When null, pressing OK only closes the dialog.
     */
    var listener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireActivity())
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok)) { _, _ -> listener?.invoke() }
            .create()
    }
}
