package app.dialogs

import android.text.Editable
import android.text.TextWatcher

class BidTextWatcher(val dialog: BidDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // No raise to the minimum while the user types: a higher amount starts with a lower digit (see NumberInputClickListener)
    }
}
