/*
 * Uploads up to a capped number of picked images on a background dispatcher, with one request per
 * image. activity.limit is set to the number of requests first, and each GroupSendCallback counts
 * it down as responses arrive.
 */
package app.admin.callbacks

import android.content.ClipData
import app.media.DataCleaner
import app.media.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.manager.AdminDataLoader
import kotlin.math.min

suspend fun sendGroupPhotoContinuation(
    data: ClipData?,
    activity: AdminGalleryActivity,
) {
    data?.let { clipData ->
        val groupLimit = activity.selectedAlbum?.limitPerUser?.takeIf { it > 0 } ?: clipData.itemCount
        // groupLimit is a positive per-user album limit, or else the number of picked items; e.g.
        // 5 items with limit 3 give 3 uploads, and with limit 0 give 5.
        val limit = min(groupLimit, clipData.itemCount)

        if (clipData.itemCount > 0) {
            activity.showDialog(activity.getString(R.string.sending))
            activity.limit = limit
        }

        withContext(Dispatchers.Default) {

            for (i in 0 until limit) {
                val item = clipData.getItemAt(i)
                val uri = item.uri

                val file = DataCleaner.createFile(activity, "image${i}jpeg")
                val bitmap = ImageUtils.loadBitmap(activity, uri)

                if (bitmap != null && file != null) {
                    ImageUtils.saveBitmap(bitmap, file.path)
                }

                AdminDataLoader(activity).sendPhoto(activity.type, file, "", "", activity.selectedAlbum?.id ?: -1, GroupSendCallback(activity))
            }
        }
    }
}
