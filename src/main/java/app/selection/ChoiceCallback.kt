package app.selection

import app.dialogs.DoneCallback

/**
 * The callback a choice dialog hands to its list: the list calls it after each tick. The ticked
 * state is already stored on the item itself and the dialog's OK button reads it from there, so
 * nothing more is done here; kind only tells the dialogs apart (1 the user's tags, 2 the admin
 * push's groups).
 */
class ChoiceCallback(val kind: Int) : DoneCallback {
    override fun onCompleted() {
    }
}
