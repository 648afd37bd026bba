package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.MergedBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pl.mkonferencja.digitaluniversity.R

/**
 * Asks for a star rating and an optional comment. It opens with rating and comment filled in; the
 * positive button stays disabled until the stars change (RatingChangeListener), and
 * DialogButtonClickListener then passes the chosen values through onRated to the listener.
 */
class RatingDialog : DialogFragment() {

    @JvmField
    var binding: MergedBinding? = null
    var listener: ((Float, String) -> Unit)? = null
    var rating: Float = 0f
    var comment: String? = null

    @JvmField
    val onRated: (Float, String) -> Unit = { stars, text -> listener?.invoke(stars, text) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val views = MergedBinding.inflate(layoutInflater)
        binding = views
        views.thirdView.rating = rating
        views.secondView.setText(comment)
        views.thirdView.onRatingBarChangeListener = RatingChangeListener(this)
        return MaterialAlertDialogBuilder(requireActivity())
            .setTitle(R.string.show_rate)
            .setView(views.root)
            .setPositiveButton(R.string.ok, DialogButtonClickListener(this, 1))
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = rating > 0f
    }

    companion object
}
