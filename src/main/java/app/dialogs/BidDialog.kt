/*
 * Shows a bid entry dialog that can't be cancelled, with an amount field, minus and plus buttons,
 * and Bid and Cancel actions. onCreateDialog finds the views, tints both buttons with the
 * conference accent colour and fills the field with the lowest allowed bid. addAmount and
 * updateBidText then change the field text and keep it at or above that minimum. basePrice,
 * currentBid and bidStep must be set before the dialog is created, because the starting value is
 * read from them there.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ui.clicks.ClickDispatcher
import app.ui.dispatch.ShareClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import app.util.ViewTintUtils
import app.util.CollectionUtils

class BidDialog : DialogFragment() {
    var basePrice = 0.0
    var currentBid = 0.0
    var bidStep = 0.0
    @JvmField
    var bidListener: BidListener? = null

    // Views
    var minusButton: ImageButton? = null
    var plusButton: android.widget.ImageButton? = null
    @JvmField
    var bidInput: AppCompatEditText? = null

    fun interface BidListener {
        fun onBid(amount: Double)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Create builder with the activity as context
        val builder = MaterialAlertDialogBuilder(requireActivity())
        // Prevent cancelling the dialog
        builder.setCancelable(false)

        // Inflate layout
        val view = View.inflate(activity, R.layout.dialog_bid, null)

        // Find views
        minusButton = view.findViewById(R.id.buttonMinus)
        plusButton = view.findViewById(R.id.buttonPlus)
        bidInput = view.findViewById(R.id.editTextInput)

        // Set view
        builder.setView(view)

        // Set up buttons
        builder.setNegativeButton(getString(R.string.cancel), null)
        builder.setPositiveButton(getString(R.string.bid), NumberInputClickListener(this))

        // Set up color for buttons
        if (minusButton != null) {
            // Falls back to the accent2 resource when the conference config or its colour is null;
            // MKApp.instance must be set, or this throws.
            val color = MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            minusButton?.let { ViewTintUtils.tintImage(it, color) }

        }
        if (plusButton != null) {
            val color = MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            plusButton?.let { ViewTintUtils.tintImage(it, color) }
        }

        // Set up button click listeners
        minusButton?.setOnClickListener(ClickDispatcher(13, this))
        plusButton?.setOnClickListener(ShareClickListener(15, this))

        // Set initial bid value
        val initialBid = if (currentBid > 0) currentBid + bidStep else basePrice
        // Formatting a Double with %s always prints a decimal part, so 105 shows as 105.0.
        bidInput?.setText("%s".format(initialBid))

        // Set up text change listener
        bidInput?.addTextChangedListener(BidTextWatcher(this))

        // Create and return dialog
        return builder.create()
    }

    fun addAmount(amount: Double) {
        var currentAmount = 0.0
        // Text that is empty or not a number counts as 0, so the result is just amount before the
        // minimum check.
        val enteredValue = bidInput?.let {
            CollectionUtils.textOf(it)
        }

        enteredValue?.toDoubleOrNull()?.let {
            currentAmount = it
        }

        // Example: a field of 105.0 and an amount of -5 give 100.0, which updateBidText then
        // raises back to a minimum of 105.0.
        val newAmount = currentAmount + amount
        bidInput?.setText("%s".format(newAmount))
        updateBidText()
    }

    fun updateBidText() {
        // This is the same minimum as the starting value. Unreadable text counts as 0, so with a
        // positive minimum it is replaced too, and any exception while reading also resets the
        // field.
        val minimumBid = if (currentBid > 0) currentBid + bidStep else basePrice

        try {
            var enteredAmount = 0.0
            val enteredValue = bidInput?.let {
                CollectionUtils.textOf(it)
            }

            enteredValue?.toDoubleOrNull()?.let {
                enteredAmount = it
            }

            if (enteredAmount < minimumBid) {
                bidInput?.setText("%s".format(minimumBid))
            }
        } catch (e: Exception) {
            bidInput?.setText("%s".format(minimumBid))
        }
    }

    companion object {
    }
}
