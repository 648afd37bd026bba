package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.model2.AgendaItem

/**
 * Compares the rows of one agenda day: a row is the same session when its id matches, and it is
 * rebound when the session's version or its extras (favourite, sign-up, seats taken) changed.
 */
class ExtrasDiffCallback(
    private val oldList: List<AgendaItem>,
    private val newList: List<AgendaItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.version == new.version && old.favorite == new.favorite &&
            old.inMyAgenda == new.inMyAgenda && old.usedCounter == new.usedCounter
    }
}
