package app.media

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pl.mkonferencja.digitaluniversity.R

/**
 * Lets the user choose where a photo or video comes from. The chosen option's code (MediaPicker's
 * PHOTO_CAMERA 1101, PHOTO_LIBRARY 2101, VIDEO_CAMERA 3101, VIDEO_LIBRARY 4101, ADJUST_VIDEO
 * 111101) goes to the listener, which also hears when the dialog is dismissed. The dispatchers'
 * SourceDialog cases send the same codes.
 */
class SourceDialog : DialogFragment() {

    interface Listener {
        fun onDismiss()
        fun onOptionSelected(dialog: SourceDialog, option: Int)
    }

    @JvmField
    var listener: Listener? = null
    private var showPhoto = true
    private var showVideo = false

    fun setShowPhoto(show: Boolean) {
        showPhoto = show
    }

    fun setShowVideo(show: Boolean) {
        showVideo = show
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-made by the FragmentManager (after a rotation) it has no listener: the old screen's
        // picker is gone, so it closes and the screen's button opens a new one.
        if (listener == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = ArrayList<String>()
        val codes = ArrayList<Int>()
        if (showPhoto) {
            labels.add(getString(R.string.source_photo_camera)); codes.add(1101)
            labels.add(getString(R.string.source_photo_library)); codes.add(2101)
        }
        if (showVideo) {
            labels.add(getString(R.string.source_video_camera)); codes.add(3101)
            labels.add(getString(R.string.source_video_library)); codes.add(4101)
        }
        return MaterialAlertDialogBuilder(requireActivity())
            .setItems(labels.toTypedArray()) { _, which -> listener?.onOptionSelected(this, codes[which]) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }
}
