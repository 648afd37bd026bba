package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.model2.WallMessage

/**
 * Compares wall entries by id. An entry whose text and comments are unchanged but whose likes or
 * moderation status changed gets the payload AgendaDiffCallback.ChangePayload.VALUE, so only its like
 * row and moderation buttons are redrawn.
 */
class WallDiffCallback(
    oldItems: List<WallMessage>,
    private val newList: List<WallMessage>
) : DiffUtil.Callback() {
    // A copy: WallAdapter.setItems refills its list before dispatching, when getChangePayload is asked.
    private val oldList = ArrayList(oldItems)

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.updatedAt == new.updatedAt && old.commentsCount == new.commentsCount &&
            old.likesCount == new.likesCount && old.liked == new.liked && old.statusCode == new.statusCode
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return if (old.updatedAt == new.updatedAt && old.commentsCount == new.commentsCount)
            AgendaDiffCallback.ChangePayload.VALUE else null
    }
}
