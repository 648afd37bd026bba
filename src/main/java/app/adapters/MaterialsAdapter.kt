/*
 * Builds list rows for materials, each showing a name, a size and a file-type icon, plus play,
 * download and share buttons that report taps through MaterialActionListener. getView reuses rows:
 * a new row is inflated, its views are gathered into a MaterialViewHolder kept in the row's tag,
 * and it is tinted and given click listeners once, while a reused row just takes its holder back
 * from the tag. Every call then rebinds the row, putting the current material into each button's
 * tag so the listeners act on the material now shown. Download is hidden once MaterialDownloader
 * holds the file, and play appears only for mp3 links.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.model2.Material
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.MaterialDownloader

class MaterialsAdapter(
    var materials: ArrayList<Material>?,
    val materialCallback: MaterialActionListener,
    val context: Context,
) : ContextAdapter(context) {

    /**
     * A null list counts as no rows.
     */
    override fun getCount(): Int = materials?.size ?: 0

    override fun getItem(position: Int): Material? = materials?.getOrNull(index = position)

    /**
     * Every row reports the same id, 0.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var materialItemView: View? = convertView

        val viewHolder: MaterialViewHolder

        // A null convertView means there is no row to reuse, so the one-time setup of a row
        // happens in this branch.
        if (materialItemView == null) {
            materialItemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_material, parent, false
            )

            // Read only when a row is inflated, so the tints and share-button state follow the
            // config as it was at that moment.
            val settings = MKApp.instance!!.conferenceConfig

            viewHolder = MaterialViewHolder()

            viewHolder.fileNameView = materialItemView.findViewById(R.id.textViewFileName)

            viewHolder.fileSizeView = materialItemView.findViewById(R.id.textViewFileSize)

            viewHolder.iconView = materialItemView.findViewById(R.id.imageViewFileIcon)

            viewHolder.playButton = materialItemView.findViewById(R.id.imageButtonPlay)

            viewHolder.downloadButton = materialItemView.findViewById(R.id.imageButtonFileDownload)

            viewHolder.shareButton = materialItemView.findViewById(R.id.imageButtonFileShare)

            viewHolder.playButton?.setColorFilter(settings?.accentColor ?: 0)

            viewHolder.downloadButton?.setColorFilter(settings?.accentColor ?: 0)

            viewHolder.shareButton?.setColorFilter(settings?.accentColor ?: 0)

            materialItemView.tag = viewHolder

            // Without module 105 the share button is collapsed, hidden and disabled
            if (settings != null && !settings.isModuleEnabled(105)) {
                // The cast needs the share button's parent in item_material to be a
                // RelativeLayout. Setting the width to 1 leaves the button in the layout while it
                // takes almost no space.
                var layoutParams = viewHolder.shareButton?.layoutParams as RelativeLayout.LayoutParams

                layoutParams.width = 0x1

                viewHolder.shareButton?.layoutParams = layoutParams
                viewHolder.shareButton?.alpha = 0f
                viewHolder.shareButton?.isEnabled = false
            }

            // The bound material is kept in each button's tag
            viewHolder.playButton?.setOnClickListener {
                materialCallback.onShare(it.tag as Material)
            }

            viewHolder.shareButton?.setOnClickListener {
                materialCallback.onDownload(it.tag as Material)
            }

            viewHolder.downloadButton?.setOnClickListener {
                materialCallback.onPlay(it.tag as Material, it)
            }
        } else {
            // A reused row's holder already has tinted buttons and wired listeners; only the
            // binding below is needed.
            viewHolder = materialItemView.tag as MaterialViewHolder
        }

        // Null for an out-of-range position; the row then gets null text and the default icon.
        val material = materials?.getOrNull(index = position)

        viewHolder.playButton?.tag = material

        viewHolder.shareButton?.tag = material

        viewHolder.downloadButton?.tag = material

        // Reset before the check, because a reused row may have hidden it for an earlier material
        // that was already downloaded.
        viewHolder.downloadButton?.visibility = View.VISIBLE

        if (MaterialDownloader.hasMaterial(context, material?.fileName)) {
            viewHolder.downloadButton?.visibility = View.GONE
        }

        // Hidden by default; only the mp3 check below shows it again.
        viewHolder.playButton?.visibility = View.GONE

        viewHolder.fileNameView?.text = material?.name

        // An empty string instead of null, so a reused row never keeps the previous material's
        // size.
        viewHolder.fileSizeView?.text = material?.size ?: ""

        // Default icon. The checks below run in order, and a later match replaces an earlier one:
        // a url ending ".pdf" with a fileName ending ".doc" ends up with the doc icon.
        viewHolder.iconView?.setImageResource(R.drawable.ic_file_default)

        val url = material?.url

        // Each type check looks at both the url and the fileName, and a matching suffix on either
        // one is enough.
        if (url?.endsWith(suffix = ".pdf") == true || material?.fileName?.endsWith(suffix = ".pdf") == true) {
            viewHolder.iconView?.setImageResource(R.drawable.ic_file_pdf)
        }

        if (url?.endsWith(suffix = ".doc") == true || url?.endsWith(suffix = ".docx") == true
            || (material?.fileName != null
                && (material.fileName.endsWith(suffix = ".doc") || material.fileName.endsWith(suffix = ".docx")))) {
            viewHolder.iconView?.setImageResource(R.drawable.ic_file_doc)
        }

        if (url?.endsWith(suffix = ".ppt") == true || url?.endsWith(suffix = ".pptx") == true
            || url?.endsWith(suffix = ".pps") == true || url?.endsWith(suffix = ".ppsx") == true
            || (material?.fileName != null
                && (material.fileName.endsWith(suffix = ".ppt") || material.fileName.endsWith(suffix = ".pptx")
                    || material.fileName.endsWith(suffix = ".pps") || material.fileName.endsWith(suffix = ".ppsx")))) {
            viewHolder.iconView?.setImageResource(R.drawable.ic_file_ppt)
        }

        if (url?.endsWith(suffix = ".xls") == true || url?.endsWith(suffix = ".xlsx") == true
            || (material?.fileName != null
                && (material.fileName.endsWith(suffix = ".xls") || material.fileName.endsWith(suffix = ".xlsx")))) {
            viewHolder.iconView?.setImageResource(R.drawable.ic_file_xls)
        }

        // Only the url is checked here, so a material whose fileName alone ends in ".mp3" keeps
        // its earlier icon and gets no play button.
        if (url?.endsWith(suffix = ".mp3") == true) {
            viewHolder.iconView?.setImageResource(R.drawable.ic_file_mp3)

            viewHolder.playButton?.visibility = View.VISIBLE
        }

        return materialItemView
    }

    /**
     * Implemented by the owner of the list; each method receives the material that getView stored
     * in the tapped button's tag.
     */
    interface MaterialActionListener {

        fun onShare(material: Material?)

        /**
         * view is the download button that was tapped, null for a row tap.
         */
        fun onPlay(material: Material, view: View?)

        fun onDownload(material: Material?)
    }

    /**
     * Filled once in getView when a row is inflated, then kept in the row's tag; a field stays
     * null when the layout has no view with its id.
     */
    class MaterialViewHolder {

        var fileNameView: TextView? = null

        var fileSizeView: TextView? = null

        var iconView: ImageView? = null

        var playButton: ImageButton? = null

        var downloadButton: ImageButton? = null

        var shareButton: ImageView? = null
    }
}
