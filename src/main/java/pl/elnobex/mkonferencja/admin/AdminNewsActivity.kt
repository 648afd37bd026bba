/*
 * Screen where an admin writes a news item, attaches an image and sets a push date and time.
 * Loading the article data starts in onCreate behind a progress dialog, and CategoriesCallback
 * receives this activity to handle the result. The media picker caps images at 1280×768 and
 * reports through a callback that keeps photoPath and hasImage in step with the preview. On
 * finish, result code 101 is returned only when resultChanged was set.
 */
package pl.elnobex.mkonferencja.admin

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.admin.callbacks.CategoriesCallback
import app.binding.ActivityAdminNewsBinding
import app.media.ImageUtils
import app.media.MediaPicker
import org.json.JSONArray
import java.util.Calendar
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.AdminDataLoader
import pl.mkonferencja.digitaluniversity.R
import app.util.ViewTintUtils
import app.ui.dispatch.ClickListenerA
import app.ui.dispatch.ColorClickListener
import app.ui.dispatch.ShareClickListener

/**
 * Activity in which an admin composes a news item with title, message, image, target groups
 * and an optional push notification.
 */
class AdminNewsActivity : BaseActivity() {

    var photoPath: String? = null
    /**
     * True only after a picked image decoded successfully. It is cleared when decoding fails or a
     * video is requested.
     */
    var hasImage = false
    var resultChanged = false
    /**
     * Set when a category is chosen.
     */
    var selectedGroups: JSONArray? = null
    @JvmField var pushCalendar: Calendar? = null
    val publishDate get() = pushCalendar
    var categories: JSONArray? = null
    lateinit var binding: ActivityAdminNewsBinding

    val photoPicker = MediaPicker.create(
        activity = this,
        imageFileName = "news_temp.jpeg",
        aspectX = 1280,
        aspectY = 768,
        listener = object : MediaPicker.PickerCallback {
            override fun onSuccess() {}
            override fun onProgress(progress: Double) {}
            override fun onError() {}
            override fun onImageSaved(path: String?) {
                photoPath = path
                // The preview is set even when the bitmap is null, which clears the image view. On
                // failure the path is also cleared, so no image is attached.
                val bitmap = ImageUtils.decodeBitmap(path, 1280)
                binding.imageViewNews.setImageBitmap(bitmap)
                if (bitmap != null) {
                    ImageUtils.saveBitmap(bitmap, path)
                    hasImage = true
                } else {
                    photoPath = null
                    hasImage = false
                }
            }
            // Restores the camera placeholder and drops the attachment, since only images are
            // accepted.
            override fun onVideoRequested() {
                photoPath = null
                hasImage = false
                binding.imageViewNews.setImageResource(R.drawable.ic_camera_alt_black_24dp)
            }
            override fun onProcessingStart() {}
            override fun onVideoThumbnail(thumbnail: Bitmap?, path: String?, ext: String?) {}
            override fun onDismiss() {}
        }
    )

    override fun finish() {
        // The result has to be set before finishing, otherwise it is not delivered.
        if (resultChanged) {
            setResult(101)
        }
        super.finish()
        // Runs after the result has been set and super.finish has been called, replacing the
        // default exit animation.
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminNewsBinding.bind(
            layoutInflater.inflate(
                R.layout.activity_admin_news,
                null,
                false
            ))
        setContentView(binding.root)

        // Show the Up button in the action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        setTitle(R.string.drawer_news)

        // The dialog stays open while the articles load asynchronously through the callback.
        showDialog(getString(R.string.in_progress))
        val dataLoader = AdminDataLoader(this)
        dataLoader.loadArticles(CategoriesCallback(this))

        binding.imageViewNews.setOnClickListener { photoPicker.showSourceDialog() }

        // Uses the conference accent color when the configuration provides one, and otherwise the
        // bundled accent2 color.
        val tint = MKApp.instance!!.conferenceConfig?.accentColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)

        ViewTintUtils.tint(binding.buttonNewsSend, tint)

        binding.spinner.onItemSelected = { i, _ -> selectedGroups = JSONArray().put(categories?.optJSONObject(i)?.optInt("id")) }
        binding.buttonNewsSend.setOnClickListener(ShareClickListener(13, this))
        binding.buttonDate.setOnClickListener(ColorClickListener(10, this))
        binding.buttonTime.setOnClickListener(ClickListenerA(8, this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Goes through the overridden finish so that the result code and exit animation are
            // still applied.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Not referenced anywhere in this activity.
         */
        const val DEFAULT_VALUE = 0
    }
}
