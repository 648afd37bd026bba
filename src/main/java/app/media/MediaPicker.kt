/*
 * Lets a screen get a photo or a video from the camera or the device library and turn it into
 * local files, reporting each stage through PickerCallback. A factory stores the file names, crop
 * ratio and callback, and registers every activity-result launcher against an activity or a
 * fragment. showSourceDialog then sends the user's choice through SourceDialogListener to the
 * matching launcher. Photos pass through a uCrop step and are saved under imageFileName. Picked
 * videos are copied as they are, recorded videos are transcoded first, and both end with a JPEG
 * thumbnail. AndroidX requires launchers to be registered before the host is started, so a factory
 * must run while the host is being created.
 */
package app.media

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.GetContent
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.result.contract.ActivityResultContracts.TakePicture
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import android.content.pm.PackageManager
import app.util.StringUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.otaliastudios.transcoder.source.UriDataSource
import com.otaliastudios.transcoder.common.TrackType
import java.io.File
import java.io.FileOutputStream
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy
import com.otaliastudios.transcoder.strategy.RemoveTrackStrategy
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.Transcoder

class MediaPicker {

    /**
     * Holds the activity, or fragment.context, which is null while the fragment is detached. File
     * creation, FileProvider URIs and the isCameraSupported check all go through this value.
     */
    private var context : Context? = null
    /**
     * Non-null only for pickers built by createFromFragment. When it is null,
     * takePhotoWithPermission and showSourceDialog cast context to AppCompatActivity.
     */
    private var fragment: Fragment? = null
    private var callback: PickerCallback? = null

    /**
     * When set, the dialog offers the photo option, and a crop result is saved as an image instead
     * of being copied as a video.
     */
    private var imageFileName: String? = null
    /**
     * The thumbnail name is derived by replacing ".mp4" with ".jpeg", and the raw recording uses
     * an "org_" prefix. For example, "clip.mp4" gives "clip.jpeg" and "org_clip.mp4". create sets
     * this to null, so only fragment pickers handle video.
     */
    private var videoFileName: String? = null
    /**
     * A fixed crop ratio is used only when both values are at least 1: 16 and 9 lock the crop to
     * 16:9, while 0 and 0 leave it free.
     */
    private var aspectX = 0
    private var aspectY = 0

    /**
     * Each launcher is registered once by a factory and kept, so the dialog listener and the
     * helpers can start it later. On an instance built with the bare constructor they all stay
     * null, and the ?.launch calls do nothing.
     */
    private var cropLauncher: ActivityResultLauncher<Intent>? = null
    private var cameraPermissionLauncher: ActivityResultLauncher<String>? = null
    private var pickImageLauncher: ActivityResultLauncher<String>? = null
    private var takePictureLauncher: ActivityResultLauncher<Uri>? = null
    private var cameraPermissionFallbackLauncher: ActivityResultLauncher<String>? = null
    private var videoCaptureLauncher: ActivityResultLauncher<Intent>? = null
    private var pickVideoLauncher: ActivityResultLauncher<String>? = null
    private var pickImageFallbackLauncher: ActivityResultLauncher<String>? = null
    private var pickVideoFallbackLauncher: ActivityResultLauncher<String>? = null

    /**
     * Decodes the cropped image into a bitmap and writes it to the imageFileName file.
     */
    private fun saveImage(uri : Uri?) {
        val file = DataCleaner.createFile(context, imageFileName)
        val bitmap = ImageUtils.loadBitmap(context, uri)
        // onImageSaved fires only when both the file and the bitmap were obtained; otherwise the
        // callback hears nothing.
        if(bitmap != null && file != null) {
            ImageUtils.saveBitmap(bitmap, file.path)
            callback?.onImageSaved(file.path)
        }
    }

