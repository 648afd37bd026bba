/*
 * Runs a photo booth screen: the user picks or takes a photo, it is shown in a card, and the
 * result can be saved to a user-chosen document or shared through a chooser. onViewCreated forces
 * creation of the lazily built MediaPicker, registers the save launcher, starts a Glide load of
 * settings.photoPath into photoBitmap, and launches LoadPhotoCoroutine once at once and again
 * whenever that load finishes. resultBitmap is the image that saving compresses. The save and
 * share buttons start invisible and the card starts gone. exportPhoto(true) needs saveLauncher, so
 * it only works after onViewCreated has run.
 */
package app.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.binding.PhotoBoothBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch
import app.media.MediaPicker
import app.util.LinkOpener
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import app.util.tintButton
import app.util.tintFab
import androidx.viewbinding.ViewBindings

class PhotoBoothFragment : BaseFragment<PhotoBoothBinding>() {
    /**
     * Lazy, so settings is read on first access in onViewCreated, not at construction. Each ratio
     * falls back to 0 when settings is null. The temp file name must match the file
     * exportPhoto(false) shares from filesDir/temp.
     */
    val photoBooth = lazy {
        MediaPicker.createFromFragment(this, "photo_booth_temp.jpeg", null, settings?.photoBoothRatioX ?: 0, settings?.photoBoothRatioY ?: 0, PhotoBoothCallback(this))
    }
    /**
     * Compressed by the save launcher's callback. Both export paths do nothing while it is null.
     */
    var resultBitmap: Bitmap? = null
    /**
     * Holds the last bitmap delivered by the Glide load of settings.photoPath.
     */
    var photoBitmap: Bitmap? = null

