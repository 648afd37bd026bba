package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows take votes. Its holder passes a vote tap on, with the tapped view and the
 * row's position, to the listener it was built with (app.ui.clicks.ClickDispatcher 8).
 */
abstract class VotingAdapter<VH : VotingAdapter.Holder> : RecyclerView.Adapter<VH>() {

    /** Receives a vote on the row at [position]. */
    fun interface OnVoteListener {
        fun onVote(view: View, position: Int)
    }

    open class Holder(view: View, val listener: OnVoteListener?) : RecyclerView.ViewHolder(view)
}
