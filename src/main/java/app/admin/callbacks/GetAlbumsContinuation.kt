/*
 * Loads the stored albums on a background dispatcher, then, back on the caller's context, fills
 * the album spinner. It picks the album whose id equals activity.albumId and shows that album's
 * per-user limit to non-admins. It writes activity.selectedAlbum, which the photo-sending code
 * later reads for the album id and limit. With no stored albums the whole card is hidden instead.
 */
package app.admin.callbacks

import android.view.View
import app.model2.MediaItem
import app.network.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity

suspend fun getAlbumsContinuation(activity: AdminGalleryActivity) {
    val albums = withContext(Dispatchers.Default) {
        MKApp.instance!!.conferenceDatabase.getAlbums()
    }

    if (albums.isNotEmpty()) {

        // Id -1 is also the value the sending code falls back to when no album is selected.
        val mainAlbum = MediaItem().apply {
            id = -1
            title = activity.getString(R.string.main_album)
        }

        // The main album is appended after the loaded albums
        val albumList = albums + listOf(mainAlbum)

        activity.binding.spinnerAlbums.replaceItems(albumList)
        // Stays null when no entry matches, e.g. albumId 9 against ids 5, 7 and -1; the label is
        // then hidden and the spinner selection is left untouched.
        activity.selectedAlbum = albumList.firstOrNull { item -> item.id == activity.albumId }

        val selectedAlbum = activity.selectedAlbum
        if (!UserApi.isAdmin() && selectedAlbum != null && selectedAlbum.limitPerUser > 0) {

            activity.binding.label.visibility = View.VISIBLE
            activity.binding.label.text = activity.getString(R.string.album_limit_info, selectedAlbum.limitPerUser)
        } else {
            activity.binding.label.visibility = View.GONE
        }

        selectedAlbum?.let { album ->
            val spinner = activity.binding.spinnerAlbums
            val index = spinner.items.indexOf(album)
            if (index > -1) {
                spinner.selectedIndex = index
                spinner.setText(spinner.items[index].toString())
            }
        }
    } else {
        activity.binding.card.visibility = View.GONE
    }
}