    /**
     * Calls saving the thumbnail
     */
    private fun saveVideoThumbnail(file: File, fileImage: File?) {
        // Reads the finished video back through a FileProvider content URI, so
        // MediaMetadataRetriever can open it like any other content.
        val uri = FileProvider.getUriForFile(context!!, "pl.mkonferencja.digitaluniversity.fileprovider", file)
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            // The time is in microseconds, so 5,000,000 asks for a frame at or near 5 s. The
            // result can be null when no frame is retrieved.
            var bitmap = retriever.getFrameAtTime(5000000)
            if(bitmap != null && fileImage != null) {
                ImageUtils.saveBitmap(bitmap, fileImage.path)
            }
            // When the bitmap is null, the thumbnail path is still reported, but nothing was
            // written to it.
            callback?.onVideoThumbnail(bitmap, fileImage!!.path, file.path)
        } catch(e: Exception) {
            // On any exception the thumbnail file is deleted and no callback is sent.
            e.printStackTrace()
            fileImage?.delete()
        } finally {
            // Releasing in finally frees the retriever on both paths; an error from release itself
            // is ignored.
            try { retriever.release() } catch(e: Exception) { }
        }
    }

    /**
     * Copies data from `uri` into the video file and saves its thumbnail
     */
    private fun copyUriToFile(uri: Uri?) {
        // A null uri, for example from a cancelled picker, returns without any callback.
        if(uri != null) {
            // The thumbnail name is derived from the video name, e.g. "talk.mp4" becomes
            // "talk.jpeg".
            val thumbnail = DataCleaner.createFile(context, videoFileName!!.replace(".mp4", ".jpeg"))
            val original = DataCleaner.createFile(context, videoFileName)

            context?.let {
                if (original != null) {
                    try {
                        val input = it.contentResolver.openInputStream(uri)
                        val output = FileOutputStream(original)
                        // The nested use calls close both streams even when copyTo throws, and
                        // copyTo moves the bytes in buffered chunks.
                        input.use { source -> output.use { target -> source?.copyTo(target) } }
                    } catch(e:Exception) {
                        e.printStackTrace()
                        // A failed copy reports onError and returns before any thumbnail is
                        // attempted. A picked video is never transcoded, so onVideoThumbnail is
                        // its only success signal.
                        callback?.onError()
                        return
                    }
                }
            }

            // Errors from the thumbnail step are swallowed here, on top of saveVideoThumbnail's
            // own catch.
            try { original?.let { saveVideoThumbnail(it, thumbnail) } } catch(e:Exception){}
        }
    }

    /**
     * Opens the camera for a photo, first asking for CAMERA permission when needed.
     */
    fun takePhotoWithPermission() {

        if(fragment == null) {
            val activity = context as AppCompatActivity
            // In activity mode, if the camera check fails and CAMERA is not granted, an alert is
            // shown whose button opens this app's settings page. The code below still runs after
            // the alert.
            if (!StringUtils.isCameraSupported(activity) &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            ) {
                val msg = activity.getString(R.string.alert_camera_permission_required2)
                val ok = activity.getString(R.string.show)

                StringUtils.showAlert(activity, msg, ok, 0, ContextCompat.getColor(activity, R.color.red)) {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:pl.mkonferencja.digitaluniversity")
                    )
                    context?.startActivity(intent)
                }

            }
        }
        // When the check passes, the capture starts at once. Otherwise, on API 23 and later, a
        // CAMERA permission request is made, and a grant reaches launchTakePicture through
        // cameraPermissionLauncher.
        if(context != null && StringUtils.isCameraSupported(context!!)) {
            launchTakePicture()
        } else if(Build.VERSION.SDK_INT >= 23) {
            cameraPermissionLauncher?.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * The camera app writes the full-size photo straight into the imageFileName file through a
     * FileProvider URI. takePictureLauncher then crops that same file.
     */
    private fun launchTakePicture() {
        context?.let {
            val photo = DataCleaner.createFile(it, imageFileName)
            photo?.let { p ->
                val uri = FileProvider.getUriForFile(it, "pl.mkonferencja.digitaluniversity.fileprovider", p)
                // If no camera app can handle the request, it is silently dropped.
                try { takePictureLauncher?.launch(uri) }
                catch (ex: ActivityNotFoundException) { }
            }
        }
    }

    /**
     * Records a video into the "org_" file, which onVideoCaptured later transcodes into
     * videoFileName.
     */
    private fun launchVideoCapture() {
        if (videoCaptureLauncher != null) {
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // Check if there is a camera app for the implicit intent
            if (intent.resolveActivity(context!!.packageManager) != null) {
                // Temp video file and its uri
                val video = DataCleaner.createFile(context, "org_$videoFileName")
                // The URI is built from the same "org_" name that onVideoCaptured opens later, so
                // the two names must stay in step.
                val uri = FileProvider.getUriForFile(context!!, "pl.mkonferencja.digitaluniversity.fileprovider", video!!)
                // Pass that uri to camera activity
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION  or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                // 50 * 1024 * 1024 = 52,428,800 bytes, a 50 MiB cap on the recording.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 50 * 1024 * 1024)
            }
            // Launching happens whether or not resolveActivity found a handler;
            // ActivityNotFoundException is ignored.
            try { videoCaptureLauncher!!.launch(intent) }
            catch (ex: ActivityNotFoundException) { }
        }
    }

    /**
     * Shows the source chooser; the user's choice comes back to
     * SourceDialogListener.onOptionSelected.
     */
    fun showSourceDialog() {
        val app = MKApp.instance!!
        val config = app.conferenceConfig
        val listener = SourceDialogListener(this)
        val showPhoto = imageFileName != null
        // Video is offered only with a video file name and with module 109 enabled in the app's
        // conference config.
        val showVideo = (videoFileName != null && (config != null && config.isModuleEnabled(109)))

        val dialog = SourceDialog()
        dialog.listener = listener
        dialog.setShowPhoto(showPhoto)
        dialog.setShowVideo(showVideo)

        // The dialog is hosted by the fragment's activity, or by context cast to
        // AppCompatActivity.
        val activity = fragment?.requireActivity() ?: context as AppCompatActivity
        dialog.show(activity.supportFragmentManager, "Dialog")
    }

    /** Lets the user choose a photo (or video) source: the same as [showSourceDialog]. */
    fun pick() = showSourceDialog()

    /**
     * Opens uCrop on the picked or captured image; the cropped result comes back through
     * cropLauncher. Nothing happens when the uri or the launcher is null.
     */
    private fun startCrop(sourceUri: Uri?) {
        sourceUri?.let {
            cropLauncher?.let {
                val options = UCrop.Options()
                options.setCompressionQuality(95)
                options.setMaxBitmapSize(2048)
                // The crop is always written to the same "temp" file in the cache dir, so each
                // crop overwrites the last one.
                val crop = UCrop.of(sourceUri, Uri.fromFile(File(context?.cacheDir, "temp")))
                if(aspectX >= 1 && aspectY >= 1) {
                    crop.withAspectRatio(aspectX.toFloat(), aspectY.toFloat())
                } else {
                    // With no fixed ratio, the three tab arguments enable every gesture on the
                    // first two tabs and scaling on the third.
                    options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.SCALE)
                }
                crop.withOptions(options)
                // Here `it` is the crop launcher, because the inner let shadows the uri.
                context?.let { ctx -> it.launch(crop.getIntent(ctx)) }
            }
        }
    }

    /**
     * Transcodes the recorded content at uri into inputFile, which onVideoCaptured passes as the
     * final video file; outputFile receives the thumbnail. transcode() returns at once, and the
     * listener methods follow later.
     */
    private fun transcodeVideo(inputFile: File, uri: Uri, outputFile: File?) {
        Transcoder.into(inputFile.path).apply {
            // The same source serves the video and the audio track.
            val source = UriDataSource(context!!, uri)

            // Add video source to transcode.
            addDataSource(TrackType.VIDEO, source)

            // Add audio source to transcode.
            addDataSource(TrackType.AUDIO, source)

            // Set audio strategy.
            setAudioTrackStrategy(DefaultAudioStrategy.Builder().apply {
                // Audio becomes two-channel AAC.
                channels(2)
                sampleRate(-1)
                bitRate(Long.MIN_VALUE)
                mimeType(MediaFormat.MIMETYPE_AUDIO_AAC)
            }.build())

            // Set video strategy.
            setVideoTrackStrategy(DefaultVideoStrategy.Builder().apply {

                // Video becomes H.264 at 30 fps and 20,000,000 bit/s, with a key frame interval of
                // 3.
                frameRate(30)
                bitRate(20000000L)  // 20 Mb/s
                keyFrameInterval(3f)
                mimeType(MediaFormat.MIMETYPE_VIDEO_AVC)

            }.build())

            // Listen to transcoding status.
            setListener(object : TranscoderListener {

                override fun onTranscodeCompleted(successCode: Int) {
                    // On success the thumbnail is written and reported through onVideoThumbnail
                    // before onSuccess.
                    saveVideoThumbnail(inputFile, outputFile)
                    callback?.onSuccess()
                }

                override fun onTranscodeCanceled() {
                    // A cancel or a failure starts one more attempt through startTranscode, which
                    // drops the audio track. That attempt uses TranscodeCallback, which does not
                    // retry again, so there are at most two attempts.
                    startTranscode(uri, inputFile, outputFile, this@MediaPicker)
                }

                override fun onTranscodeFailed(exception: Throwable) {
                    exception.printStackTrace()
                    startTranscode(uri, inputFile, outputFile, this@MediaPicker)
                }

                override fun onTranscodeProgress(progress: Double) {
                    callback?.onProgress(progress)
                }

            })
        }.transcode() // Start transcoding.
    }

    /**
     * Maps the dialog's option codes to launchers and always dismisses the dialog afterwards.
     */
    private class SourceDialogListener(picker: MediaPicker): SourceDialog.Listener {

        private val picker = picker

        override fun onDismiss() {
            picker.callback?.onDismiss()
        }

        override fun onOptionSelected(dialog: SourceDialog, option: Int) {

            when(option) {
                PHOTO_CAMERA -> picker.takePhotoWithPermission()
                PHOTO_LIBRARY -> {
                    // From API 33 (TIRAMISU), pickImageLauncher is tried first. If no activity
                    // handles it, the GetContent fallback runs; below API 33 only the fallback is
                    // used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        try{ picker.pickImageLauncher?.launch("image/*") }
                        catch (e: ActivityNotFoundException) {
                            picker.pickImageFallbackLauncher?.launch("image/*")
                        }
                    } else {
                        picker.pickImageFallbackLauncher?.launch("image/*")
                    }
                }
                VIDEO_CAMERA -> {
                    // Uses the same permission pattern as photos, but a grant reaches
                    // launchVideoCapture through cameraPermissionFallbackLauncher.
                    if(picker.context != null && StringUtils.isCameraSupported(picker.context!!)) {
                        picker.launchVideoCapture()
                    } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        picker.cameraPermissionFallbackLauncher?.launch(Manifest.permission.CAMERA)
                    }
                }
                // Uses the same API 33 split as the photo library; the result goes to
                // copyUriToFile without cropping.
                VIDEO_LIBRARY -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        try{ picker.pickVideoLauncher?.launch("video/*") }
                        catch (e: ActivityNotFoundException) {
                            picker.pickVideoFallbackLauncher?.launch("video/*")
                        }
                    } else {
                        picker.pickVideoFallbackLauncher?.launch("video/*")
                    }
                }
                ADJUST_VIDEO -> {
                    // Leaves this option entirely to the host screen.
                    picker.callback?.onVideoRequested()
                }
            }

            dialog.dismiss()
        }
    }

    /**
     * Listener for the second, audio-free transcode attempt. A failure here ends in onError, and a
     * cancel still reports onSuccess, without a thumbnail.
     */
    private class TranscodeCallback(picker: MediaPicker, inputFile: File, outputFile: File?) : TranscoderListener {
        private val picker = picker
        private val inputFile = inputFile
        private val outputFile = outputFile

        override fun onTranscodeCompleted(successCode: Int) {
            picker.saveVideoThumbnail(inputFile, outputFile)
            picker.callback?.onSuccess()
        }

        override fun onTranscodeCanceled() {
            picker.callback?.onSuccess()
        }

        override fun onTranscodeFailed(exception: Throwable) {
            exception.printStackTrace()
            picker.callback?.onError()
        }

        override fun onTranscodeProgress(progress: Double) {
            picker.callback?.onProgress(progress)
        }
    }

    /**
     * Called by videoCaptureLauncher on RESULT_OK. The "org_" recording is the source, the plain
     * name is the target and the ".jpeg" name is the thumbnail.
     */
    public fun onVideoCaptured() {
        val thumb = DataCleaner.createFile(context, videoFileName!!.replace(".mp4", ".jpeg"))
        val temp  = DataCleaner.createFile(context, "org_$videoFileName")
        val uri = FileProvider.getUriForFile(context!!, "pl.mkonferencja.digitaluniversity.fileprovider", temp!!)
        // The recorded temp file is transcoded into the final video file
        val file = DataCleaner.createFile(context, videoFileName)
        try {
            // onProcessingStart fires before transcoding begins. Only exceptions thrown while
            // setting up reach this catch; later errors arrive through the listener.
            callback?.onProcessingStart()
            transcodeVideo(file!!, uri, thumb)
        } catch(e: Exception) {
            e.printStackTrace()
            callback?.onError()
        }
    }

    companion object {

        /**
         * SourceDialog must pass back exactly these values as option, or onOptionSelected ignores
         * the choice.
         */
        private const val PHOTO_CAMERA = 1101
        private const val PHOTO_LIBRARY = 2101
        private const val VIDEO_CAMERA = 3101
        private const val VIDEO_LIBRARY = 4101
        private const val ADJUST_VIDEO = 111101

        /**
         * Builds a picker bound to an activity and registers all nine launchers on it.
         */
        fun create(
            activity: AppCompatActivity,
            imageFileName: String? = null,
            aspectX: Int = 0,
            aspectY: Int = 0,
            listener: PickerCallback?
        ) : MediaPicker {

            val picker = MediaPicker()

            picker.context = activity
            picker.imageFileName = imageFileName
            // Video is always off in activity mode, so the dialog hides the video option.
            picker.videoFileName = null
            picker.aspectX = aspectX
            picker.aspectY = aspectY
            picker.callback = listener

            // Checks the imageFileName parameter captured here: with a name, the crop output is
            // saved as an image; without one, it is copied as a video.
            picker.cropLauncher = activity.registerForActivityResult(StartActivityForResult()) {
                if (it?.resultCode == Activity.RESULT_OK) {
                    val uri = it.data?.let { data -> UCrop.getOutput(data) }
                    if(imageFileName != null) picker.saveImage(uri)
                    else                   picker.copyUriToFile(uri)
                }
            }

            picker.cameraPermissionLauncher = activity.registerForActivityResult(RequestPermission()) {
                // A denied permission is ignored without a callback.
                grant -> if(grant) picker.launchTakePicture()
            }

            picker.pickImageLauncher      = activity.registerForActivityResult(GetContentContract()             ) { picker.startCrop(it) }
            picker.takePictureLauncher    = activity.registerForActivityResult(TakePicture()                    ) {
                // TakePicture reports a Boolean for success. On true, the photo file is looked up
                // again by name and cropped.
                if(it) DataCleaner.createFile(picker.context, picker.imageFileName)?.let { file -> picker.startCrop(Uri.fromFile(file)) }
            }
            picker.cameraPermissionFallbackLauncher = activity.registerForActivityResult(RequestPermission()) {
                grant -> if(grant) picker.launchVideoCapture()
            }
            // A recording cancelled by the user gives a result other than RESULT_OK and is
            // ignored.
            picker.videoCaptureLauncher   = activity.registerForActivityResult(StartActivityForResult()        ) { if (it.resultCode == Activity.RESULT_OK) picker.onVideoCaptured() }
            picker.pickVideoLauncher      = activity.registerForActivityResult(GetContentContract()             ) { picker.copyUriToFile(it) }
            picker.pickImageFallbackLauncher     = activity.registerForActivityResult(GetContent()              ) { picker.startCrop(it)                               }
            picker.pickVideoFallbackLauncher     = activity.registerForActivityResult(GetContent()              ) { picker.copyUriToFile(it)                          }

            return picker
        }

        /**
         * Does the same wiring as create, but on the fragment, and also accepts a video file name.
         * The context is read once, here, so a detached fragment leaves it null.
         */
        fun createFromFragment(
            fragment: Fragment,
            imageFileName: String? = null,
            videoFileName: String? = null,
            aspectX: Int = 0,
            aspectY: Int = 0,
            listener: PickerCallback?
        ) : MediaPicker {

            var picker = MediaPicker()

            picker.fragment = fragment
            picker.context = fragment.context
            picker.imageFileName = imageFileName
            picker.videoFileName = videoFileName
            picker.aspectX = aspectX
            picker.aspectY = aspectY
            picker.callback = listener

            picker.cropLauncher     = fragment.registerForActivityResult(StartActivityForResult()) {
                if (it?.resultCode == Activity.RESULT_OK) {
                    val uri = it.data?.let { data -> UCrop.getOutput(data) }
                    if(imageFileName != null) picker.saveImage(uri)
                    else picker.copyUriToFile(uri)
                }
            }

            picker.cameraPermissionLauncher  = fragment.registerForActivityResult(RequestPermission()) {
                grant -> if(grant) picker.launchTakePicture()
            }

            picker.pickImageLauncher      = fragment.registerForActivityResult(GetContentContract()             ) { picker.startCrop(it) }
            picker.takePictureLauncher    = fragment.registerForActivityResult(TakePicture()                    ) {
                if(it) DataCleaner.createFile(picker.context, picker.imageFileName)?.let { file -> picker.startCrop(Uri.fromFile(file)) }
            }
            picker.cameraPermissionFallbackLauncher = fragment.registerForActivityResult(RequestPermission()) {
                grant -> if(grant) picker.launchVideoCapture()
            }
            picker.videoCaptureLauncher   = fragment.registerForActivityResult(StartActivityForResult()        ) { if (it.resultCode == Activity.RESULT_OK) picker.onVideoCaptured() }
            picker.pickVideoLauncher      = fragment.registerForActivityResult(GetContentContract()             ) { picker.copyUriToFile(it) }
            picker.pickImageFallbackLauncher     = fragment.registerForActivityResult(GetContent()              ) { picker.startCrop(it)                               }
            picker.pickVideoFallbackLauncher     = fragment.registerForActivityResult(GetContent()              ) { picker.copyUriToFile(it)                          }

            return picker
        }

        /**
         * Transcodes the video again with another audio strategy, after the first attempt failed or was cancelled
         */
        private fun startTranscode(uri: Uri, inputFile: File, outputFile: File?, picker: MediaPicker) {
            // Writes to the same target as the first attempt, so that file is overwritten.
            Transcoder.into(inputFile.path).apply {
                // The same source serves the video and the audio track.
                val source = UriDataSource(picker.context!!, uri)

                // Add video source to transcode.
                addDataSource(TrackType.VIDEO, source)

                // Add audio source to transcode.
                addDataSource(TrackType.AUDIO, source)

                // RemoveTrackStrategy drops the audio track, so the output of this attempt has
                // video only; the video settings match the first attempt.
                setAudioTrackStrategy(RemoveTrackStrategy())

                // Set video strategy.
                setVideoTrackStrategy(DefaultVideoStrategy.Builder().apply {

                    frameRate(30)
                    bitRate(20000000L)  // 20 Mb/s
                    keyFrameInterval(3f)
                    mimeType(MediaFormat.MIMETYPE_VIDEO_AVC)

                }.build())

                // Listen to transcoding status.
                setListener(TranscodeCallback(picker, inputFile, outputFile))

            }.transcode() // Start transcoding.
        }
    }

    /**
     * Every method has an empty default body, so a screen overrides only the events it needs. A
     * recorded video reports onProcessingStart, then onProgress, then onVideoThumbnail on success,
     * then onSuccess.
     */
    public interface PickerCallback {

        /**
         * Sent when copying a picked video fails, when transcoding cannot be set up, or when the
         * audio-free retry fails.
         */
        public fun onError() {}

        /**
         * Sent only for recorded videos, after a transcode completes or the retry is cancelled;
         * never for photos or picked videos.
         */
        public fun onSuccess() {}

        /**
         * Receives the path of the saved, cropped image.
         */
        public fun onImageSaved(path: String?) {}

        public fun onVideoRequested() {}

        public fun onVideoThumbnail(bitmap: Bitmap?, thumbnailPath: String?, videoPath: String?) {}

        /**
         * Forwards the transcoder's progress from both attempts.
         */
        public fun onProgress(progress: Double) {}

        /**
         * Fires when the source dialog is dismissed, including after any option is chosen.
         */
        public fun onDismiss() {}

        public fun onProcessingStart() {}

        // Further events that some screens listen to; the picker itself does not send them.
        public fun onPickerOpened() {}

        public fun onCancel() {}

        public fun onImageReady(bitmap: Bitmap?, fileName: String?, path: String?) {}

        public fun onImageRemoved() {}

        public fun onFailure() {}
    }
}
