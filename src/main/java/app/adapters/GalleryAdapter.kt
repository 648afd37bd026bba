/*
 * Shows gallery media items, each with a photo, an optional title, a play marker for items that
 * have a video, and share and save buttons. On each bind the adapter picks a square or 16:9 photo
 * frame from squareRatio and puts the chosen image URL into each button's tag. The buttons show
 * only when the conference config enables their modules. Holders get the config when they are
 * built and tint their buttons with its primary colour. Row taps go to OnPhotoClickListener with
 * the position, while share and save taps go to one shared View.OnClickListener.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model2.MediaItem
import app.util.ViewTintUtils
import com.google.android.material.button.MaterialButton
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.ImageLoader

class GalleryAdapter(
    var items: ArrayList<MediaItem>?,
    private val photoClickListener: GalleryAdapter.OnPhotoClickListener,
    private val itemClickListener: View.OnClickListener,
    var squareRatio: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once when the adapter is created. When it is null, both buttons stay hidden and no tint
     * is applied.
     */
    val config: ConferenceConfig? = MKApp.instance!!.conferenceConfig

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * There is a single view type, so every holder can be cast to GalleryViewHolder in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    interface OnPhotoClickListener {
        fun onClick(view: View, i: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery, parent, false)

        return GalleryViewHolder(config, view, photoClickListener, itemClickListener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as GalleryViewHolder

        // The ratio is set on every bind because holders are recycled and squareRatio is a var
        // that may change between binds.
        if (squareRatio) {
            (holder.photoView.getLayoutParams() as ConstraintLayout.LayoutParams).dimensionRatio = "1:1"
        } else {
            (holder.photoView.getLayoutParams() as ConstraintLayout.LayoutParams).dimensionRatio = "16:9"
        }

        // For a null list getItemCount returns 0, so no bind reaches this line.
        val galleryItem = items!![position]
        holder.titleView.setText(galleryItem.title)
        // Clearing the image first keeps a recycled holder from showing the previous item's photo
        // while the new one loads.
        holder.photoView.setImageDrawable(null)

        // Prefers the original-size image and falls back to photo when photoOriginal is empty. The
        // download URL below makes the same choice.
        val uri = if (TextUtils.isEmpty(galleryItem.photoOriginal)) {
            galleryItem.photo
        } else {
            galleryItem.photoOriginal
        }

        val downloadUri = if (TextUtils.isEmpty(galleryItem!!.photoOriginal)) {
            galleryItem.photo
        } else {
            galleryItem.photoOriginal
        }

        // The shared click listener gets the URL to share or save from these tags.
        holder.shareButton.setTag(uri)
        holder.saveButton.setTag(downloadUri)

        // module 105 controls the share button
        if (config?.isModuleEnabled(105) == true) {
            holder.shareButton.visibility = View.VISIBLE
        } else {
            holder.shareButton.visibility = View.GONE
        }

        // module 108 controls the save button
        if (config?.isModuleEnabled(108) == true) {
            holder.saveButton.visibility = View.VISIBLE
        } else {
            holder.saveButton.visibility = View.GONE
        }

        // The thumbnail always loads photo, never photoOriginal.
        ImageLoader.loadWithCallback(holder.photoView, galleryItem.photo, 0)

        // An empty video field hides the play marker. Any other value shows it.
        if (TextUtils.isEmpty(galleryItem.video)) {
            holder.playButton.visibility = View.GONE
        } else {
            holder.playButton.visibility = View.VISIBLE
        }

        if (TextUtils.isEmpty(galleryItem.title)) {
            holder.titleView.visibility = View.GONE
        } else {
            holder.titleView.visibility = View.VISIBLE
        }
    }

    class GalleryViewHolder(
        config: ConferenceConfig?,
        view: View,
        private val listener: OnPhotoClickListener,
        clickListener: View.OnClickListener?
    ) : RecyclerView.ViewHolder(view) {
        val photoView: ImageView = view.findViewById(R.id.imageViewGallery)
        val titleView: TextView = view.findViewById(R.id.txtPhotoTitle)
        val shareButton: MaterialButton = view.findViewById(R.id.imageButtonGalleryShare)
        val saveButton: MaterialButton = view.findViewById(R.id.imageButtonGallerySave)
        val playButton: ImageButton = view.findViewById(R.id.imageButtonPlay)
        val container: View = view.findViewById(R.id.container)

        init {
            shareButton.setOnClickListener(clickListener)
            saveButton.setOnClickListener(clickListener)
            // A keyed tag marks the save button so the shared listener can tell it from the share
            // button. The plain tag still holds the URL.
            saveButton.setTag(1234512345, "save")
            // Disabled, so the play button only marks video items and never fires its own click.
            playButton.setEnabled(false)

            if (config != null) {
                ViewTintUtils.tintImageButton(playButton, config.primaryColor)
                ViewTintUtils.tintButton(shareButton, config.primaryColor)
                ViewTintUtils.tintButton(saveButton, config.primaryColor)
            }

            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is being
            // removed. The listener receives that value unchanged.
            view.setOnClickListener { v ->
                listener.onClick(v, adapterPosition)
            }
        }
    }
}
