/*
 * Loads the picked image on the IO dispatcher, crops it to its centre square and overwrites the
 * file with the crop. It then shows the crop in the avatar view, marks the avatar as changed and
 * refreshes the save button.
 */
package app.ui.callbacks

import android.graphics.Bitmap
import app.media.ImageUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.activities.UserActivity

suspend fun uploadAvatar(activity: UserActivity, avatarPath: String) {
    activity.avatarUrl = avatarPath
    val bitmap = Ref.ObjectRef<Bitmap?>()
    withContext(Dispatchers.IO) {
        cropAvatar(bitmap, avatarPath)
    }
    activity.binding.avatarImage.setImageBitmap(bitmap.element)
    activity.avatarReset = true
    activity.updateSaveButton()
}

private suspend fun cropAvatar(bitmap: Ref.ObjectRef<Bitmap?>, avatarPath: String) {
    // If loading fails, the holder stays null, the file is left untouched and the view receives a
    // null bitmap.
    val loaded = ImageUtils.loadBitmap(avatarPath) ?: return
    bitmap.element = loaded
    // crop the centre square
    val cropped = if (loaded.width >= loaded.height) {
        Bitmap.createBitmap(loaded, loaded.width / 2 - loaded.height / 2, 0, loaded.height, loaded.height)
    } else {
        Bitmap.createBitmap(loaded, 0, loaded.height / 2 - loaded.width / 2, loaded.width, loaded.width)
    }
    bitmap.element = cropped
    ImageUtils.saveBitmap(cropped, avatarPath)
}
