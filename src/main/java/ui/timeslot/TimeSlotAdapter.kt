/*
 * Shows a list of TimeSlot items as rows with a start and an end time, and styles each row from
 * the slot's availability, meeting status, selection, blocked and disabled flags.
 * onCreateViewHolder inflates each row. Each holder sets the time zone on the formatter that all
 * rows share, then attaches an ItemClickListener built with the adapter and the holder. The
 * adapter exposes its list, its selection flag and its three constructor callbacks under other
 * member names, next to the mutable rangeStart. timeSlots must be set before any row is bound.
 */
package ui.timeslot

import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.sizeOrZero
import app.util.ColorResolver as LinkOpener
import app.meeting.MeetingStatus2
import app.model.CachedSession
import app.model2.TimeSlot
import app.ui.callbacks.ItemClickListener
import java.text.SimpleDateFormat
import java.util.Locale
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

class TimeSlotAdapter(
    val selectable: Boolean,
    val onSlotClick: (CachedSession) -> Unit,
    val onSlotAction: () -> Unit,
    val onTimeSelect: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One formatter serves every row, and each holder's init sets its zone, so bound times follow
     * LinkOpener.appTimeZone() once a holder exists.
     */
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * onBindViewHolder dereferences this with !!, so it must be non-null whenever getItemCount
     * reports rows.
     */
    var timeSlots: List<TimeSlot>? = null
    var selectedSlot: TimeSlot? = null

    // The range selection of ItemClickListener: the first tapped slot, then the range's end.
    var rangeStart: TimeSlot? = null
    /**
     * These re-expose the list, the selectable flag and the callbacks. onMeetingClick drops a null
     * session, onRangeTooLarge invokes onTimeSelect and onRangeSelected invokes onSlotAction.
     */
    val items get() = timeSlots
    val limitedSelection get() = selectable
    fun onMeetingClick(meeting: CachedSession?) { if (meeting != null) onSlotClick(meeting) }
    fun onRangeTooLarge() = onTimeSelect()
    fun onRangeSelected() = onSlotAction()

    override fun getItemCount() = timeSlots.sizeOrZero()

    /**
     * Holders are reused, so the first steps reset the background, alpha, status line and
     * strike-through before the branches style the row. Blocked and then disabled are applied last
     * and override earlier styling.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates TimeSlotViewHolder.
        val h = holder as TimeSlotViewHolder
        val slot = timeSlots!![position]

        val instance = MKApp.instance!!
        val newDrawable = ContextCompat.getDrawable(instance, R.drawable.rect_line)
        h.itemView.background = newDrawable
        h.itemView.alpha = 1f

        // slot.id is read as epoch seconds. For example, id 36000 gives 36,000,000 ms, which
        // formats as 10:00 in a UTC zone.
        val t = slot.id * 1000L
        h.startTimeView.text = timeFormat.format(t)
        // 15*60*1000 is 900,000 ms, so a 10:00 start shows 10:15 as its end.
        h.endTimeView.text = timeFormat.format(t + 15 * 60 * 1000) // slots last 15 minutes
        h.endTimeView.alpha = 1f
        h.viewLine.visibility = View.GONE

        // ANDing with the inverted flag clears only the strike-through bit and leaves the other
        // paint flags as they are.
        h.startTimeView.paintFlags = h.startTimeView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        h.endTimeView.paintFlags = h.endTimeView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

        // slot starts at least 16 minutes from now
        if (slot.available && slot.id - 16 * 60 >= System.currentTimeMillis() / 1000) {
            // Approved, awaiting confirmation and pending get green, yellow and blue lines. Any
            // other known status shows the line without setting its colour.
            if (slot.status != MeetingStatus2.STATUS_UNKNOWN) {
                h.viewLine.visibility = View.VISIBLE
                when (slot.status) {
                    MeetingStatus2.STATUS_APPROVED -> h.viewLine.setBackgroundColor(
                        ContextCompat.getColor(h.itemView.context, R.color.green)
                    )
                    MeetingStatus2.STATUS_AWAITING_CONFIRMATION -> h.viewLine.setBackgroundColor(
                        ContextCompat.getColor(h.itemView.context, R.color.yellow)
                    )
                    MeetingStatus2.STATUS_PENDING -> h.viewLine.setBackgroundColor(
                        ContextCompat.getColor(h.itemView.context, R.color.blue)
                    )
                    else -> {}
                }
            }
            // A selected slot is highlighted in the conference accent colour, falling back to
            // accent2, only when the adapter is selectable. Otherwise it is dimmed to 0.4 on dark
            // gray.
            if (slot.selected) {
                if (selectable) {
                    h.itemView.setBackgroundColor(MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(instance, R.color.accent2))
                    h.startTimeView.setTextColor(Color.WHITE)
                    h.endTimeView.setTextColor(Color.WHITE)
                } else {
                    h.itemView.alpha = 0.4f
                    h.itemView.setBackgroundColor(ContextCompat.getColor(instance, R.color.DarkGray))
                    h.startTimeView.setTextColor(ContextCompat.getColor(instance, R.color.black))
                    h.endTimeView.setTextColor(ContextCompat.getColor(instance, R.color.black))
                }
            } else {
                h.startTimeView.setTextColor(ContextCompat.getColor(instance, R.color.black))
                h.endTimeView.setTextColor(ContextCompat.getColor(instance, R.color.black))
            }
            // not available slot
        } else if (slot.status != MeetingStatus2.STATUS_UNKNOWN) {
            h.startTimeView.setTextColor(ContextCompat.getColor(instance, R.color.black))
            h.endTimeView.setTextColor(ContextCompat.getColor(instance, R.color.black))
            h.viewLine.visibility = View.VISIBLE

            if (slot.status == MeetingStatus2.STATUS_APPROVED) {
                h.viewLine.setBackgroundColor(
                    ContextCompat.getColor(
                        h.itemView.context,
                        R.color.green
                    )
                )
            }
            if (slot.status == MeetingStatus2.STATUS_AWAITING_CONFIRMATION) {
                h.viewLine.setBackgroundColor(
                    ContextCompat.getColor(
                        h.itemView.context,
                        R.color.yellow
                    )
                )
            }
            if (slot.status == MeetingStatus2.STATUS_PENDING) {
                h.viewLine.setBackgroundColor(
                    ContextCompat.getColor(
                        h.itemView.context,
                        R.color.blue
                    )
                )
            }

        } else {
            // A slot with neither availability nor status gets the rect_line3 drawable and is
            // faded to 0.4.
            h.itemView.background = ContextCompat.getDrawable(instance, R.drawable.rect_line3)
            h.startTimeView.setTextColor(ContextCompat.getColor(instance, R.color.text_color_secondary))
            h.endTimeView.setTextColor(ContextCompat.getColor(instance, R.color.text_color_primary))
            h.itemView.alpha = 0.4f
        }
        // Blocked restores full opacity and black text over whatever the branches set. The status
        // line is left as it is.
        if (slot.blocked) {
            h.itemView.background = ContextCompat.getDrawable(instance, R.drawable.rect_line2)
            h.itemView.alpha = 1.0f

            h.startTimeView.setTextColor(ContextCompat.getColor(instance, R.color.black))
            h.endTimeView.setTextColor(ContextCompat.getColor(instance, R.color.black))
        }

        // Disabled runs last, so it wins over blocked and fades the row to 0.3.
        if (slot.disabled) {
            h.itemView.background = ContextCompat.getDrawable(instance, R.drawable.rect_line)
            h.startTimeView.setTextColor(ContextCompat.getColor(instance, R.color.text_color_secondary))
            h.endTimeView.setTextColor(ContextCompat.getColor(instance, R.color.text_color_primary))
            h.itemView.alpha = 0.3f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.item_time_slot, parent, false)
        return TimeSlotViewHolder(view, this)
    }

    /**
     * Keeps the adapter so that init can configure the shared formatter and build the click
     * listener.
     */
    class TimeSlotViewHolder(itemView: View, private val adapter: TimeSlotAdapter) : RecyclerView.ViewHolder(itemView) {

        val viewLine: View = itemView.findViewById(R.id.viewLine)
        val startTimeView: TextView = itemView.findViewById(R.id.textViewName)
        val endTimeView: TextView = itemView.findViewById(R.id.textViewName2)

        init {
            // Every new holder writes the same zone into the adapter-wide formatter again.
            adapter.timeFormat.timeZone = LinkOpener.appTimeZone()
            // Each row gets its own listener, built with the adapter and this holder.
            itemView.setOnClickListener(ItemClickListener(6, adapter, this))

        }

    }
}
