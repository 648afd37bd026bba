/*
 * Lets a user pick or shoot a photo and send it to a gallery album chosen from a spinner, with
 * checks on send dates and a per-user photo count. The camera launcher passes its result to the
 * media picker, whose callback downscales the saved image, shows it and enables the single-send
 * button. Picking images through the content launcher leads to a confirmation dialog and then a
 * coroutine upload. The spinner sets selectedAlbum, and the date-window and limit checks read it.
 * The limit counters live in a preference store named per user session.
 */
package pl.elnobex.mkonferencja.admin

import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.base.BaseActivity
import app.binding.ActivityAdminGalleryBinding
import app.media.GetMultipleContentContract
import app.media.ImageUtils
import app.media.MediaPicker
import app.model2.MediaItem
import app.network.UserApi
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.SecurePreferences
import pl.elnobex.mkonferencja.manager.TimestampFormats
import pl.mkonferencja.digitaluniversity.R
import app.util.LinkOpener
import app.util.showConfirmDialog
import app.util.showMessage
import app.util.ViewTintUtils
import app.admin.callbacks.getAlbumsContinuation
import app.admin.callbacks.sendGroupPhotoContinuation
import app.ui.dispatch.ActivityClickListener
import app.ui.dispatch.ClickDispatcher
import app.ui.dispatch.ClickListenerA

/**
 * Activity for sending photos to gallery albums.
 */
class AdminGalleryActivity : BaseActivity() {

    /**
     * Read from the "type" intent extra in onCreate, falling back to DEFAULT_VALUE.
     */
    var type = DEFAULT_VALUE
    /**
     * Path of the picked image, rewritten with its downscaled copy. It is null again after a video
     * is requested.
     */
    var photoPath: String? = null
    var limit = DEFAULT_VALUE
    /**
     * Set from the "albumId" extra, or -1 when the extra is absent.
     */
    var albumId = 0
    /**
     * Set by the spinner listener. It stays null until an item is chosen, or when the item is not
     * a MediaItem.
     */
    var selectedAlbum: MediaItem? = null
    lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    lateinit var pickImageLauncher: ActivityResultLauncher<String>
    lateinit var binding: ActivityAdminGalleryBinding

    /**
     * Created at construction time, so the callbacks run later against the binding that onCreate
     * assigns.
     */
    val photoPicker = MediaPicker.create(
        activity = this,
        imageFileName = "photo_temp.jpeg",
        listener = object : MediaPicker.PickerCallback {
            override fun onSuccess() {}
            override fun onProgress(progress: Double) {}
            override fun onError() {}
            // Sets the path and enables sending even if decoding fails. In that case the file is
            // not rewritten and the preview stays unchanged.
            override fun onImageSaved(path: String?) {
                binding.buttonGallerySend.isEnabled = true
                photoPath = path

                // Decodes the image scaled to a 1280 limit, then writes it back over the same path
                // so the smaller file is the one sent.
                val bitmap: Bitmap? = ImageUtils.decodeBitmap(path, 1280)
                if (bitmap != null) {
                    ImageUtils.saveBitmap(bitmap, path)
                    binding.imageView.setImageBitmap(bitmap)
                }
            }
            // Videos are not accepted here, so any earlier selection is dropped and sending is
            // disabled until an image is saved.
            override fun onVideoRequested() {
                photoPath = null
                binding.imageView.setImageResource(R.drawable.rect_dash)
                binding.buttonGallerySend.isEnabled = false
            }
            override fun onProcessingStart() {}
            override fun onVideoThumbnail(thumbnail: Bitmap?, path: String?, ext: String?) {}
            override fun onDismiss() {}
        }
    )

