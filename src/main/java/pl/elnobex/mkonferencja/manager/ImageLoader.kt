/*
 * Loads image URLs into ImageViews through Glide, with a placeholder, optional cross-fade, size
 * handling and circle crop. The public methods only pick flags and pass them to loadWithOptions.
 * That method builds one request and attaches a listener that posts success or failure to the
 * caller through the view. It then starts the load into the view.
 */
package pl.elnobex.mkonferencja.manager

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/**
 * Lint's CheckResult is suppressed because the option calls below drop their return values and
 * rely on changing requestBuilder itself.
 */
@SuppressLint("CheckResult")
object ImageLoader {

    /**
     * Loads with cross-fade and without circle crop, always at original size with centerInside,
     * and with no result callback.
     */
    fun load(imageView: ImageView, url: String?) = load(imageView, url, -1)
    @JvmStatic fun load(imageView: ImageView, url: String?, placeholderResId: Int) {
        loadWithOptions(
            imageView,
            url,
            placeholderResId,
            crossFade = true,
            fullSize = false,
            circle = false,
            onLoaded = {}
        )
    }

    // The drawer's avatar: circle-cropped, like loadWithCallback.
    fun loadImage(view: ImageView?, url: String?, placeholderResId: Int) = loadWithCallback(view, url, placeholderResId)

    /**
     * Always circle-crops and loads at original size with centerInside. With a null view nothing
     * loads and onLoaded is never called.
     */
    fun loadWithCallback(
        view: ImageView?,
        url: String?,
        @DrawableRes placeholderResId: Int = -1,
        crossFade: Boolean = true,
        onLoaded: (Boolean) -> Unit = {}
    ) {
        view?.let {
            loadWithOptions(
                it, url, placeholderResId,
                crossFade, fullSize = false, circle = true,
                onLoaded = onLoaded
            )
        }
    }

    /**
     * Same as loadWithCallback but without the circle crop. A true fullSize skips the
     * original-size, centerInside step.
     */
    fun loadWithFlags(
        view: ImageView?,
        url: String?,
        @DrawableRes placeholderResId: Int = -1,
        crossFade: Boolean = true,
        fullSize: Boolean = false,
        onLoaded: (Boolean) -> Unit = {}
    ) {
        view?.let {
            loadWithOptions(
                it, url, placeholderResId,
                crossFade, fullSize, circle = false,
                onLoaded = onLoaded
            )
        }
    }

    private fun loadWithOptions(
        imageView: ImageView,
        url: String?,
        @DrawableRes placeholderResId: Int,
        crossFade: Boolean,
        fullSize: Boolean,
        circle: Boolean,
        onLoaded: (Boolean) -> Unit
    ) {
        val context = imageView.context

        val requestBuilder =
            GlideApp.with(context)
                .load(url)
                .placeholder(placeholderResId)


        if (crossFade) {
            // Fades from the placeholder to the image over 300 ms.
            requestBuilder.transition(
                DrawableTransitionOptions.withCrossFade(
                    DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
                )
            )
        }

        if (!fullSize) {
            // Requests the source image's own pixel size, then scales it to fit inside the view.
            requestBuilder.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).centerInside()
        }

        if (circle) {
            requestBuilder.circleCrop()
        }

        requestBuilder.addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                // Posting runs onLoaded on the view's thread after this callback has returned.
                imageView.post {
                    onLoaded(false)
                }
                // Returning false lets Glide update the target as usual, for example with the
                // placeholder.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                imageView.post {
                    onLoaded(true)
                }
                // Returning false lets Glide put the drawable into the view itself.
                return false
            }
        })

        // ARGB_8888 keeps full colour and alpha but uses more memory per pixel than RGB_565.
        requestBuilder
            .format(DecodeFormat.PREFER_ARGB_8888)
            .into(imageView)
    }
}

/** Loads [url] into this view the way [ImageLoader.load] does. */
fun ImageView.loadImage(url: String?) = ImageLoader.load(this, url)

// Chat and stream rows: ImageLoader.loadWithFlags on this view (no circle crop).
fun ImageView.loadWithFlags(url: String?, @DrawableRes placeholderResId: Int) = ImageLoader.loadWithFlags(this, url, placeholderResId)
