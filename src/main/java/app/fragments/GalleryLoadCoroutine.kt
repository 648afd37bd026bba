/*
 * Fills a gallery fragment from the local database in one suspend call. The albums (top level
 * only, id -2) and the current album's photos are read on Dispatchers.IO. Adapters, empty text and
 * layout are then updated after withContext returns, on the caller's dispatcher, which must be the
 * main thread because views change there.
 */
package app.fragments

import android.view.View
import android.widget.TextView
import app.model2.MediaItem
import app.model2.Photo
import app.ui.callbacks.AgendaCursorHelper as CursorHelper
import android.text.TextUtils as TextHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

/**
 * Reads the albums and photos of [fragment] from the local database off the main thread,
 * then refreshes the empty text, the adapters and the list layout.
 */
suspend fun loadGalleryFromDb(fragment: GalleryFragment) {
    withContext(Dispatchers.IO) {
        val database = MKApp.instance!!.database
        if (fragment.albumId == -2) {
            // For any other albumId, the albums field keeps whatever it already held.
            fragment.albums = database.getAlbums()
        }
        val albumId = fragment.albumId
        // Album id -2 is queried as album 0
        val queryAlbumId = if (albumId == -2) 0 else albumId
        val cursor = database.readableDatabase
            .rawQuery(
                "SELECT id, title, photo, video, photoOriginal FROM Photo WHERE photoAlbum = ? ORDER BY id DESC",
                arrayOf(queryAlbumId.toString())
            )
        // Rows are read until the cursor passes the last one, and moveToNext at the end of each
        // pass advances it.
        val list: ArrayList<MediaItem> = CursorHelper.createList(cursor)
        while (!cursor.isAfterLast) {
            val item: MediaItem = Photo()
            item.id = cursor.getInt(0)
            var title = cursor.getString(1)
            if (TextHelper.isEmpty(title)) {
                // Titles that TextHelper.isEmpty rejects are stored as an empty string.
                title = ""
            }
            item.title = title
            item.photo = cursor.getString(2)
            item.video = cursor.getString(3)
            item.photoOriginal = cursor.getString(4)
            item.type = 0
            list.add(item)
            cursor.moveToNext()
        }
        cursor.close()
        // The photos list is replaced, not merged, on each load.
        fragment.photos = list
    }
    // The empty text shows only when both lists exist and are empty. A null list makes its size
    // check false, so with albums null and no photos the text stays invisible.
    val emptyTextView = fragment.binding?.empty?.emptyText as TextView?
    if (fragment.photos?.size == 0 && fragment.albums?.size == 0) {
        emptyTextView?.visibility = View.VISIBLE
    } else {
        emptyTextView?.visibility = View.INVISIBLE
    }
    val albumAdapter = fragment.albumAdapter
    if (albumAdapter != null) {
        albumAdapter.items = fragment.albums
    }
    albumAdapter?.notifyDataSetChanged()
    val photoAdapter = fragment.photoAdapter
    if (photoAdapter != null) {
        photoAdapter.items = fragment.photos
    }
    photoAdapter?.notifyDataSetChanged()
    fragment.binding?.galleryList?.adapter?.notifyDataSetChanged()
    val config = fragment.config
    // Without a config, or when the galleryListType setting is missing, the layout flag falls back
    // to false.
    fragment.setAlbumLayout(if (config != null) config.settings.getBoolean("galleryListType", false) else false)
}
