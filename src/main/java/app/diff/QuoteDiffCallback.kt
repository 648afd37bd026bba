/*
 * Diffs two lists of wall comments: the same comment has the same id, and its row is unchanged
 * while its text, update time and status are.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.model2.WallMessageComment

class QuoteDiffCallback(
    private val oldList: List<WallMessageComment>,
    private val newList: List<WallMessageComment>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.text == new.text && old.updatedAt == new.updatedAt && old.status == new.status
    }
}
