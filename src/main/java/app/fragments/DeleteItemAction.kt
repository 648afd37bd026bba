package app.fragments

import chat.ChatMessage
import pl.mkonferencja.digitaluniversity.R

/** Shows the deleting status and deletes the given chat message. */
class DeleteItemAction(private val fragment: ChatFragment, private val item: ChatMessage) : () -> Unit {
    override fun invoke() {
            fragment.showProgress(R.string.deleting)
        fragment.repository?.deleteMessage(item, DeleteCallback(fragment, item))

        return
    }
}
