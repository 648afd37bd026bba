/*
 * Shows a full-screen banner image from the conference configuration for bannerDisplayTime
 * seconds, then closes itself. The URL is picked by screen density. With no configuration or no
 * usable URL, the activity finishes at once. The delayed finish sits on a main-thread handler that
 * onDestroy clears.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import app.util.StringUtils
import app.binding.BannerBinding
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ImageLoader

class BannerActivity : BaseActivity() {
    private lateinit var binding : BannerBinding
    private val handler = Handler(Looper.getMainLooper())

    /**
     * This screen slides out to the right, and the screen beneath uses the empty animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.empty,
            R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_banner, null, false)
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageViewBanner)
            ?: throw NullPointerException("Missing required view with ID: " +
                view.resources.getResourceName(R.id.imageViewBanner))
        val root = view as FrameLayout
        binding = BannerBinding(root, imageView)
        setContentView(root)

        val config = conferenceConfig
        if (config != null) {
            // Prefer the variant matching the value, falling back to the other one when empty
            val bannerUrl = if (StringUtils.density(this) >= 2.0) {
                if (StringUtils.isNotEmpty(config.bannerIosUrl)) {
                    config.bannerIosUrl
                } else {
                    config.bannerUrl
                }
            } else {
                if (StringUtils.isNotEmpty(config.bannerUrl)) {
                    config.bannerUrl
                } else {
                    config.bannerIosUrl
                }
            }

            if (StringUtils.isNotEmpty(bannerUrl)) {
                ImageLoader.load(binding.imageView as ImageView, bannerUrl, 0)
                // A bannerDisplayTime of 5 schedules finish after 5000 ms; 0 closes the screen as
                // soon as the main thread is free.
                handler.postDelayed({ finish() },
                    (config.bannerDisplayTime.toLong() * 1000L))
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending finish so it does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
    }
}
