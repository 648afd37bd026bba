/*
 * Shows CachedSession meetings as cards with a participant's avatar and name, place, start and end
 * times, duration and a colored status badge. On construction and on each updateItems call, the
 * list is replaced and each session's owner is resolved through DatabaseHelper. onBindViewHolder
 * then reads owner to fill the speaker section. Card clicks pass c() to the ItemClickListener
 * given at construction, and the last card gets an extra bottom margin.
 */
package ui.timeslot

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.network.UserApi
import app.model.CachedSession
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.TimestampFormats
import app.util.ColorResolver as LinkOpener
import androidx.core.content.ContextCompat

/**
 * items may be replaced later by updateItems; getItemCount and onBindViewHolder read it with !!.
 */
class MeetingAdapter(activity: FragmentActivity,
                     private val sessionStore: UserApi,
                     private val configManager: ConferenceConfig,
                     private var items: ArrayList<CachedSession>?,
                     val itemClickListener: ItemClickListener)
  : Adapter<ViewHolder>() {
  /**
   * This runs before bottomMargin below is initialized; updateItems does not read it.
   */
  init {
    updateItems(activity.applicationContext, items)
  }

  /**
   * Twice the button_height dimension in pixels, e.g. 48 px gives 96 px. It is applied only to the
   * last row.
   */
  val bottomMargin = activity.resources.getDimensionPixelSize(R.dimen.button_height) * 2

  /**
   * The accent color is applied once when the holder is created. onBindViewHolder later overwrites
   * lineFrame's background for every status, so only placeView keeps the accent.
   */
  class MeetingViewHolder(configManager: ConferenceConfig,
                          val container: View,
                          val onItemClickListener: ItemClickListener) : ViewHolder(container) {

    companion object {
      const val VIEW_TYPE_MEETING = 0
    }

    val speakerImage: ImageView = itemView.findViewById(R.id.imageViewSpeaker)
    val nameView: TextView = itemView.findViewById(R.id.textViewName)
    val descriptionView: TextView = itemView.findViewById(R.id.textViewDescription)
    val placeView: TextView = itemView.findViewById(R.id.textViewPlace)
    val statusView: TextView = itemView.findViewById(R.id.textViewMeetingStatus)
    val hoursView: TextView = itemView.findViewById(R.id.textViewHours)
    val minutesView: TextView = itemView.findViewById(R.id.textViewMinutes)
    val lineFrame: FrameLayout = itemView.findViewById(R.id.frameLine)

    init {
      // The listener calls c() when clicked, not when the row is bound.
      container.findViewById<View>(R.id.cardViewMeeting).setOnClickListener {
        onItemClickListener.onItemClick(bindingAdapterPosition)
      }

      placeView.setTextColor(configManager.accentColor)
      lineFrame.setBackgroundColor(configManager.accentColor)
    }
  }

  override fun getItemCount(): Int = items!!.size

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder as MeetingViewHolder
    val t = items!![position]
    t.also {
      // Both branches set flags and alpha since holders are recycled. Ordinal 3 below re-applies
      // strike-through, and ordinal 4 re-applies the half opacity.
      val meetingDeleted = t.isExpired

      if (meetingDeleted) {
        holder.nameView.paintFlags = holder.nameView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.hoursView.paintFlags = holder.hoursView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.container.alpha = 0.5f
      } else {
        holder.nameView.paintFlags = holder.nameView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        holder.hoursView.paintFlags = holder.hoursView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        holder.container.alpha = 1.0f
      }

      val speaker = it.owner
      val url = speaker?.avatarUrl
      ImageLoader.loadWithCallback(holder.speakerImage, url, R.drawable.ic_no_avatar)
      if (speaker != null) {
        holder.nameView.text = speaker.displayName()
        holder.descriptionView.text = speaker.details
        // The LTGRAY tint is set or cleared on every path, so a recycled image view never keeps
        // the previous row's tint.
        when (TextUtils.isEmpty(speaker.avatarUrl)) {
          true -> holder.speakerImage.setColorFilter(Color.LTGRAY)
          else -> holder.speakerImage.clearColorFilter()
        }
      } else {
        holder.nameView.text = "-"
        holder.descriptionView.text = null
        holder.speakerImage.setColorFilter(Color.LTGRAY)
      }

      // A meeting without a place gets an empty place instead of stale text.
      val location = it.place?.name ?: ""
      holder.placeView.text = location
      // Uses integer division of expiresAt minus count: 1800 gives "30 min.", 1799 gives "29
      // min.".
      val duration = ((it.expiresAt - it.start) / 60).toString() + " min."
      holder.minutesView.text = duration

      // Start and end are formatted in the zone id from LinkOpener.getTimeZone() with the shared
      // timeFormat.
      val startTime = TimestampFormats.formatTimestampWithZoneFlag(LinkOpener.getTimeZone().id,
        t.start,
        TimestampFormats.timeFormat,
        true)
      val stopTime = TimestampFormats.formatTimestampWithZoneFlag(LinkOpener.getTimeZone().id,
        t.expiresAt,
        TimestampFormats.timeFormat,
        true)
      holder.hoursView.text = startTime + " - " + stopTime

      // Statuses are chosen by ordinal, so the mapping depends on MeetingStatus declaration order.
      // Here ordinal 3 gets the reject label, while ordinals 0 and 2 fall through to the else
      // branch.
      when (it.status.ordinal) {
        1 -> {
          holder.statusView.setText(R.string.meeting_accept)
          holder.statusView.let {
            val color = ContextCompat.getColor(holder.container.context,
              R.color.green
            )
            it.background.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
          }

          holder.lineFrame.setBackgroundColor(
            ContextCompat.getColor(holder.container.context,
              R.color.green
            )
          )
        }
        3 -> {
          holder.statusView.setText(R.string.meeting_reject)
          holder.statusView.let {
            val color = ContextCompat.getColor(holder.container.context,
              R.color.red
            )
            it.background.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
          }

          holder.lineFrame.setBackgroundColor(
            ContextCompat.getColor(holder.container.context,
              R.color.red
            )
          )

          // Re-applied because the earlier isExpired check may have cleared them for this row.
          holder.nameView.paintFlags = holder.nameView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
          holder.hoursView.paintFlags = holder.hoursView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
          holder.container.alpha = 0.5f
        }
        4 -> {
          holder.container.alpha = 0.5f
          holder.statusView.setText(R.string.meeting_canceled)
          holder.statusView.let {
            val color = ContextCompat.getColor(holder.container.context,
              R.color.DarkGray
            )
            it.background.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
          }
          holder.lineFrame.setBackgroundColor(
            ContextCompat.getColor(holder.container.context,
              R.color.DarkGray
            )
          )
        }
        else -> {
          // When awaitsFrom equals the signed-in profile id, the row shows the to-accept badge in
          // yellow; otherwise it shows the awaiting badge in blue.
          it.awaitsFrom.also { userId ->
            when (userId) {
              UserApi.getUserProfile()?.id -> {
                holder.statusView.setText(R.string.meeting_to_accept)
                holder.statusView.let {
                  val color = ContextCompat.getColor(holder.container.context,
                    R.color.yellow
                  )
                  it.background.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
                }

                holder.lineFrame.setBackgroundColor(
                  ContextCompat.getColor(holder.container.context,
                    R.color.yellow
                  )
                )
              }
              else -> {
                holder.statusView.setText(R.string.meeting_awaiting)
                val color = ContextCompat.getColor(holder.container.context,
                  R.color.blue
                )
                holder.statusView.let {
                  it.background.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
                }

                holder.lineFrame.setBackgroundColor(
                  ContextCompat.getColor(holder.container.context,
                    R.color.blue
                  )
                )
              }
            }
          }
        }
      }
    }

    (holder.container.layoutParams as RecyclerView.LayoutParams).apply {
      // Only the last position gets bottomMargin, and the else branch resets recycled holders that
      // were once last. Reassigning layoutParams makes the view pick up the change.
      when (position == items!!.size - 1) {
        true -> bottomMargin = this@MeetingAdapter.bottomMargin
        else -> bottomMargin = 0
      }
      holder.container.layoutParams = this
    }

  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_meeting, parent, false)
    return MeetingViewHolder(configManager, view, itemClickListener)
  }

  /**
   * Does nothing when context is null, leaving items unchanged; otherwise null data becomes an
   * empty list. It only replaces the list and sets owner on each session, without notifying the
   * adapter.
   */
  fun updateItems(context: Context?, data: ArrayList<CachedSession>?) {
    context?.also {
      val position = UserApi.getUserProfile()
      items = data ?: ArrayList()
      val count = items!!.size
      for (div in 0 until count) {
        with(items!![div]) {
          // Chooses sender when the profile id equals target, otherwise target. For a session with
          // sender 5 and target 7, profile 7 gets owner 5 and profile 5 gets owner 7. With no
          // profile, target is used.
          owner = DatabaseHelper.getParticipantOrHidden(
            it,
            when (position != null && position.id == target) {
              true -> sender
              else -> target
            }
          )
        }
      }
    }
  }

  /**
   * Receives the value of c() from a card click.
   */
  interface ItemClickListener {
    fun onItemClick(position: Int)
  }
}