    /**
     * Checks whether current date and time satisfies date limitation for media upload.
     * If not returns false and show message to user. Admins are never limited.
     */
    fun isWithinSendWindow(): Boolean {
        // Returns true with no album selected as well, because the run block is skipped on null.
        if (UserApi.isAdmin()) return true

        selectedAlbum?.run {
            // Album bounds are compared in epoch seconds. A bound of 0 means no limit on that
            // side. For example, with dateFrom = 1000 and now = 900, the "from" message is shown
            // and the check fails.
            val nowInSeconds = System.currentTimeMillis() / 1000

            if (dateFrom != 0 && nowInSeconds < dateFrom) {
                val message = getString(
                    R.string.photo_send_from,
                    TimestampFormats.formatTimestamp(
                        dateFrom,
                        TimestampFormats.DATE_FORMAT_DATE_AND_HM
                    )
                )
                // The qualified receiver is needed because inside run, this is the MediaItem.
                showMessage(this@AdminGalleryActivity, message = message)
                return false
            }
            if (dateTo != 0 && nowInSeconds > dateTo) {
                val message = getString(
                    R.string.photo_send_to,
                    TimestampFormats.formatTimestamp(dateTo, TimestampFormats.DATE_FORMAT_DATE_AND_HM)
                )
                showMessage(this@AdminGalleryActivity, message = message)
                return false
            }
        }

        return true
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminGalleryBinding.bind(
            layoutInflater.inflate(
            R.layout.activity_admin_gallery,
            null,
            false
        ))
        setContentView(binding.root)

        // Launchers are registered in onCreate because registration must happen before the
        // activity is started.
        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result -> result.data?.clipData?.takeIf { result.resultCode == RESULT_OK }?.let { sendPhotos(it) } }

        pickImageLauncher = registerForActivityResult(
            GetMultipleContentContract()) { data -> sendPhotos(data) }

        type = intent.getIntExtra("type", DEFAULT_VALUE)
        albumId = intent.getIntExtra("albumId", -1)

        // Show the Up button in the action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        setTitle(R.string.drawer_gallery)

        ViewTintUtils.tint(binding.buttonGallerySend, getAccentColor())
        ViewTintUtils.tint(binding.buttonGallerySendAll, getSecondaryColor())

        binding.buttonGallerySend.setOnClickListener(ClickListenerA(7, this))
        binding.buttonGallerySendAll.setOnClickListener(ClickDispatcher(13, this))
        binding.imageView.setOnClickListener(ActivityClickListener(11, this))

        lifecycleScope.launch { getAlbumsContinuation(this@AdminGalleryActivity) }

        // The safe cast leaves selectedAlbum null for any item that is not a MediaItem.
        binding.spinnerAlbums.onItemSelected = { _, item ->
            selectedAlbum = item as? MediaItem
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Increments the locally stored counter of photos sent to the selected album, or sets it
     * to the album's per-user limit when [sendAll] is true.
     */
    fun updateLimitCounter(sendAll: Boolean) {
        // Counters are kept per user session ID in a separate store, and the key is built from the
        // album ID. With no album selected the key becomes "album_null".
        val securePreferences = SecurePreferences("limit_" + MKApp.instance!!.userSession.slug, false)
        var counter = securePreferences.getInt("album_" + selectedAlbum?.id, 0)
        counter++
        if (sendAll) {
            securePreferences.putInt("album_" + selectedAlbum?.id, selectedAlbum?.limitPerUser ?: 0)
        } else {
            securePreferences.putInt("album_" + selectedAlbum?.id, counter)
        }
    }

    /**
     * Checks whether the user has reached the per-user photo limit of the selected album.
     * Admins and albums without a limit are never limited.
     *
     * @return true if the limit has been reached, otherwise false
     */
    fun isLimitReached(): Boolean {
        // A limitPerUser of 0 means the album is unlimited. For example, with limit 5, a stored
        // counter of 5 returns true and 4 returns false.
        if (!UserApi.isAdmin() && selectedAlbum != null && selectedAlbum?.limitPerUser != 0) {
            val securePreferences = SecurePreferences("limit_" + MKApp.instance!!.userSession.slug, false)
            val counter = securePreferences.getInt("album_" + selectedAlbum?.id, 0)
            if (counter >= selectedAlbum?.limitPerUser ?: 0) {
                return true
            }
        }
        return false
    }

    /**
     * Asks for confirmation and then sends the photos from [data].
     *
     * @param data images picked for upload
     */
    fun sendPhotos(data: ClipData?) {
        // The upload runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before it completes.
        showConfirmDialog(this, message = getString(R.string.admin_send_photos),
            negativeText = getString(R.string.no),
            positiveText = getString(R.string.yes),
            yesCallback = { lifecycleScope.launch { sendGroupPhotoContinuation(data, this@AdminGalleryActivity) } })
    }

    companion object {
        /**
         * Default for type and limit when no value is supplied.
         */
        const val DEFAULT_VALUE = 0
    }
}
