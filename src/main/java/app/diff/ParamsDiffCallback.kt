package app.diff

import androidx.recyclerview.widget.DiffUtil
import chat.ChatRoom

/**
 * Compares chat room lists by room id; a room is redrawn when what its row shows (name, avatar,
 * last-message time, message count, unread mark, flags) changed.
 */
class ParamsDiffCallback(
    private val oldList: List<ChatRoom>,
    private val newList: List<ChatRoom>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.name == new.name && old.avatar == new.avatar && old.timestamp == new.timestamp &&
            old.messageCount == new.messageCount && old.unread == new.unread && old.flags == new.flags
    }
}
