package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.model2.AgendaDay

/**
 * Compares the agenda's day pages: a page is the same day when its date matches, and it is
 * rebound when its changeKey differs (the agenda gives every freshly loaded day a new key).
 */
class AgendaDiffCallback(
    private val oldList: List<AgendaDay>,
    private val newList: List<AgendaDay>
) : DiffUtil.Callback() {

    /**
     * The payload of a change that only needs the values of an item redrawn.
     */
    enum class ChangePayload {
        VALUE
    }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].date == newList[newItemPosition].date
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].changeKey == newList[newItemPosition].changeKey
    }

    // A changed day keeps its page, which redraws its items (AgendaPagerAdapter's payload path).
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any = ChangePayload.VALUE
}