    /**
     * Null until onViewCreated registers it, so a save requested earlier is skipped silently by
     * the ?. call.
     */
    var saveLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * For true, asks the system document picker for a JPEG named photo.jpeg, and saveLauncher's
     * callback writes the bytes. For false, it shares the file photo_booth_temp.jpeg in
     * filesDir/temp rather than resultBitmap itself. That file has the same name the picker was
     * created with, so only a non-null resultBitmap is checked here.
     */
    fun exportPhoto(saveToFile: Boolean) {
        if (saveToFile) {
            if(resultBitmap != null) {
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/jpeg"
                intent.putExtra(Intent.EXTRA_TITLE, "photo.jpeg")
                try {
                    // launch throws ActivityNotFoundException when no app handles
                    // ACTION_CREATE_DOCUMENT. The catch turns that into a user message instead of
                    // a crash.
                    saveLauncher?.launch(intent)
                } catch (ex: Exception) {
                    LinkOpener.showMessage(this, getString(R.string.no_file_handler))
                }
            }
        } else {
            if(resultBitmap != null) {
                val file = File(requireContext().filesDir, "temp")

                val imagePath = File(file.path + "/photo_booth_temp.jpeg")

                val shareIntent = Intent()
                shareIntent.setAction(Intent.ACTION_SEND)
                val uri = FileProvider.getUriForFile(requireContext(), "pl.mkonferencja.digitaluniversity.fileprovider", imagePath)
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The same URI goes both into EXTRA_STREAM and into the data, with a type looked
                // up from the "jpeg" extension.
                shareIntent.setDataAndType(
                    uri,
                    MimeTypeMap.getSingleton()!!.getMimeTypeFromExtension("jpeg")
                )
                // Uses the nullable context, so a share requested while detached does nothing.
                context?.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        getString(R.string.share)
                    )
                )
            }
        }
    }

    /**
     * The root must be a ConstraintLayout, or the cast below throws ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_photo_booth, container, false)

        // Bind the layout's views, failing on the first one that is missing
        var missingId = R.id.buttonSave
        // missingId is moved forward before each lookup, so if a view is absent it names that
        // view. For example, when cardPhoto is missing, buttonSave and buttonShare pass, missingId
        // is R.id.cardPhoto, and the exception names it.
        val buttonSave = ViewBindings.findChildViewById(root, R.id.buttonSave) as MaterialButton?
        if (buttonSave != null) {
            missingId = R.id.buttonShare
            val buttonShare = ViewBindings.findChildViewById(root, R.id.buttonShare) as MaterialButton?
            if (buttonShare != null) {
                missingId = R.id.cardPhoto
                val cardPhoto = ViewBindings.findChildViewById(root, R.id.cardPhoto) as MaterialCardView?
                if (cardPhoto != null) {
                    missingId = R.id.fabNewPhoto
                    val fabNewPhoto = ViewBindings.findChildViewById(root, R.id.fabNewPhoto) as FloatingActionButton?
                    if (fabNewPhoto != null) {
                        missingId = R.id.imageView
                        val imageView = ViewBindings.findChildViewById(root, R.id.imageView) as ImageView?
                        if (imageView != null) {
                            val photoBoothBinding = PhotoBoothBinding(
                                root as ConstraintLayout,
                                buttonSave,
                                buttonShare,
                                cardPhoto,
                                fabNewPhoto,
                                imageView
                            )
                            // Stored in the base class field, which onViewCreated reads through
                            // binding?. chains.
                            binding = photoBoothBinding
                            return photoBoothBinding.root
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val picker = photoBooth.value

        // Fires only on RESULT_OK with returned data. intent.data is the chosen document URI. The
        // bitmap is written as JPEG at quality 100, use closes the stream, and an IOException is
        // only printed.
        saveLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            val intent = result.data
            if (result.resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    return@registerForActivityResult
                }
                try {
                    context?.contentResolver?.openOutputStream(intent.data!!)?.use { outputStream ->
                        resultBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        // When the image arrives, onResourceReady stores it and launches LoadPhotoCoroutine again.
        // onLoadCleared is empty, so photoBitmap keeps the last image.
        Glide.with(this).asBitmap().load(settings?.photoBoothImage ?: "").into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                photoBitmap = resource
                lifecycleScope.launch(block = LoadLastPhotoTask(this@PhotoBoothFragment))
            }
        })

        // GONE removes the card from layout entirely, while the buttons below are set INVISIBLE
        // and keep their space.
        binding?.cardPhoto?.visibility = View.GONE

        // Uses the conference's primary color when configured, else the resource color.
        // MKApp.instance!! throws if the app instance is null.
        binding?.buttonSave?.let { it.tintButton(MKApp.instance!!.conferenceConfig?.primaryColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)) }
        binding?.buttonShare?.let { it.tintButton(MKApp.instance!!.conferenceConfig?.primaryColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)) }

        binding?.fabNewPhoto?.let { it.tintFab(MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)) }

        // The card and the FAB open the same picker instance.
        binding?.cardPhoto?.setOnClickListener {
            picker.pick()
        }
        binding?.fabNewPhoto?.setOnClickListener {
            picker.pick()
        }

        binding?.buttonSave?.visibility = View.INVISIBLE
        binding?.buttonShare?.visibility = View.INVISIBLE

        binding?.buttonSave?.setOnClickListener {
            exportPhoto(true)
        }
        binding?.buttonShare?.setOnClickListener {
            exportPhoto(false)
        }

        // The card's dimension ratio is set only when both values are nonzero. For example, X=4
        // and Y=3 give "4:3". These are the same values passed to the picker at creation.
        val x = settings?.photoBoothRatioX ?: 0
        val y = settings?.photoBoothRatioY ?: 0
        if(x != 0 && y != 0) {
            (binding?.cardPhoto?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.dimensionRatio = "$x:$y"
            }
        }

        // Runs in lifecycleScope, so it is cancelled with the fragment's lifecycle.
        lifecycleScope.launch(block = LoadLastPhotoTask(this@PhotoBoothFragment))
    }

    companion object
}
