/*
 * Shows a list of streams in a RecyclerView, one card per Stream held in items. onBindViewHolder
 * rewrites every view on each bind, because holders are reused. It picks the join button label,
 * enabled state and colors from the stream's type and end time. Holder clicks read items by
 * adapter position, so items must match what the adapter was last notified about.
 * StreamDiffCallback compares an old and a new list by id and version to produce those
 * notifications, and the more button toggles the description between two lines and full length.
 */
package app.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model2.Stream
import theme.accentColor
import app.util.hasText
import app.util.toSpannable
import com.google.android.material.button.MaterialButton
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.TimestampFormats
import pl.elnobex.mkonferencja.manager.loadWithFlags

class StreamAdapter(val onClick: (Stream) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list, filled from outside. getItemCount, binding and the click handlers all index
     * into it by position.
     */
    val items = ArrayList<Stream>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_stream, parent, false)
        return StreamViewHolder(v, onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as StreamViewHolder
        // getOrNull yields null for an out-of-range position, so every field below reads as null
        // instead of throwing.
        val item = items.getOrNull(position)

        holder.apply {

            // when item is reused in recycler view we need to reset states
            titleView?.text = item?.streamName
            val details = toSpannable(null, item?.streamDescription?.trim())
            detailsView.text = details

            detailsView.visibility = View.VISIBLE
            // Two lines is the collapsed height. The more button's click handler toggles against
            // this same value, so the two must stay equal.
            detailsView.maxLines = 2

            val ctx = itemView.context

            if (ctx != null) {
                moreButton.text = ctx.getString(R.string.show_more)
                moreButton.icon = ContextCompat.getDrawable(ctx, R.drawable.ic_animated_arrow_down)
                passView.text = if (item?.streamPassword.hasText()) ctx.getString(R.string.password_to_stream, item?.streamPassword) else null
            }

            if (detailsView.text.isNullOrEmpty())
                detailsView.visibility = View.GONE

            // The password line is shown only when its text is non-empty, which happens only when
            // a context exists and the stream has a password.
            if (passView.text.isNullOrEmpty()) {
                passView.visibility = View.GONE
            } else {
                passView.visibility = View.VISIBLE
            }

            // start JOIN + ZOOM condition
            val streamType = item?.streamType
            // Types 0 and 2 both get the open label with the zoom note hidden. Type 1 gets the
            // join label with the note shown.
            val isOpenStream = streamType == 0 || streamType == 2
            val zoomTextView = zoomView
            val joinBtn = joinButton
            if (isOpenStream) {
                // open item
                joinBtn.text = itemView.context?.getString(R.string.open)
                zoomTextView.visibility = View.GONE
            } else if (streamType == 1) {
                // join item
                joinBtn.text = itemView.context?.getString(R.string.join)
                zoomTextView.visibility = View.VISIBLE
            }
            // end JOIN + ZOOM condition

            // set image
            if (item?.photo.hasText()) {
                val imgView = logoView
                imgView.visibility = View.VISIBLE
                imgView.loadWithFlags(item?.photo, R.drawable.rect_dash)
            } else {
                logoView.visibility = View.GONE
                logoView.setImageDrawable(null)
            }
            // end set image

            // format date - start and end
            val streamStart = item?.streamStart
            val streamEnd = item?.streamEnd

            val dateTV = dateView
            if (streamStart != null) {
                dateTV.text = TimestampFormats.formatTimestampWithZoneFlag(null, streamStart, TimestampFormats.dateTimeFormat, false)
            }
            // An end of 0 counts as no end, so only the start is shown.
            if (streamEnd != null && streamEnd != 0) {
                dateTV.append(" - ")
                dateTV.append(TimestampFormats.formatTimestampWithZoneFlag(null, streamEnd, TimestampFormats.dateTimeFormat, false))
            }
            // end format date - start and end

            val isEnded = streamEnd != null && streamEnd != 0 && streamEnd * 1000L <= System.currentTimeMillis()

            fun dimmedColor(): Int {
                return ContextCompat.getColor(joinBtn.context, R.color.grey_600)
            }

            when {
                // isEnded treats streamEnd as seconds: an end of 1000 becomes 1,000,000 ms before
                // it is compared with the clock. Once that moment has passed, the button is
                // disabled, half transparent and grey.
                isEnded -> {
                    joinBtn.isEnabled = false
                    joinBtn.alpha = 0.5f
                    val c = dimmedColor()
                    joinBtn.iconTint = ColorStateList.valueOf(c)
                    joinBtn.strokeColor = ColorStateList.valueOf(c)
                    joinBtn.setTextColor(c)
                }

                else -> {
                    // Both branches set every button property, so a reused row that was ended does
                    // not leave a running stream's button disabled.
                    joinBtn.isEnabled = true
                    joinBtn.alpha = 1f
                    joinBtn.iconTint = ColorStateList.valueOf(accentColor())
                    joinBtn.strokeColor = ColorStateList.valueOf(accentColor())
                    joinBtn.setTextColor(accentColor())
                }
            }

            // lineCount is known only after layout, so the check runs in a posted block once the
            // new text has been measured.
            detailsView.post {
                // the expand button is only needed when the description does not fit in the collapsed lines
                moreButton.visibility = if (detailsView.lineCount > 2) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Inner so that its click handlers can read the adapter's items.
     */
    inner class StreamViewHolder(itemView: View, onClick: (Stream) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        val titleView: TextView? = itemView.findViewById(R.id.textViewTitle)
        @JvmField val detailsView: TextView = itemView.findViewById(R.id.textViewDetails)
        val dateView: TextView = itemView.findViewById(R.id.textViewDate)
        val zoomView: TextView = itemView.findViewById(R.id.textViewZoom)
        val passView: TextView = itemView.findViewById(R.id.textViewPass)
        val logoView: ImageView = itemView.findViewById(R.id.imageViewLogoSmall)
        val joinButton: MaterialButton = itemView.findViewById(R.id.buttonJoin)
        @JvmField val moreButton: MaterialButton = itemView.findViewById(R.id.buttonMore)

        init {
            joinButton.setOnClickListener {
                // adapterPosition is -1 while the holder has no current position, so the click is
                // ignored instead of indexing items with it.
                if (adapterPosition == -1) return@setOnClickListener
                onClick.invoke(items[adapterPosition]);
            }

            moreButton.setOnClickListener {
                if (adapterPosition == -1) return@setOnClickListener
                // toggle between the collapsed and the full description
                detailsView.maxLines = if (detailsView.maxLines == 2) Int.MAX_VALUE else 2
            }

            // Initial accent styling. onBindViewHolder reapplies or replaces the button colors on
            // every bind.
            joinButton.iconTint = ColorStateList.valueOf(accentColor())
            joinButton.strokeColor = ColorStateList.valueOf(accentColor())
            joinButton.setTextColor(accentColor())
            dateView.backgroundTintList = ColorStateList.valueOf(accentColor())

        }
    }

    /**
     * Feeds DiffUtil: rows match by id and count as unchanged while version is equal. For example,
     * the same id going from version 3 to version 4 causes a rebind.
     */
    class StreamDiffCallback(
        oldList: ArrayList<Stream>,
        newList: List<Stream>
    ) : DiffUtil.Callback() {

        val oldList: List<Stream> = oldList
        val newList: List<Stream> = newList

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].version == newList[newItemPosition].version
        }
    }
}
