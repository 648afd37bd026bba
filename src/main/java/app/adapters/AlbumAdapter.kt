/*
 * Lists media albums as cards, each with a cover photo and a title. On bind, each row's container
 * gets its MediaItem as its tag. The holder's single click listener reads that tag back and passes
 * the item to onItemClick, so a tap always reports the item last bound to that row.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CollectionUtils
import app.model2.MediaItem
import com.google.android.material.card.MaterialCardView
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ImageLoader

class AlbumAdapter(
        var items: ArrayList<MediaItem>?,
        val onItemClick: (MediaItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return CollectionUtils.size(items)
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same layout, and onCreateViewHolder ignores the view type.
        return -2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_album, parent, false)
        return AlbumViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AlbumViewHolder

        val tag = items!![position]
        // Keeping the item on the container lets the click listener in AlbumViewHolder find it
        // without looking up a position.
        viewHolder.container.setTag(tag)

        val title = tag.title
        viewHolder.titleView.setText(title)

        val photoView = viewHolder.imageView
        // Cleared before loading so a recycled row doesn't flash the previous album's cover.
        photoView.setImageDrawable(null)

        val url = tag.photo
        // With no photo URL the whole card is hidden, while the title can still show.
        if (url.isEmpty()) {
            viewHolder.cardView.visibility = View.GONE
        } else {
            viewHolder.cardView.visibility = View.VISIBLE
        }

        // The album placeholder drawable is passed for rows whose photo is missing or not yet
        // loaded.
        ImageLoader.load(photoView, tag.photo, R.drawable.ic_photo_album)

        // An empty title is hidden so it takes no space under the cover.
        if (TextUtils.isEmpty(tag.title)) {
            viewHolder.titleView.visibility = View.GONE
        } else {
            viewHolder.titleView.visibility = View.VISIBLE
        }
    }

    inner class AlbumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: View = view.findViewById(R.id.container)
        val cardView: MaterialCardView = view.findViewById(R.id.cardView)
        val imageView: ImageView = view.findViewById(R.id.imageViewGallery)
        val titleView: TextView = view.findViewById(R.id.txtPhotoTitle)

        init {
            container.setOnClickListener { v ->
                onItemClick(v.tag as MediaItem)
            }
        }
    }
}
