/*
 * Renders ItemState rows either as header rows or as meeting rows with confirm and cancel actions.
 * getItemViewType marks rows whose edgeInset is -1 as headers, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills in text, strike-through, opacity, button visibility and
 * a tinted status badge from each row's status. Button and card clicks look up the row in
 * matchingItems through c() at click time and forward it to the onStatusChange and onAvatarClick
 * callbacks supplied by the owner.
 */
package ui.timeslot

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.card.MaterialCardView
import app.meeting.MeetingStatus
import app.model.ItemState
import app.model2.Participant
import app.model2.UserProfile
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import androidx.core.content.ContextCompat

/**
 * matchingItems is public and mutable. getItemCount treats null as empty, but the other members
 * read it with !!.
 */
class MatchingAdapter(
  val conference: UserProfile,
  private val roomNumber: String?,
  var matchingItems: ArrayList<ItemState>?,
  private val onStatusChange: (ItemState, MeetingStatus?) -> Unit,
  private val onAvatarClick: (View, Participant) -> Unit
) : Adapter<ViewHolder>() {

  /**
   * Header and item layouts share this holder. Every view is typed nullable, so an id missing from
   * the inflated layout leaves that field null, and the ?. calls below skip it.
   */
  inner class MatchingViewHolder(
    view: View,
    onStatusChange: (ItemState, MeetingStatus?) -> Unit,
    onAvatarClick: (View, Participant) -> Unit
  ) : ViewHolder(view), View.OnClickListener {
    val nameView: TextView? = itemView.findViewById(R.id.textViewMatchingName)
    val statusView: TextView? = itemView.findViewById(R.id.textViewMatchingStatus)
    val detailView: TextView? = itemView.findViewById(R.id.textViewMatchingDetail)
    val confirmButton: Button? = itemView.findViewById(R.id.buttonMatchingConfirm)
    val cancelButton: Button? = itemView.findViewById(R.id.buttonMatchingCancel)
    val avatarView: ImageView? = itemView.findViewById(R.id.imageViewMatchingAvatar)
    val cardView: MaterialCardView? = itemView.findViewById(R.id.cardViewMeeting)

    override fun onClick(view: View) {
      bindingAdapterPosition
    }

    /**
     * Listeners are attached once per holder and look up the row through c() on every click, so
     * they follow rebinding and a replaced matchingItems list.
     */
    init {
      confirmButton?.setOnClickListener {
        matchingItems!!.getOrNull(bindingAdapterPosition)?.let { onStatusChange(it, MeetingStatus.STATUS_ACCEPTED) }
      }
      cancelButton?.setOnClickListener {
        matchingItems!!.getOrNull(bindingAdapterPosition)?.let { onStatusChange(it, MeetingStatus.STATUS_CANCELED) }
      }
      // A row without a participant ignores card clicks.
      cardView?.setOnClickListener { clicked ->
        matchingItems!!.getOrNull(bindingAdapterPosition)?.participant?.let { onAvatarClick(clicked, it) }
      }
    }
  }

  /**
   * Statuses listed here get strike-through and half opacity in onBindViewHolder.
   */
  private val cancelledStatuses = listOf(
    MeetingStatus.STATUS_CANCELED,
    MeetingStatus.STATUS_CANCELED_AUTO,
    MeetingStatus.STATUS_REJECTED
  )

  override fun getItemCount(): Int = matchingItems?.size ?: 0

  // Header rows are marked with -1.
  override fun getItemViewType(type: Int): Int = when (matchingItems!![type]
    .edgeInset == -1) {
    true -> 1
    false -> VIEW_TYPE_ITEM
  }

  override fun onBindViewHolder(holder: ViewHolder, track: Int) {
    holder as MatchingViewHolder
    val clickedAreaTouchLocation = matchingItems!![track]
    holder.avatarView?.let {
      ImageLoader.loadWithFlags(it, clickedAreaTouchLocation.participant?.avatarUrl, R.drawable.ic_no_avatar, false)
    }
    val isStatusCancelled = cancelledStatuses.contains(clickedAreaTouchLocation.status)
    // Both branches assign flags and alpha because recycled holders keep whatever a previous row
    // set. ANDing with the inverted flag clears only strike-through.
    if (isStatusCancelled) {
      holder.nameView?.paintFlags = (holder.nameView?.paintFlags ?: 0) or Paint.STRIKE_THRU_TEXT_FLAG
      holder.cardView?.alpha = 0.5f
    } else {
      holder.nameView?.paintFlags = (holder.nameView?.paintFlags ?: 0) and Paint.STRIKE_THRU_TEXT_FLAG.inv()
      holder.cardView?.alpha = 1.0f
    }

    // Header rows only get their text; status, buttons and detail keep whatever they already show.
    if (clickedAreaTouchLocation.edgeInset == -1) {
      holder.nameView?.text = clickedAreaTouchLocation.text
    } else {
      clickedAreaTouchLocation.participant
        ?.also { holder.nameView?.text = it.displayName() }
        ?: run { holder.nameView?.text = "-" }

      // These are reset before the status branch so a holder that showed a room number or a cancel
      // label for an earlier row starts clean.
      holder.detailView?.text = null
      holder.cancelButton?.setText(R.string.reject)

      // This branches by enum position, so changing MeetingStatus declaration order changes which
      // branch a status takes. Positions not listed keep the reset texts and any visibilities left
      // from a previous row.
      when (clickedAreaTouchLocation.status.ordinal) {
        0 -> {
          // When endOffset equals the conference profile's id, the row only offers cancel and
          // shows the awaiting badge in blue. Otherwise confirm is shown, cancel keeps the reject
          // label, and the badge reads to-accept in yellow.
          when (clickedAreaTouchLocation.endOffset == conference.id) {
            true -> {
              holder.confirmButton?.visibility = View.GONE
              holder.cancelButton?.setText(R.string.cancel)
              holder.statusView?.setText(R.string.meeting_awaiting)
              holder.statusView?.background?.let {
                val color = ContextCompat.getColor(holder.confirmButton!!.context,
                  R.color.blue
                )
                it.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
              }
            }
            false -> {
              holder.confirmButton?.visibility = View.VISIBLE
              holder.cancelButton?.setText(R.string.reject)
              holder.statusView?.setText(R.string.meeting_to_accept)
              holder.statusView?.background?.let {
                val color = ContextCompat.getColor(holder.confirmButton!!.context,
                  R.color.yellow
                )
                it.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
              }
            }
          }
          // Restores cancel visibility that ordinals 2 to 4 may have hidden on this recycled
          // holder.
          holder.cancelButton!!.visibility = View.VISIBLE
        }
        2 -> {
          holder.statusView?.setText(R.string.meeting_reject)
          holder.statusView?.background?.let {
            val color = ContextCompat.getColor(holder.confirmButton!!.context,
              R.color.red
            )
            it.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
          }
          holder.confirmButton?.visibility = View.GONE
          holder.cancelButton?.visibility = View.GONE
        }
        // Both ordinals render identically.
        3, 4 -> {
          holder.statusView?.setText(R.string.meeting_canceled)
          holder.statusView?.background?.let {
            val color = ContextCompat.getColor(holder.confirmButton!!.context,
              R.color.DarkGray
            )
            it.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
          }
          holder.confirmButton?.visibility = View.GONE
          holder.cancelButton?.visibility = View.GONE
        }
        1 -> {
          holder.confirmButton?.visibility = View.GONE
          holder.cancelButton?.setText(R.string.cancel)
          holder.cancelButton?.visibility = View.VISIBLE
          holder.statusView?.setText(R.string.meeting_accept)
          holder.statusView?.background?.let {
            val color = ContextCompat.getColor(holder.confirmButton!!.context,
              R.color.green
            )
            it.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
          }
          // The room number appears only for ordinal 1 and only when roomNumber is non-null.
          roomNumber?.also {
            holder.detailView?.text =
              holder.detailView?.context?.getString(R.string.room_number, it)
          }
        }
      }
    }
  }

  /**
   * Only VIEW_TYPE_ITEM gets the item layout; the header type 1 and any other value get the header
   * layout.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = when (viewType == VIEW_TYPE_ITEM) {
      true -> LayoutInflater.from(parent.context).inflate(R.layout.item_matching, parent, false)
      false -> LayoutInflater.from(parent.context).inflate(R.layout.item_matching_header, parent, false)
    }
    return MatchingViewHolder(view, onStatusChange, onAvatarClick)
  }

  companion object {
    const val VIEW_TYPE_ITEM = 0
  }

}
