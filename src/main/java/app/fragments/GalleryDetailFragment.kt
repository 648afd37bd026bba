/*
 * Shows one image in a zoomable view. imagePath must be set before the view is created, because
 * onCreateView passes it to ImageLoader once.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import com.jsibbold.zoomage.ZoomageView

class GalleryDetailFragment : BaseFragment<String>() {
    var imagePath: String? = null

    interface GalleryDetailListener
    companion object {}
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast works only if the layout's root view is a ZoomageView; any other root throws
        // ClassCastException.
        val imageView = inflater.inflate(R.layout.fragment_gallery_detail, container, false) as ZoomageView
        ImageLoader.load(imageView, imagePath)

        return imageView
    }
}
