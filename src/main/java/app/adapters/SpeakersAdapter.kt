/*
 * Feeds a nullable list of Speaker items to a list view, drawing both section headers and speaker
 * entries from the single item_speaker layout and switching between them by visibility.
 * getItemViewType reads each item's isHeader flag. getView uses that type either to fill the
 * header band with the item's colors and text, or to fill the title, text and photo under a
 * divider. clear empties the current list in place, while addAll swaps in a new list holding the
 * old items followed by the new ones.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Participant
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.model2.Speaker
import com.google.android.material.imageview.ShapeableImageView
import app.util.CollectionUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ImageLoader

class SpeakersAdapter(context: FragmentActivity, var speakers: ArrayList<Speaker>?) : BaseAdapter() {
    /**
     * The string is the layout inflater service name, the same value as
     * Context.LAYOUT_INFLATER_SERVICE.
     */
    val inflater: LayoutInflater = context.getSystemService("layout_inflater") as LayoutInflater

    /**
     * Holds the child views found once at inflation, so recycled rows skip findViewById.
     */
    class ViewHolder {
        var header: View? = null
        var divider: View? = null
        var headerName: TextView? = null
        var title: TextView? = null
        var text: TextView? = null
        var image: ShapeableImageView? = null
    }

    /** A speaker row held by a RecyclerView (ClickActionListener case 8 reads its position). */
    class SpeakerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** Told when a speaker's photo is tapped, with the speaker's participant profile. */
    fun interface PhotoListener {
        fun onPhotoClick(participant: Participant?, view: ImageView)
    }

    var photoListener: PhotoListener? = null

    companion object

    fun clear() { speakers?.clear() }
    /**
     * orEmpty lets this work on a null list. The result is a fresh ArrayList, so any outside
     * reference to the previous list no longer tracks the adapter's contents.
     */
    fun addAll(list: List<Speaker>) { speakers = ArrayList(speakers.orEmpty() + list) }

    override fun getCount(): Int = CollectionUtils.sizeOf(this.speakers)

    override fun getItem(position: Int): Any? = this.speakers!![position]

    override fun getItemId(position: Int): Long = 0L

    // 1 marks a section header row, 0 a speaker row.
    override fun getItemViewType(position: Int): Int = if (this.speakers!![position].isHeader) 1 else 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemViewType = getItemViewType(position)
        val holder: ViewHolder
        var view = convertView
        if (convertView == null) {
            holder = ViewHolder()
            view = this.inflater.inflate(R.layout.item_speaker, parent, false)
            holder.header = view.findViewById(R.id.header)
            holder.divider = view.findViewById(R.id.view)
            holder.headerName = view.findViewById(R.id.textViewHeaderName)
            holder.title = view.findViewById(R.id.textViewSpeakerTitle)
            holder.text = view.findViewById(R.id.textViewSpeakerText)
            holder.image = view.findViewById(R.id.imageViewSpeaker)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val speaker = this.speakers!![position]
        if (itemViewType == 0) {
            holder.header?.visibility = View.GONE
            holder.divider?.visibility = View.VISIBLE
            // Blank or null values are written as empty strings, so a recycled row never keeps the
            // previous speaker's title or text.
            holder.title?.text = if (!speaker.title.isNullOrBlank()) speaker.title else ""
            holder.text?.text = if (!speaker.text.isNullOrBlank()) speaker.text else ""
            holder.image?.let { ImageLoader.loadImage(it, speaker.imageUrl, R.drawable.ic_no_avatar) }
        } else {
            holder.header?.setBackgroundColor(speaker.headerColor)
            holder.headerName?.setTextColor(speaker.headerTextColor)
            // A header row takes its label from the item's text field, not from title.
            holder.headerName?.text = speaker.text
            holder.header?.visibility = View.VISIBLE
            holder.divider?.visibility = View.GONE
        }
        return view!!
    }
}
