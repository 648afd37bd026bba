package app.util

import android.content.Context
import java.io.File

/** Files the app writes to hand to other apps. */
object FileUtils {
    /** A file named [name] in the cache folder, which the app's FileProvider shares. */
    @JvmStatic fun createShareFile(context: Context?, name: String): File = File(context!!.cacheDir, name)
}
