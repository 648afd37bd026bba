/*
 * Builds a confirmation dialog from values stored by create: a title, a message with clickable
 * web, email and phone links, and up to three buttons with callbacks. c() fills the builder and
 * its params object. onStart then gives the message view a movement method so the links respond to
 * taps. Both cancelling the dialog and the neutral button call onCancel.
 */
package app.base

import android.app.Dialog
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ConfirmDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder =
            MaterialAlertDialogBuilder(
                requireActivity()
            )
        builder.setCancelable(false)
        builder.setTitle(title)
        // positiveText and a listener calling onPositive are passed to b only when positiveText is
        // non-null.
        if (positiveText != null) {
            builder.setPositiveButton(
                positiveText
            ) { _, _ -> onPositive() }
        }
        if (neutralText != null) {
            // The neutral text and its listener are written straight into params, and only when
            // neutralText is non-null.
            builder.setNeutralButton(neutralText,
            DialogInterface.OnClickListener { _, _ -> onCancel.invoke() })
        }

        // A null message becomes an empty text before Linkify adds its spans.
        val text = SpannableStringBuilder(message ?: "")
        Linkify.addLinks(text, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
        builder.setMessage(text)

        builder.setNegativeButton(
            negativeText
        ) { _, _ -> onNegative() }

        return builder.create()
    }


    override fun onCancel(dialog: DialogInterface) {
        onCancel.invoke()
    }

    override fun onStart() {
        super.onStart()
        val messageView = dialog?.findViewById<View>(android.R.id.message) as TextView
        messageView.movementMethod = LinkMovementMethod.getInstance()
    }
    private var title: String? = null
    private var message: CharSequence? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var neutralText: String? = null
    private var onPositive: () -> Unit = {}
    private var onNegative: () -> Unit = {}
    private var onCancel: () -> Unit = {}

    companion object {
        /**
         * Copies every argument onto a new instance; the nullable texts decide which optional
         * buttons c() adds.
         */
        fun create(
            title: String?,
            message: CharSequence?,
            positiveText: String?,
            negativeText: String?,
            neutralText: String?,
            onPositive: () -> Unit,
            onNegative: () -> Unit,
            onCancel: () -> Unit
        ): ConfirmDialog {
            val instance =
                ConfirmDialog()
            instance.title = title
            instance.message = message
            instance.positiveText = positiveText
            instance.negativeText = negativeText
            instance.neutralText = neutralText
            instance.onPositive = onPositive
            instance.onNegative = onNegative
            instance.onCancel = onCancel
            return instance
        }
    }
}
