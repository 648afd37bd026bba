package app.fragments

import android.graphics.Bitmap
import android.os.Build
import app.media.DataCleaner
import app.media.ImageUtils
import androidx.core.view.inputmethod.InputContentInfoCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * On API 25 and above, decodes the bitmap behind the committed content URI on the IO dispatcher,
 * saves it as wall_temp.png and records that path in imagePath. On older versions it skips all of
 * that and sets a null bitmap.
 */
suspend fun WallFragment.loadWallImage(wallItem: InputContentInfoCompat) {
    var bitmap: Bitmap? = null
    withContext(Dispatchers.IO) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            bitmap = ImageUtils.loadBitmap(
                activity,
                wallItem.contentUri
            )
            imagePath = DataCleaner.getTempFile(
                activity,
                "wall_temp.png"
            ).path
            ImageUtils.saveBitmap(bitmap, imagePath)
        }
    }
    binding?.imageViewWallAttachment?.setImageBitmap(bitmap)
}
