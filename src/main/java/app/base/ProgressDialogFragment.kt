/*
 * Builds a dialog from the horizontal progress layout and keeps references to its progress bar and
 * message view, so callers can update them while it is shown. Instances come from create, which
 * sets the message, the optional button text and the listener before c() reads them.
 */
package app.base

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pl.mkonferencja.digitaluniversity.R

class ProgressDialogFragment : DialogFragment() {
    var message: String? = ""

    private var positiveText: String? = null

    private var listener: CancelListener? = null
    /**
     * Null until c() inflates the dialog body.
     */
    var progressBar: ProgressBar? = null
    var messageView: TextView? = null
    fun updateProgressText(text: String?) { messageView?.text = text }

    /**
     * Its only method is called by the optional button set up in c().
     */
    fun interface CancelListener
    {
        fun onConfirm()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder =
            MaterialAlertDialogBuilder(
                requireActivity()
            )
        builder.setCancelable(false)
        val dialogBody = View.inflate(
            context,
            R.layout.dialog_horizontal_progress,
            null
        )
        messageView = dialogBody.findViewById<TextView>(R.id.textViewLoading)
        progressBar = dialogBody.findViewById<ProgressBar>(R.id.progressBar)
        if (messageView != null) messageView?.setText(message)
        builder.setView(dialogBody)

        // The button appears only when positiveText is non-null; its click calls onConfirm, or
        // nothing if listener is null.
        if (positiveText != null)
        {
            builder.setNeutralButton(positiveText,
            DialogInterface.OnClickListener { _, _ -> listener?.onConfirm() })
        }

        return builder.create()
    }
    companion object
    {
        fun newInstance(message: String?, positiveText: String?, listener: CancelListener?) = create(message, positiveText, listener)
        fun create(message: String?, positiveText: String?, listener: CancelListener?): ProgressDialogFragment
        {
            val instance =
                ProgressDialogFragment()
            instance.message = message
            instance.positiveText = positiveText
            instance.listener = listener
            return instance
        }
    }

}
