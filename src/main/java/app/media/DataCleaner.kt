package app.media

import android.content.Context
import java.io.File

/** Files of the app: new files for pictures and videos, copies, and clearing stored data. */
object DataCleaner {

    /** File [name] in the app's filesDir/temp folder, made empty when it does not exist yet (an existing one keeps its bytes). */
    @JvmStatic fun createFile(context: Context?, name: String?): File? {
        if (context == null || name == null) return null
        val dir = File(context.filesDir, "temp").apply { mkdirs() }
        val file = File(dir, name)
        file.createNewFile()
        return file
    }

    /** File [name] in the cache folder, for a temporary copy. */
    @JvmStatic fun getTempFile(context: Context?, name: String): File = File(context!!.cacheDir, name)

    /**
     * Deletes the cached files, the picker's photos (filesDir/temp) and the event's databases, whose names carry its slug and no
     * dot (resetState has closed them); groups.sqlite (the conference list that the login screen reads), the open log logs.sqlite
     * and the libraries' databases stay. With [all], also the stored files and preferences (session, versions, settings).
     */
    @JvmStatic fun clear(context: Context, all: Boolean) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        File(context.filesDir, "temp").deleteRecursively()
        context.databaseList().filter { '.' !in it }.forEach { context.deleteDatabase(it) }
        if (!all) return
        context.filesDir.listFiles()?.forEach { it.deleteRecursively() }
        File(context.applicationInfo.dataDir, "shared_prefs").list()?.forEach {
            context.getSharedPreferences(it.removeSuffix(".xml"), Context.MODE_PRIVATE).edit().clear().commit()
        }
    }

    /** Deletes [file] with its contents; with [keepRoot] the folder itself stays. */
    @JvmStatic fun deleteRecursively(file: File, keepRoot: Boolean) {
        if (keepRoot && file.isDirectory) file.listFiles()?.forEach { it.deleteRecursively() } else file.deleteRecursively()
    }

    @JvmStatic fun copyFile(source: File, target: File) {
        source.copyTo(target, overwrite = true)
    }
}
