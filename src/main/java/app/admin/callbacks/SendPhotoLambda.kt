/*
 * Sends the single photo at activity.photoPath together with the two form fields and the selected
 * album id, or -1 if none, reporting back through SendPhotoCallback.
 */
package app.admin.callbacks

import app.util.CollectionUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.manager.AdminDataLoader
import java.io.File

class SendPhotoLambda(private val activity: AdminGalleryActivity) : () -> Unit {
    override fun invoke() {
        // photoPath must be set before invoke, or the !! throws.
        val photoFile = File(activity.photoPath!!)

        val phone = CollectionUtils.textOf(activity.binding.emailInput)
        val name = CollectionUtils.textOf(activity.binding.nameInput)

        activity.showDialog(activity.getString(R.string.sending))

        AdminDataLoader(activity).sendPhoto(
            activity.type,
            photoFile,
            phone,
            name,
            activity.selectedAlbum?.id ?: -1,
            SendPhotoCallback(activity)
        )
    }
}
