package app.diff

import androidx.recyclerview.widget.DiffUtil
import chat.ChatMessage

/**
 * Compares chat message lists by message id; a message is redrawn when its text, photo or time
 * changed.
 */
class ChatDiffCallback(
    private val oldList: List<ChatMessage>,
    private val newList: List<ChatMessage>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.message == new.message && old.photo == new.photo && old.timestamp == new.timestamp
    }
}
