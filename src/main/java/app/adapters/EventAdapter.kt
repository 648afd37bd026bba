package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Conference
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import java.util.ArrayList

/**
 *
 *
 * Adapter for list of events
 */
class EventAdapter(val onEventClick: (Conference?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val events = ArrayList<Conference?>()
    override fun getItemCount(): Int {
        return events.size
    }

    /**
     *
     *
     * Default onCreate method for RecyclerView Adapter that is using ViewHolder pattern
     * Inflates view and creates ViewHolder from [EventViewHolder]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_event, parent, false)
        return EventViewHolder(v)
    }

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView? = itemView.findViewById(R.id.textViewNewsText)
        val dateText: TextView? = itemView.findViewById(R.id.textViewNewsDate)
        val cityText: TextView? = itemView.findViewById(R.id.textViewNewsCity)
        val logoImage: ImageView? = itemView.findViewById(R.id.imageViewLogoSmall)

        /**
         *
         * sets the click listener for the whole item
         */
        init {
            itemView.setOnClickListener { onEventClick(events.getOrNull(adapterPosition)) }
        }
    }

    /**
     *
     * default onBind method
     * sets all data from [Conference] to elements in list,
     * clears the logo image and loads it from new resource
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as EventViewHolder
        val event = events.getOrNull(position)
        if (viewHolder.titleText != null) {
            viewHolder.titleText.text = event?.name
        }
        if (viewHolder.dateText != null) {
            viewHolder.dateText.text = "" + event?.dateFrom + " - " + event?.dateTo
        }
        if (viewHolder.cityText != null) {
            viewHolder.cityText.text = event?.city
        }
        if (viewHolder.logoImage != null) {
            viewHolder.logoImage.setImageDrawable(null)
        }
        if (viewHolder.logoImage != null) ImageLoader.loadWithFlags(viewHolder.logoImage,
                if (event != null) event!!.logo else null, R.mipmap.ic_launcher, false)
    }
}
